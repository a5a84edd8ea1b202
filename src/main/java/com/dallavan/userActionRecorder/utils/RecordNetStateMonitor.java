/*
 * Classifies the active connection for the recorded actions. No connection gives NET_UNKNOW, Wi-Fi
 * gives NET_WIFI, and a mobile link is split by its radio subtype into the 2G, 3G or 4G code.
 * Other connection types and unlisted subtypes also give NET_UNKNOW.
 */
package com.dallavan.userActionRecorder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dallavan.userActionRecorder.dictionary.NetTypeDic;

/**
 * Tells the current network as a NetTypeDic code.
 */
public class RecordNetStateMonitor {

    public static String getCurrentNetStateInDallavan(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the default network is read. A missing service, no active network and a network
        // that is still connecting all count as unknown.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetTypeDic.NET_UNKNOW;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetTypeDic.NET_WIFI;
        }
        // Any active type that is neither Wi-Fi nor mobile, such as Ethernet, is reported as
        // unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetTypeDic.NET_UNKNOW;
        }
        // Subtypes are grouped by generation: GPRS, EDGE, CDMA, 1xRTT and iDEN give 2G; UMTS, the
        // EVDO, HSPA and eHRPD types give 3G; LTE alone gives 4G. Any other subtype, for example
        // NR, falls to the default and reports unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetTypeDic.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetTypeDic.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetTypeDic.NET_4G;
            default:
                return NetTypeDic.NET_UNKNOW;
        }
    }
}
