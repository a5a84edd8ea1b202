package com.ralvomex.xlibs.utils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import android.view.View;

/**
 * Fade animations that show and hide a view; the caller starts them.
 */
public class AnimUtil {

    /** Makes the view visible and fades it in, then tells the listener. */
    public static ObjectAnimator show(final View view, long duration, AnimatorListenerAdapter listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /** Fades the view out, then hides it. */
    public static ObjectAnimator hide(final View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        return animator;
    }
}
