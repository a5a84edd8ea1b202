/*
 * A text view that feeds its touches to a MaterialDetector and paints the detector's shade over
 * its drawn text. It can also click itself in code after a short pressed period.
 */
package com.ralvomex.xlibs.widget.md;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A TextView with the material touch feedback (MaterialDetector).
 */
public class MaterialTextView extends android.support.v7.widget.AppCompatTextView {
    private final MaterialDetector mDetector = new MaterialDetector(this);

    public MaterialTextView(Context context) {
        super(context);
        // Clears the skip-draw flag so the overridden draw, and with it the shade, always runs.
        setWillNotDraw(false);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaterialDetector getDetector() {
        return mDetector;
    }

    /** Shows the press feedback briefly, then clicks. */
    public void performClickAfterAnimation() {
        // Marks the view pressed now; the click runs 150 ms later from the view's message queue,
        // after the pressed state is cleared.
        setPressed(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPressed(false);
                performClick();
            }
        }, 150);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // The detector sees the event first; TextView's own handling then decides the return
        // value.
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The shade is drawn last, on top of the text and background.
        mDetector.draw(canvas);
    }
}
