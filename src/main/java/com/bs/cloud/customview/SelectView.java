/*
 * Builds a form row in code, with no layout file: a title, a value field and a trailing " >"
 * arrow. The title and arrow keep their natural widths, and the value field takes the width left
 * between them and right-aligns its text. Callers fill the row through setTitle and setText; while
 * the value is empty the hint shows.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row to pick a value: the title on the left, the picked value (or a 请选择 hint) on the
 * right, then an arrow.
 */
public class SelectView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvText;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels for this screen, for example 24 px at density 2; the cast drops
        // any fraction. The same padding is used on all four sides.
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
        tvText.setHint("请选择");
        // Width 0 with weight 1 makes this field take all the width the title and arrow leave
        // over.
        addView(tvText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        arrow.setTextColor(0xFF999999);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * Only the hint's colour changes; a picked value keeps the colour set in the constructor.
     */
    public void setHintTextColor(int color) {
        tvText.setHintTextColor(color);
    }
}
