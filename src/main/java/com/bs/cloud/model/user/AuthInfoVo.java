/*
 * Holds a doctor's registration and certification details and reads or sets the review state kept
 * in checkStatus. The three checks compare against "0", "1" and "2", and setAuthing puts the
 * record back into the pending state with a matching message.
 */
package com.bs.cloud.model.user;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 注册信息  认证详情
 */
public class AuthInfoVo extends BaseVo {
    //props   认证信息
    public String name;
    public String sex;
    public String phoneNo;


    public String userId;
    public String idCard;

    public String docType;

    public String regTime;

    public String localDoctorId;
    public String tenantId;

    public int doctorRegId;

    public String checkStatus;    // 审核状态（0-待审核；1-通过；2-不通过）
    public String checkInfo;    // 审核信息(msg)
    public String certifyPics;

    public String orgName;

    public String orgId;

    public String deptId;
    public String deptName;
    public String roleIds;

    public String status;

    public String checkUserId;
    public String checkTime;

    public String checkUser;
    public String certifiyNo;

    public String teamIds;
    public String teamNames;

    /**
     * TextUtils.equals accepts null, so an unset checkStatus makes all three checks false.
     */
    public boolean isAuthing() {
        return TextUtils.equals(checkStatus, "0");
    }

    public boolean isAuthSuccess() {
        return TextUtils.equals(checkStatus, "1");
    }

    public boolean isAuthFail() {
        return TextUtils.equals(checkStatus, "2");
    }

    /**
     * Sets status and message together so the message shown stays in step with the state.
     */
    public void setAuthing() {
        checkStatus = "0";
        checkInfo = "您提交的医生认证正在审核中，请耐心等待！";
    }

}
