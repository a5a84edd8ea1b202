/*
 * Adds nothing to AppCompatTextView: each of the three constructors passes its arguments straight
 * to the matching superclass constructor, so it behaves like a plain text view.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A tip mark on the main screen's tabs.
 */
public class TipsView extends AppCompatTextView {

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
