/*
 * Animates a view's layout width and height between the given full size and that size divided by
 * scale. The shrunk flag makes in and out calls alternate, so a repeated call does nothing. Every
 * frame writes the new size into the view's layout params.
 */
package com.dallavan.baselib.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Shrinks a view's layout size by a factor (startAnimationIn) and grows it back
 * (startAnimationOut), e.g. a logo giving room to the soft keyboard.
 */
public class ScaleAnimation {

    private final float scale;
    /**
     * The full size in pixels comes from the caller, not from the view, and is the size that out
     * restores.
     */
    private final int height;
    private final int width;
    private final Interpolator interpolator;
    private final long duration;
    private boolean shrunk;

    public ScaleAnimation(float scale, int height, int width, Interpolator interpolator, long duration) {
        this.scale = scale;
        this.height = height;
        this.width = width;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void startAnimationIn(View view) {
        if (shrunk) {
            return;
        }
        shrunk = true;
        // With scale 2 and height 200, the height goes from 200 down to 100.
        animate(view, 1f, 1f / scale);
    }

    public void startAnimationOut(View view) {
        if (!shrunk) {
            return;
        }
        shrunk = false;
        animate(view, 1f / scale, 1f);
    }

    private void animate(final View view, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // The view needs layout params, for example by being in a layout, before it is
                // animated.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Sizes are truncated to whole pixels; 200 * 0.333 gives 66.
                lp.height = (int) (height * f);
                lp.width = (int) (width * f);
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
