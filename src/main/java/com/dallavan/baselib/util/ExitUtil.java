package com.dallavan.baselib.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Leaving the app: {@link #ExitApp} exits on a second back press within two seconds.
 */
public class ExitUtil {

    private static final long INTERVAL = 2000;
    private static long lastPress;

    public static void ExitApp(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastPress > INTERVAL) {
            lastPress = now;
            Toast.makeText(activity.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            lastPress = 0;
            activity.finishAffinity();
        }
    }

    /**
     * Exits at once, closing every screen of the task.
     */
    public static void ExitAppNew(Activity activity) {
        lastPress = 0;
        activity.finishAffinity();
    }

    /**
     * Forgets the first press.
     */
    public static void clear() {
        lastPress = 0;
    }
}
