/*
 * Doctor record whose identity is its doctorId, with a helper that picks a placeholder avatar by
 * sex.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.R;

public class DocBaseVo extends BaseVo {
    public String doctorId;
    public String doctorName;
    public String sex;
    public String sexText;
    public String status;
    public String orgId;
    public String doctorLevel;
    public String doctorLevelText;
    public String orgFullName;
    public String avatarFileId;
    public String regDeptId;
    public String regDeptName;
    public String planType;

    public String  diseaseName;//擅长疾病名


    /**
     * Returns the female drawable only for sex "2"; null, "1" or anything else gets the male one.
     */
    public int getDefaultHeader() {
        if ("2".equals(sex)) {
            return R.drawable.female_doctor;
        } else {
            return R.drawable.male_doctor;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares doctorId only, two null ids counting as equal; hashCode hashes the same field,
        // keeping hashed collections consistent.
        return TextUtils.equals(((DocBaseVo) obj).doctorId, doctorId);
    }

    @Override
    public int hashCode() {
        return doctorId == null ? 0 : doctorId.hashCode();
    }

}
