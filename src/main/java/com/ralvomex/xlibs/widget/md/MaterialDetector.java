/*
 * Tracks whether a view is pressed from the touch events it is given and, when drawn after the
 * view's own content, paints a rounded translucent overlay over the view's full bounds. The owning
 * view must forward onTouchEvent and call draw after its super.draw, as the material layouts do.
 * setRadius and each press change invalidate the view so the overlay appears or disappears.
 */
package com.ralvomex.xlibs.widget.md;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch feedback of the material views: while the view is pressed a translucent shade, with
 * rounded corners of the set radius, covers it.
 */
public class MaterialDetector {
    private final View mView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRadius;
    private boolean mPressed;

    public MaterialDetector(View view) {
        mView = view;
        // A fixed color with a low alpha byte, so the overlay darkens the content rather than
        // hiding it.
        mPaint.setColor(0x22000000);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        mView.invalidate();
    }

    /**
     * Only DOWN, UP and CANCEL change the state; MOVE leaves the shade on even when the finger
     * slides outside the view.
     */
    void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                mView.invalidate();
                break;
            default:
                break;
        }
    }

    void draw(Canvas canvas) {
        // A disabled view shows no shade, even while touched.
        if (mPressed && mView.isEnabled()) {
            // The rectangle is reset on each draw, so size changes are followed without extra
            // bookkeeping.
            mRect.set(0, 0, mView.getWidth(), mView.getHeight());
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }
}
