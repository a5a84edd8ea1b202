/*
 * Static logger under one tag. The flag set by setDebug also decides whether the in-app request
 * log and the floating LOG box are used. While the flag is off, every log call does nothing.
 */
package com.dallavan.baselib.log;

import android.util.Log;

/**
 * Logcat logger that writes only while debug is on.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";
    static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        // String.valueOf means a null message is logged as the text null.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (debug) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }
}
