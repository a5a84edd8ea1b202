/*
 * Abstract ring view that draws progress as an arc on one shared Path. Subclasses supply the two
 * paints, the arc's bounding oval and the sweep direction, and draw mPath in their onDraw. Two
 * writers share mPath. setCurrent/setValue turn a current/max ratio into a progress arc. The
 * loading loop started by showLoading keeps growing and shrinking an arc until hideLoading.
 * onSizeChanged supplies mRectF, so an arc set before layout is only kept in mValue and drawn once
 * the size is known. The attach and detach callbacks pause and resume the loading loop.
 */
package com.selverio.healthy.widget.Ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseRing extends View {
    static final int DRAW_RIGHT_START = 1;
    static final int DRAW_LEFT_START = 2;
    int mCenter, mRadius, mH, mW;
    /**
     * This initializer runs after View's constructor returns and before the constructor body, so
     * initDrawDirection cannot rely on subclass fields, which are not initialized yet.
     */
    int mDirection = initDrawDirection();
    boolean isAnimed;
    Paint mRing, mPathPaint;
    Path mPath;
    RectF mRectF;
    ValueAnimator mLoading;
    int mCurrent, mMax;
    final static int RING_INNER_STROKE = 0xbeffffff;
    final static int RING_STROKE = 0x55ffffff;
    /**
     * Set by hideLoading and onDetachedFromWindow; the loading loop checks it only when a
     * half-cycle ends, then clears it.
     */
    boolean mNeedCancel;
    /**
     * Remembers across a detach whether the loading loop should restart on reattach.
     */
    boolean mResumeLoading;
    /**
     * Last sweep in degrees given to setValue, kept so onSizeChanged can rebuild the arc once
     * mRectF exists.
     */
    int mValue;

    public BaseRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The subclass overrides assign mRing and mPathPaint themselves; the returned paints are
        // not used here.
        initOutCircle();
        initInnerCircle();
        mPath = new Path();
    }

    public void showLoading() {
        // Allows one loading loop at a time; mLoading stays non-null until a cancelled half-cycle
        // ends.
        if (mLoading != null) return;
        showLoading(false);
    }

    public void hideLoading() {
        // Does not stop the animator: the running half-cycle (up to 1500 ms) finishes first, then
        // onAnimationEnd drops mLoading instead of starting the next one.
        mNeedCancel = true;
    }

    private void showLoading(final boolean reverse) {
        ValueAnimator animator = ValueAnimator.ofInt(reverse ? 360 : 0, reverse ? 0 : 360);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value1 = (int) animation.getAnimatedValue();
                if (mRectF == null) return;
                mPath.reset();
                if (!reverse) {
                    mPath.addArc(mRectF, -90, value1);
                } else {
                    // Keeps the arc's end fixed at the top (270°) while its start moves up to it;
                    // e.g. value 90 gives start 180 and sweep 90, the quarter from nine to twelve
                    // o'clock, so the arc shrinks away.
                    mPath.addArc(mRectF, 360 - value1 - 90, value1);
                }
                BaseRing.this.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also ends up here, so mNeedCancel must be set before cancelling;
                // otherwise each end flips the direction and starts another half-cycle.
                if (mNeedCancel) {
                    mNeedCancel = false;
                    mLoading = null;
                } else {
                    showLoading(!reverse);
                }
            }
        });
        mLoading = animator;
        animator.start();
    }

    abstract Paint initOutCircle();

    abstract Paint initInnerCircle();

    abstract RectF initInnerCirclePadding(int w, int h);

    abstract int initDrawDirection();

    public void setMax(int max) {
        this.mMax = max;
    }

    public void setCurrent(int current, boolean isAnim) {
        setCurrent(current, null, isAnim);
    }

    public void setCurrent(int current, final AnimateStateListener listener, final boolean isAnim) {
        // While a previous animated update runs, the new value is dropped, not queued.
        if (isAnimed) return;
        mCurrent = current;
        // Expects a non-zero max from setMax; e.g. current 30 of max 120 gives offset 0.25, a 90°
        // sweep and a 600 ms animation.
        float offset = (current * 1f) / mMax;
        // At least 1° so a zero value still shows a sliver of arc.
        final int finallyCurrent = Math.max(1, (int) (360 * offset));
        if (!isAnim) {
            setValue(finallyCurrent);
            invalidate();
            if (listener != null) {
                // On the immediate path the listener gets null in place of an Animator.
                listener.onAnimationEnd(null);
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, finallyCurrent);
        animator.setDuration((long) (offset * 2400));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setValue(value);
                postInvalidate();
                if (listener != null) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimed = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        isAnimed = true;
        animator.start();
    }

    private void setValue(int v) {
        mValue = v;
        // Before the first onSizeChanged mRectF is null, so only mValue is stored and
        // onSizeChanged replays it.
        if (mRectF == null) return;
        mPath.reset();
        // A negative sweep draws counter-clockwise from the top.
        if (mDirection == DRAW_LEFT_START) {
            v = -v;
        }
        mPath.addArc(mRectF, -90, v);
    }

    /**
     * Clears the arc only; a running loading or setCurrent animator rebuilds mPath on its next
     * frame.
     */
    public void reset() {
        mValue = 0;
        mPath.reset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mW = w;
        mH = h;
        // The center comes from the height alone. mRadius pulls the circle in by the ring's stroke
        // width.
        mCenter = mH / 2;
        mRadius = (int) (w / 2 - mRing.getStrokeWidth());
        mRectF = initInnerCirclePadding(w, h);
        // Outside an Activity context (e.g. layout preview) show a nearly full ring
        if (mDirection == DRAW_RIGHT_START) {
            if (getContext() instanceof Activity) {
                // The path is not reset first; a stored mValue below replaces this arc through
                // setValue's reset.
                mPath.addArc(mRectF, -90, 0);
            } else {
                mPath.addArc(mRectF, -90, 360 - 10);
            }
        } else {
            if (getContext() instanceof Activity) {
                mPath.addArc(mRectF, -90, 0);
            } else {
                mPath.addArc(mRectF, -90, 10 - 360);
            }
        }
        if (mValue != 0) {
            setValue(mValue);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeLoading) {
            mResumeLoading = false;
            showLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLoading != null) {
            // Records whether the loop was still wanted (not already hidden), then makes the end
            // callback fired by cancel clear mLoading rather than restart, so showLoading can
            // start again on reattach.
            mResumeLoading = !mNeedCancel;
            mNeedCancel = true;
            mLoading.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Callbacks for setCurrent; onAnimationEnd receives null when isAnim is false.
     */
    public interface AnimateStateListener {
        void onAnimationEnd(Animator animation);

        void onAnimationUpdate(ValueAnimator animation);
    }
}
