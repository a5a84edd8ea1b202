/*
 * Sizes for the screen, taken from the context's display metrics.
 */
package com.selverio.basics.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
