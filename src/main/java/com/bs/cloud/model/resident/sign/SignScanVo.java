/*
 * Holds a scanned resident's sign state, sign detail and person data. The big-state checks either
 * pass signBigState to SignDocStateUtil or compare it directly. The checks that rely on sign fall
 * back to a fixed value when sign is null.
 */
package com.bs.cloud.model.resident.sign;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.SignDocStateUtil;

public class SignScanVo extends BaseVo {
    public String signBigState;
    public SignDetailVo sign;
    public UserInfoVo person;
    public boolean isBigSigned() {
        return SignDocStateUtil.isBigSigned(signBigState);
    }

    public boolean isBigSigning() {
        return SignDocStateUtil.isBigSigning(signBigState);
    }

    public boolean isBigUnsign() {
        return SignDocStateUtil.isBigUnsign(signBigState);
    }

    /**
     * Compares against "0" directly; TextUtils.equals returns false for a null state.
     */
    public boolean isCan() {
        return TextUtils.equals("0", this.signBigState);
    }

    /**
     * The same direct comparison, made against "2".
     */
    public boolean isCanNot() {
        return TextUtils.equals("2", this.signBigState);
    }


    /**
     * Like isSignConfirmed, this gives false when no sign detail is present.
     */
    public boolean isSignWait() {
        if (sign != null) {
            return sign.isSignWait();
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when sign is null, so callers can tell the missing case apart from the team id
     * taken from the sign detail.
     */
    public int getTeamId() {
        if (sign != null) {
            return sign.teamId;
        } else {
            return -1;
        }
    }

    public boolean isSignConfirmed() {
        if (sign != null) {
            return sign.isSignConfirmed();
        } else {
            return false;
        }
    }
}
