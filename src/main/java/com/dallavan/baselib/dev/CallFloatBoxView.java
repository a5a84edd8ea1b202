/*
 * When debug logging is on, adds a 48dp square labelled LOG at the right edge of the activity's
 * content frame, centred vertically. Tapping the square starts LogAct. Nothing checks for an
 * existing box, so each call adds another one.
 */
package com.dallavan.baselib.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallavan.baselib.log.AppLogger;

/**
 * In debug builds, a small floating box over the activity that opens the in-app log screen.
 */
public class CallFloatBoxView {

    public static void openPikaq(final Activity activity) {
        if (!AppLogger.isDebug()) {
            return;
        }
        // When the content frame is not found, nothing is added.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView box = new TextView(activity);
        box.setText("LOG");
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(0xAA333333);
        box.setGravity(Gravity.CENTER);
        // Converts dp to pixels. At density 3.0 the square is 48 * 3.0 = 144 px on each side.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LogAct.class));
            }
        });
        content.addView(box, params);
    }
}
