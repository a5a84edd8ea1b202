package com.selverio.healthy.utils;

import android.util.Log;

/**
 * Always-on log of the health module's setup problems.
 */
public class JKJCLogUtil {

    public static void log(String tag, String msg) {
        Log.w(tag, msg);
    }
}
