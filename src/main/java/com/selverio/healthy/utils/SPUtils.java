package com.selverio.healthy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores each day's step count under its date ("yyyy-MM-dd").
 */
public class SPUtils {

    private static final String NAME = "jkjc_step_days";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored count of the day, or "" when none is stored.
     */
    public static String getDayDate(Context context, String date) {
        return prefs(context).getString(date, "");
    }

    public static void setDayDate(Context context, String date, String step) {
        prefs(context).edit().putString(date, step).apply();
    }

    public static void clearAllStepDate(Context context) {
        prefs(context).edit().clear().apply();
    }
}
