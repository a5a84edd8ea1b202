/*
 * Two-digit string codes for the mobile carrier, with 99 as the code for an unknown carrier.
 */
package com.dallavan.userActionRecorder.dictionary;

public class OperatorDic {


    /** 中国移动 */
    public static final String CHINA_MOBILE = "01";
    /** 中国联通 */
    public static final String CHINA_UNICOM = "02";
    /** 中国电信 */
    public static final String CHINA_TELECOM = "03";
    /** 未知 */
    public static final String OTHER = "99";


}
