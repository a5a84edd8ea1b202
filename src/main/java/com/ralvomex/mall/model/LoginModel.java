package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The mall account that an automatic login or the opening of a mall returns.
 */
public class LoginModel extends BaseModel {
    /** the account id that the mall's requests send as openUid */
    public String openUid;
    public String token;
}
