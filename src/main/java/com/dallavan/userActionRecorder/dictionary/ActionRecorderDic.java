/*
 * String codes naming recorded user actions: app launch, online duration, registration and login.
 */
package com.dallavan.userActionRecorder.dictionary;

public class ActionRecorderDic {

    /** 应用启动 */
    public static final String APP_LAUNCH = "boot";
    /** 使用时长 */
    public static final String APP_USE_TIME = "online_duration";
    /** 注册 */
    public static final String APP_REGISTER = "register";
    /** 登录 */
    public static final String APP_LOGIN = "login";


}
