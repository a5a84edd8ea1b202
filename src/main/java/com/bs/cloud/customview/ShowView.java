/*
 * Builds a read-only form row in code: a title on the left and a value that takes the rest of the
 * width, right-aligned. Unlike the picker row, it has no hint and no arrow. Callers set both texts
 * and may recolour the value.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row that shows a value: the title on the left, the value on the right.
 */
public class ShowView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvText;

    public ShowView(Context context) {
        this(context, null);
    }

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels for the current density, applied equally on all sides; the cast drops any
        // fraction.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvText = new TextView(context);
        tvText.setTextColor(0xFF666666);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvText.setGravity(Gravity.END);
        // Zero width with weight 1 lets the value fill whatever the title leaves, so its text ends
        // flush right.
        addView(tvText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * Only the value is recoloured; the title keeps its fixed grey.
     */
    public void setTextColor(int color) {
        tvText.setTextColor(color);
    }
}
