/*
 * Holds one row of LOGIN_INFO as plain fields; LoginInfoDao binds and reads them, storing the two
 * strings as nullable TEXT.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The user logged in, recorded at each login and cleared at logout.
 */
@Entity
public class LoginInfo {

    /**
     * Null until inserted, then set by the DAO to the new AUTOINCREMENT row id.
     */
    @Id(autoincrement = true)
    private Long id;

    private String userId;

    private String userName;

    public LoginInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
