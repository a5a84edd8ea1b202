/*
 * Converts density units to pixels, reads screen and status bar sizes from the resources, and puts
 * a drawable resource into one compound slot of a text view.
 */
package com.ralvomex.xlibs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Sizes and compound drawables of views.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 5 dp at density 1.5 gives 7.5, then 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height, 0 when the system gives none. */
    public static int getStateBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which selects the 0
        // result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setDrawableToTextTop(Context context, int drawable, TextView view) {
        // The other three slots are set to null, so any drawables already there are removed.
        view.setCompoundDrawablesWithIntrinsicBounds(null, bounded(context, drawable), null, null);
    }

    public static void setDrawableToTextRight(Context context, int drawable, TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, bounded(context, drawable), null);
    }

    private static Drawable bounded(Context context, int drawable) {
        // A resource id of 0 stands for no drawable and clears the slot.
        return drawable == 0 ? null : ContextCompat.getDrawable(context, drawable);
    }
}
