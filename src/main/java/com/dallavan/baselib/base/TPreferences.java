/*
 * Wraps one private SharedPreferences file with typed getters and setters. getInstance takes the
 * context from AppContext, or else from the last instance built, and asks that context for the
 * service registered under SERVICE_NAME. When the context has no such service, getInstance builds
 * a fresh wrapper over the same file. When no context is known at all, it throws. Writes use
 * apply, so a value can be read back at once while the disk write finishes later.
 */
package com.dallavan.baselib.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over the app's SharedPreferences file {@link TConfig#SERVICES_PREFERENCES}.
 * The application serves its instance through getSystemService under {@link #SERVICE_NAME}.
 */
public class TPreferences {

    static final String SERVICE_NAME = "com.dallavan.app.TPreferences";

    /** The application's context, known from the instance it makes at its start, before AppContext is set. */
    private static Context appContext;

    private final SharedPreferences preferences;

    public TPreferences(Context context) {
        preferences = context.getSharedPreferences(TConfig.SERVICES_PREFERENCES, Context.MODE_PRIVATE);
        // Remembering the application context lets getInstance work before AppContext.initialize
        // has run.
        appContext = context.getApplicationContext();
    }

    public static TPreferences getInstance() {
        // AppContext wins once it is set, and the static field covers the time before that.
        Context context = AppContext.getContext() != null ? AppContext.getContext() : appContext;
        Object service = context == null ? null : context.getSystemService(SERVICE_NAME);
        if (service instanceof TPreferences) {
            return (TPreferences) service;
        }
        if (context == null) {
            throw new IllegalStateException("AppContext is not initialized");
        }
        // A fresh wrapper opens the same named file, so it sees the same values as the served
        // instance.
        return new TPreferences(context);
    }

    public String getStringData(String key) {
        return getStringData(key, null);
    }

    public String getStringData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return getBooleanData(key, false);
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never stored reads as 0.
     */
    public long getLongData(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setLongData(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
