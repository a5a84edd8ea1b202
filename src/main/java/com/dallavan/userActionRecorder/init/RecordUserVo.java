package com.dallavan.userActionRecorder.init;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

/**
 * The logged-in user handed to appLogin; both fields are copied onto the LoginInfo record.
 */
public class RecordUserVo extends RecordBaseVo {

    private String userId;

    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
