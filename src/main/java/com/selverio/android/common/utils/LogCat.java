/*
 * Logs at three levels under one shared tag, and only once setDebug(true) has been called, since
 * the static flag starts false.
 */
package com.selverio.android.common.utils;

import android.util.Log;

/**
 * The health module's log, written only while debug is on.
 */
public class LogCat {

    private static final String TAG = "jkjc";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, msg);
    }

    public static void w(String msg) {
        if (debug) Log.w(TAG, msg);
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, msg);
    }
}
