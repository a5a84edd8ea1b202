/*
 * Inflates the third guide page, finds its image right away in onCreateView, and offers the same
 * pair of one-second horizontal slides as the other guide pages: from the right on startAnimation
 * and from the left on stopAnimation.
 */
package com.bs.cloud.activity.guide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bs.cloud.R;

public class GuideFragment3 extends BaseFragment {

    View mainView;

    ImageView iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_guide_3, container, false);
        iv = (ImageView) mainView.findViewById(R.id.imageView_guide_3);
        return mainView;
    }

    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(iv.getHeight(),0,0,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // Fill after and fill before keep the image at the animation's end and start positions
        // outside the running period, so it stays at offset 0 once the slide ends.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The negated height places the start to the left, and the zero y values keep the vertical
        // position fixed.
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
