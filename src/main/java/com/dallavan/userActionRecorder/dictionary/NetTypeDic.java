/*
 * String codes for the device network type: 2G, 3G, 4G and Wi-Fi are numbered 1 to 4, unknown is
 * 9.
 */
package com.dallavan.userActionRecorder.dictionary;

public class NetTypeDic {

    /** 2g */
    public static final String NET_2G = "1";
    /** 3G */
    public static final String NET_3G = "2";
    /** 4G */
    public static final String NET_4G = "3";
    /** wifi */
    public static final String NET_WIFI = "4";
    /** 未知 */
    public static final String NET_UNKNOW = "9";
}
