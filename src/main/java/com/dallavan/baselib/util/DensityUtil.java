/*
 * Converts dp to whole pixels, rounding to the nearest: 10 dp at density 2.75 is 27.5 + 0.5,
 * giving 28 px.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
