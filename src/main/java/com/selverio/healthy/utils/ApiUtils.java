/*
 * Compares the running SDK level with three platform levels. Each check is true on that level and
 * on all later ones, so isKitKat also holds on Lollipop.
 */
package com.selverio.healthy.utils;

import android.os.Build;

/**
 * Checks of the system version the screens adapt to.
 */
public class ApiUtils {

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLolinpop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
