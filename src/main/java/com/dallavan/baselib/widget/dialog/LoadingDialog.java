/*
 * Builds a dialog in code. build dismisses any dialog still showing, then creates a title-less
 * dialog that neither back nor an outside touch can cancel, whose content is a rounded translucent
 * box holding a spinner and a text view. show sets the text and shows the dialog; a subclass
 * changes the box side by overriding size and can reach dialog and textView.
 */
package com.dallavan.baselib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with a line of text: build(context) then show(message); a null message shows
 * the default text.
 */
public class LoadingDialog {

    /**
     * Used whenever show gets null or empty text, since TextUtils.isEmpty covers both.
     */
    static final String DEFAULT_MESSAGE = "加载中...";

    protected Dialog dialog;
    protected TextView textView;

    public LoadingDialog build(Context context) {
        // The dialog field is overwritten below, so an earlier dialog is dismissed first rather
        // than left on screen.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // size() is called during build, so a subclass override such as 100 takes effect.
        dialog.setContentView(createView(context, size()));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /**
     * The box's side in dp.
     */
    int size() {
        return 120;
    }

    private LinearLayout createView(Context context, int sizeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // dp to pixels: 120 dp at density 2.0 gives 240 px; the cast truncates any fraction.
        int side = (int) (sizeDp * density);
        layout.setMinimumWidth(side);
        layout.setMinimumHeight(side);
        int pad = (int) (12 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC over black, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, pad / 2, 0, 0);
        layout.addView(textView);
        return layout;
    }

    public void show(String message) {
        // Calling show before build does nothing.
        if (dialog == null) {
            return;
        }
        textView.setText(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
        Context context = dialog.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public boolean isShowing() {
        // False before build has run.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Dismisses only a showing dialog, so repeat calls or calls before build do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window already went with its activity
            }
        }
    }
}
