/*
 * Builds a DeviceVo from system settings and services. The Android id fills both the imei and uuid
 * fields, and Build supplies the maker, model and OS release. The operator name and network type
 * fall back to "" when their service or the active network is missing.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bs.cloud.model.device.DeviceVo;

/**
 * Describes this device for the server's device record (push registration).
 */
public class DeviceUtil {

    public static DeviceVo getDeviceInfo(Context context) {
        DeviceVo vo = new DeviceVo();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        vo.imei = androidId;
        vo.uuid = androidId;
        vo.manufacturer = Build.MANUFACTURER;
        vo.model = Build.MODEL;
        vo.platform = "android";
        vo.version = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        vo.operator = tm == null ? "" : tm.getNetworkOperatorName();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected, which is why a second
        // null check follows.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        vo.network = info == null ? "" : info.getTypeName();
        return vo;
    }
}
