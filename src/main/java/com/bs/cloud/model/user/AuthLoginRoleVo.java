/*
 * Wraps the login result's user id, role list and optional doctor record, passing the review-state
 * checks through to that record.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * 认证信息
 */
public class AuthLoginRoleVo extends BaseVo {

    public AuthInfoVo doctor;

    public String userId;
    public ArrayList<UserRole> roles;

    public boolean isAuthing() {
        // With no doctor record every check returns false, so no state is reported.
        if (doctor == null) {
            return false;
        }
        return doctor.isAuthing();
    }

    public boolean isAuthFail() {
        if (doctor == null) {
            return false;
        }
        return doctor.isAuthFail();
    }

    public boolean isAuthSuccess() {
        if (doctor == null) {
            return false;
        }
        return doctor.isAuthSuccess();
    }

}
