/*
 * Static lookups of device facts from Android's Build constants, secure settings, display metrics,
 * the telephony service and the package manager. None of them keeps state. The carrier lookup maps
 * the SIM's operator number onto OperatorDic codes, and the version lookup turns a missing package
 * into an empty string.
 */
package com.dallavan.userActionRecorder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dallavan.userActionRecorder.dictionary.OperatorDic;

/**
 * The phone's facts recorded with the install: maker, model, system, id, screen and carrier.
 */
public class RecordDeviceUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id; the IMEI itself is closed to apps, so the system's Android id stands for it.
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the context's resources, which follow the current configuration, so width
        // and height can swap when the screen rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The SIM's carrier as an OperatorDic code, from its operator number (MCC + MNC).
     */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no operator. An empty operator string is not null,
        // so it reaches the switch and falls to the default.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return OperatorDic.OTHER;
        }
        // MCC 460 is China, and the two digits after it pick the network. For example, "46001"
        // gives CHINA_UNICOM, "46011" gives CHINA_TELECOM, and a code such as "310260" gives
        // OTHER.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorDic.CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OperatorDic.CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OperatorDic.CHINA_TELECOM;
            default:
                return OperatorDic.OTHER;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
