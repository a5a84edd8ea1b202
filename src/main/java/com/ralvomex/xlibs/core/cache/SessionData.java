/*
 * These values sit in one private preferences file opened through the application context, so any
 * Context reaches the same file. getObject chooses the typed getter by the class of the default
 * passed in. setObject chooses the typed putter by the class of the value, and a null value
 * removes the key.
 */
package com.ralvomex.xlibs.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs (the mall account id, search history, first-run flags), in the
 * app's shared preferences. A value comes back in the type of the default that is asked with.
 */
public class SessionData {
    private static final String FILE = "xlibs_session";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object getObject(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A missing key returns the default as it is, null included, without touching the typed
        // getters.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String default, or any other type, reads the key as a string; a non-string default is
        // turned into its toString form.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Null deletes the key, so a later getObject returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored by toString, so they read back as a String, not as their own
            // type.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
