/*
 * Thin progress ring drawn clockwise from the top with round caps, over a faint 5 px circle; its
 * sizes are fixed pixels rather than dp.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RingLight extends BaseRing {

    public RingLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Paint initOutCircle() {
        mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRing.setStrokeWidth(5);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setColor(RING_STROKE);
        return mRing;
    }

    @Override
    Paint initInnerCircle() {
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStrokeWidth(10);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(RING_INNER_STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPathPaint;
    }

    @Override
    RectF initInnerCirclePadding(int w, int h) {
        // The fixed 25 px inset puts the arc inside the outer circle, whose radius is half the
        // width minus 5.
        return new RectF(25, 25, w - 25, h - 25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mCenter (half the height) serves as both coordinates, so the circle is centred only in a
        // square view.
        canvas.drawCircle(mCenter, mCenter, mRadius, mRing);
        canvas.drawPath(mPath, mPathPaint);
    }

    @Override
    int initDrawDirection() {
        return DRAW_RIGHT_START;
    }

}
