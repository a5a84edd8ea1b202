package com.ralvomex.xlibs.core.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mall's debug log: writes only while debugging is on (AIJKMallconfig.setDebug).
 */
public class Logger {
    private static final String TAG = "XLibs";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String message) {
        if (debug) Log.i(TAG, message);
    }

    /** Logs JSON text indented, or as it is when it does not parse. */
    public static void json(String json) {
        if (!debug || json == null) return;
        String text = json.trim();
        try {
            text = text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2);
        } catch (Exception e) {
            // not JSON: logged as it is
        }
        Log.d(TAG, text);
    }
}
