/*
 * Shows at most three lines until tapped; each tap flips the expanded flag and sets the line limit
 * to either Integer.MAX_VALUE or the collapsed count, so all state lives in this view and the
 * click listener set in the constructor.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text shown in its first lines; a tap shows all of it, another tap folds it again.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style lets views built in code or inflated from XML
        // get ordinary TextView styling and the same setup below.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        // setOnClickListener replaces any earlier listener, so a caller that sets its own click
        // listener loses the tap toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
