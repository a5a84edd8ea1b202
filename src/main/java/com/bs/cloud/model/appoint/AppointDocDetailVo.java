/*
 * Doctor profile record whose helpers turn raw fields into display values for the avatar,
 * specialties and rating.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 医生主页
 */
public class AppointDocDetailVo extends BaseVo {
    public String source;
    public String sourceText;
    public String doctorLevelText;
    public String mnemonic;//拼音简称
    public String introduce;//医生详细介绍
    public String orgId;
    public String orgFullName;
    public String diseaseName;//擅长
    public String avatarFileId;
    public String sex;
    public String sexText;
    public String doctorLevel;//医生级别
    public String deptName;
    public String deptId;
    public String doctorId;
    public String doctorName;
    public String checkOrg;//挂有号科室

    public float avglevel = 0.0f;

    /**
     * "2" selects the female drawable; any other value, null included, selects the male one.
     */
    public int getDefaultHeader() {
        return "2".equals(sex) ? R.drawable.female_doctor : R.drawable.male_doctor;
    }

    /**
     * Splits diseaseName on commas, e.g. "a,b" gives [a, b]; null gives null rather than an empty
     * list, and an empty string gives one empty entry.
     */
    public ArrayList<String> getGoodList() {
        if (diseaseName == null) {
            return null;
        }
        String[] arr = diseaseName.split(",");
        return new ArrayList<>(Arrays.asList(arr));
    }

    /**
     * Values at or below 0 or at or above 5 read as 5, so the default 0.0 shows 5 while 3.5 stays
     * 3.5.
     */
    public float getAvglevel() {
        if (avglevel <= 0 || avglevel >= 5) {
            return 5f;
        }
        return avglevel;
    }
}
