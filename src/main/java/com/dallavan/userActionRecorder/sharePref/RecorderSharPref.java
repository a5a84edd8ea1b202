/*
 * Stores and reads one long value, the moment the app came to the foreground, in a private
 * SharedPreferences file through a process-wide singleton. init must run before getInstance, or
 * getInstance returns null. The instance keeps only the application context.
 */
package com.dallavan.userActionRecorder.sharePref;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class RecorderSharPref {

    /**
     * volatile so that the double-checked locking in init hands other threads a fully built
     * instance.
     */
    private static volatile RecorderSharPref instance = null;

    private Context context;

    private static final String SHARED_NAME_RECORDER = "share_user_action_recorder";

    private static final int SHARED_MODE = Context.MODE_PRIVATE;

    public static RecorderSharPref init(@NonNull Application application) {
        if (instance == null) {
            synchronized (RecorderSharPref.class) {
                if (instance == null) {
                    instance = new RecorderSharPref(application);
                }
            }
        }
        return instance;
    }

    public static RecorderSharPref getInstance() {
        return instance;
    }

    private RecorderSharPref(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    private static final String PREF_APP_FORE_MOMENT = "app_foreground_moment";

    /**
     * 获取 应用前台的时刻
     */
    public long getAppForeMoment() {
        synchronized (this) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME_RECORDER, SHARED_MODE);
            // Returns 0 when no moment has been saved yet.
            return preferences.getLong(PREF_APP_FORE_MOMENT, 0);
        }
    }

    /**
     * 设置 应用前台的时刻
     */
    public boolean setAppForeMoment(long moment) {
        synchronized (this) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME_RECORDER, SHARED_MODE);
            // commit writes synchronously and reports whether the write succeeded, and that result
            // is returned as is.
            return preferences.edit().putLong(PREF_APP_FORE_MOMENT, moment).commit();
        }
    }
}
