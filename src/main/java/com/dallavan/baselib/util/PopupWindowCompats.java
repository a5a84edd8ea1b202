package com.dallavan.baselib.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowCompats {

    /**
     * Shows the popup under anchor; from Android 7 the height is set to the space below the
     * anchor, where showAsDropDown alone would cover the whole screen.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the popup right under anchor at x offset xOff from the screen's left edge.
     */
    public static void showAsDropDown3(PopupWindow popupWindow, View anchor, int xOff) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, location[1] + anchor.getHeight());
    }
}
