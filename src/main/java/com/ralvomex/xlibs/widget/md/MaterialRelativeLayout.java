/*
 * Gives a RelativeLayout the press shade of a MaterialDetector. It forwards each touch to the
 * detector before the usual handling and paints the shade over the drawn layout and children.
 */
package com.ralvomex.xlibs.widget.md;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RelativeLayout with the material touch feedback (MaterialDetector).
 */
public class MaterialRelativeLayout extends android.widget.RelativeLayout {
    private final MaterialDetector mDetector = new MaterialDetector(this);

    public MaterialRelativeLayout(Context context) {
        super(context);
        // Without this, a ViewGroup skips draw(), and the detector's shade would not be painted.
        setWillNotDraw(false);
    }

    public MaterialRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaterialDetector getDetector() {
        return mDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // The result still comes from RelativeLayout; the detector never consumes events.
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // After super.draw, so the shade covers the children instead of lying beneath them.
        mDetector.draw(canvas);
    }
}
