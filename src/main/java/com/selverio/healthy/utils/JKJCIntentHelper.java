/*
 * Starts an activity of a given class, either with a bundle copied in as its extras or with loose
 * values put as extras key1, key2 and so on; both paths end in start.
 */
package com.selverio.healthy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Opens a screen, handing it a bundle as its extras, or values as extras "key1", "key2", ...
 */
public class JKJCIntentHelper {

    public static void openClass(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    public static void openClass(Context context, Class<?> cls, Object... params) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; params != null && i < params.length; i++) {
            // Keys count from 1 by position, so a value skipped below, such as null or an
            // unmatched type, still uses up its number: params (5, null, "a") give key1 and key3.
            String key = "key" + (i + 1);
            Object value = params[i];
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            }
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
