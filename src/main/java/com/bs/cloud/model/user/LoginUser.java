package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

/**
 * The logged-in user as the login answer gives it.
 */
public class LoginUser extends BaseVo {
    public String userId;
    public String userName;
}
