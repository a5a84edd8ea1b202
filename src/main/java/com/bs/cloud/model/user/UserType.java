package com.bs.cloud.model.user;

/**
 * 用户类型
 */

public class UserType {

    // VIP
    public static final int VIP = 1;

    // 普通用户
    public static final int NOR = 2;

    // 游客身份
    public static final int VISITOR = 3;
}
