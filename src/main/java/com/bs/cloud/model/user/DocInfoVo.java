/*
 * Holds the logged-in doctor's profile and organisation list, and derives display values from
 * them: a default portrait by sex, the certification state, organisation names and an avatar
 * location. Both organisation helpers return null when the list is missing or empty.
 */
package com.bs.cloud.model.user;

import android.net.Uri;
import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.BitmapUtil;
import com.bs.cloud.util.ImageUrlUtil;

import java.util.ArrayList;

/**
 * 首页 登录之后 用户信息
 */

public class DocInfoVo extends BaseVo {

    public String mnemonic;
    public String doctorId;           // 本地医生ID
    public String doctorName;       //姓名
    public String sex;
    public String sexText;
    public Long dob;                 //出生日期
    public String idCard;            //身份证
    public String nationality;        //国籍
    public String nationalityText;
    public String nation;              //名族
    public String nationText;
    public String docType;
    public String docTypeText;
    public String doctorLevel;//行政职务
    public String doctorLevelText;
    public String certificateBack;            //身份证
    public String certificateHead;//资格证书
    public String source;            //来源
    public String introduce;//个人简介
    public String avatarFileId;// 头像
    public String phoneNo;
    public String certified;// 认证状态0-未认证，1-已认证
    public ArrayList<OrgBaseVo> orgDoctorList;

    public int gainHeaderRes() {
        // Only sex "1" picks the first drawable, and null or any other code falls through to the
        // second.
        if (TextUtils.equals(sex, "1")) {
            //男
            return R.drawable.ic_doctor_photo;
        } else {
            return R.drawable.ic_doctor_woman;
        }
    }

    public boolean isCertified() {
        return TextUtils.equals(certified, "1");
    }

    public String getFirstOrgName() {
        if (orgDoctorList == null || orgDoctorList.isEmpty()) {
            return null;
        }
        return orgDoctorList.get(0).orgFullName;

    }

    public String getOrgNames() {
        if (orgDoctorList == null || orgDoctorList.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (OrgBaseVo orgBaseVo : orgDoctorList) {
            sb.append(orgBaseVo.orgFullName).append(",");
        }
        // Removes the comma left by the loop, so organisations A and B give "A,B". The empty check
        // above ensures there is a character to delete.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getAvatar() {
        // Builds the remote URL from the image host and the file id. When that comes back empty,
        // it falls back to the path of a local file URI for the stored header image.
        String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, avatarFileId);
        Uri sdImageUri = Uri.parse("file://" + BitmapUtil.getSDHeaderImageUrl());
        return TextUtils.isEmpty(url) ? sdImageUri.getPath() : url;
    }
}
