/*
 * A TextView whose performClickAfterAnimation fades it to 60% alpha and back over 150 ms and then
 * fires its normal click, so click listeners run after the visual feedback.
 */
package com.selverio.basics.widget.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text tab that answers a tap with a short press animation.
 */
public class MaterialTextView extends TextView {

    private static final long ANIMATION_DURATION = 150;

    public MaterialTextView(Context context) {
        super(context);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the press animation, then clicks the view.
     */
    public void performClickAfterAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.6f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
        // The click is posted with the same delay as the animation's duration, so listeners fire
        // as the fade ends; the two are timed separately, not chained.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                performClick();
            }
        }, ANIMATION_DURATION);
    }
}
