/*
 * Inflates the first guide page and slides its image horizontally into place. Once the view has
 * been laid out, startAnimation runs automatically, and startAnimation or stopAnimation can be
 * called again to replay the slide from the right or from the left. Both offsets come from the
 * image's measured height, so they move nothing before layout.
 */
package com.bs.cloud.activity.guide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bs.cloud.R;

public class GuideFragment1 extends BaseFragment {

    View mainView;

    ImageView iv;

    AnimationSet animationSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_guide_1, container, false);
        iv = (ImageView) mainView.findViewById(R.id.imageView_guide_1);
        // getHeight() returns 0 before layout, so the first slide waits for the pre-draw pass,
        // when the size is known. The listener removes itself so it fires only once, and returning
        // true lets that frame draw.
        mainView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mainView.getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimation();
                return true;
            }
        });
        return mainView;
    }

    @Override
    public void startAnimation() {
        // The new set replaces the field's previous one on every call.
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(iv.getHeight(),0,0,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(-iv.getHeight(),0,0,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }
}
