/*
 * Wraps android.util.Log behind one static switch that is off until setDebug(true), so every call
 * does nothing by default; String.valueOf lets a null message log as the text null.
 */
package com.ralvomex.xlibs.utils;

import android.util.Log;

/**
 * Log helpers of the web screen; they write only while debugging is on.
 */
public class LogCat {
    private static final String TAG = "LogCat";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (debug) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        if (debug) Log.e(tag, String.valueOf(msg), e);
    }
}
