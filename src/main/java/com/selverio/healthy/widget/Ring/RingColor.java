/*
 * Progress ring drawn counter-clockwise from the top over a full light-grey track, both 7.5 dp
 * thick, with an arc colour that callers can change; it supplies BaseRing's paints, inset oval and
 * direction.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.selverio.basics.utils.Utils;

public class RingColor extends BaseRing {

    public RingColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Paint initOutCircle() {
        mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRing.setStrokeWidth(Utils.dip2px(getContext(), 7.5f));
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setColor(0xffdcdcdc);
        return mRing;
    }

    @Override
    Paint initInnerCircle() {
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStrokeWidth(Utils.dip2px(getContext(), 7.5f));
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(RING_INNER_STROKE);
        return mPathPaint;
    }

    @Override
    RectF initInnerCirclePadding(int w, int h) {
        int left = Utils.dip2px(getContext(), 7.5f);
        // Inset equals the stroke width, so the stroke, centred on the oval with half of it
        // outside, stays inside the view.
        return new RectF(left, left, w - left, h - left);
    }

    /**
     * Changes only the arc paint and returns this for chaining; the new colour shows on the next
     * draw.
     */
    public RingColor setRingColor(int color) {
        mPathPaint.setColor(color);
        return this;
    }

    Path mBgPath = new Path();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt every frame from mRectF, which onSizeChanged sets before the first draw.
        mBgPath.reset();
        mBgPath.addArc(mRectF, 0, 360);
        canvas.drawPath(mBgPath, mRing);
        canvas.drawPath(mPath, mPathPaint);
    }

    @Override
    int initDrawDirection() {
        return DRAW_LEFT_START;
    }

}
