/*
 * A padded, centered text view whose click toggles a checked flag. Each real change is mirrored to
 * the selected state, so selector drawables and colors can style it, and reported to the listener.
 */
package com.ralvomex.xlibs.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A tag that a tap checks and unchecks; the checked state shows as the selected state.
 */
public class TagView extends TextView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TagView view, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp across and half that vertically; at density 2.0 that is 24 px by 12 px.
        int h = (int) (12 * context.getResources().getDisplayMetrics().density);
        int v = h / 2;
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        // Setting a click listener also makes the view clickable; a later setOnClickListener from
        // outside would replace this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the listener hears only real changes, and a
        // listener calling setChecked with the new value cannot loop.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setSelected(checked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
