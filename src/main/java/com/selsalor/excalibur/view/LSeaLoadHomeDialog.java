/*
 * Builds a white loading cover with a spinner and text, as wide as the screen and as tall as the
 * given height, in a window placed at the bottom.
 */
package com.selsalor.excalibur.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the H5 screen, over the given height, until the home page tells that it has loaded.
 */
public class LSeaLoadHomeDialog extends Dialog {

    public LSeaLoadHomeDialog(Context context, int height) {
        // A full-screen light theme without a title bar, so the cover has no dialog frame or
        // title.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.DKGRAY);
        layout.addView(text);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = height;
            // Bottom gravity with the given height pins the window to the bottom of the screen and
            // leaves the area above that height outside the dialog.
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
        // The back key can close it before loading ends.
        setCancelable(true);
    }
}
