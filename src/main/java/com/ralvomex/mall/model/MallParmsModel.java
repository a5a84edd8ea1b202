package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The user data that the host app hands to the mall to register, open the mall or log in.
 */
public class MallParmsModel extends BaseModel {
    public int channel;
    public String birthday;
    public String extUid;
    public int gender;
    public String idcard;
    public int idcardType;
    public String mobile;
    public String realname;
    public int realnameAuth;
    public String username;
}
