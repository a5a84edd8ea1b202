package com.ralvomex.xlibs.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Android version and system checks, and the colouring of the status bar.
 */
public class ApiUtils {

    public static boolean isJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLolinpop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMeizuFlymeOS() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    /** MIUI names its version in a system property. */
    public static boolean isXiaomiMIUIOS() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return !"".equals(get.invoke(null, "ro.miui.ui.version.name", ""));
        } catch (Exception e) {
            return false;
        }
    }

    /** Colours the status bar with the colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColorData(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Colours the status bar with the colour; a transparent one lets the content run under the
     * bar.
     */
    public static void setStatusBarColorData(Activity activity, int color) {
        if (!isLolinpop()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (color == android.graphics.Color.TRANSPARENT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
