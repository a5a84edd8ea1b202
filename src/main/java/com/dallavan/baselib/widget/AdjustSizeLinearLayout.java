/*
 * Watches its own height to report the soft keyboard. A shrink larger than a fifth of the screen
 * height calls keyBoardVisable, and a growth larger than that calls keyBoardInvisable, each with
 * the change in pixels.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that tells when the soft keyboard shows or hides, from its own height shrinking or
 * growing by more than a fifth of the screen.
 */
public class AdjustSizeLinearLayout extends LinearLayout {

    public interface SoftkeyBoardListener {
        void keyBoardVisable(int height);

        void keyBoardInvisable(int height);
    }

    private SoftkeyBoardListener listener;

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old height of 0 is the first layout, which is not a keyboard change.
        if (listener == null || oldh == 0) {
            return;
        }
        // On a 1920-pixel-high screen the threshold is 384, so a shrink from 1700 to 900 reports
        // keyBoardVisable(800).
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        if (oldh - h > threshold) {
            listener.keyBoardVisable(oldh - h);
        } else if (h - oldh > threshold) {
            listener.keyBoardInvisable(h - oldh);
        }
    }
}
