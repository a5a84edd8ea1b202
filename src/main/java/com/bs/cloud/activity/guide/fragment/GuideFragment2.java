/*
 * Inflates the second guide page and offers two horizontal slide-in animations for its image: from
 * the right on startAnimation and from the left on stopAnimation. The image is looked up only in
 * onActivityCreated, so both animation methods need that callback to have run first.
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

public class GuideFragment2 extends BaseFragment {

    View mainView;

    ImageView iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_guide_2, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv = (ImageView) mainView.findViewById(R.id.imageView_guide_2);
    }

    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The offset equals the image height in pixels, so an image 250 px tall starts 250 px to
        // the right and slides to its laid-out spot in 1000 ms; before layout the height is 0 and
        // nothing moves.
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
        AnimationSet animationSet = new AnimationSet(true);
        // This is the same slide mirrored: the negative offset starts the image to the left.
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
