/*
 * String codes that identify the phone platform, iOS or Android.
 */
package com.dallavan.userActionRecorder.dictionary;

public class AppPlatformDic {

    /** ios */
    public static final String IOS = "1";
    /** android */
    public static final String ANDROID = "2";

}
