package com.dallavan.baselib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * An unread-count badge: hidden at 0 or less, "99+" above 99.
 */
public class CountView extends AppCompatTextView {

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        setCount(count, true);
    }

    /**
     * With showNumber false a positive count shows as a bare mark, without the number.
     */
    public void setCount(int count, boolean showNumber) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(!showNumber ? "" : count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
