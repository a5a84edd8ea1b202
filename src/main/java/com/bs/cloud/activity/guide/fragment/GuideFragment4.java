/*
 * Builds the last guide page: a spaced-out text button that, when tapped, hands control to the
 * hosting NewGuideActivity through goIn. Its slide animations use twice the button's width instead
 * of an image height, so the button enters from farther off to the right or left.
 */
package com.bs.cloud.activity.guide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.bs.cloud.R;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.customview.ChangeTextViewSpace;

public class GuideFragment4 extends BaseFragment {

    View mainView;

    ChangeTextViewSpace ctv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_guide_4, container, false);
        ctv = (ChangeTextViewSpace) mainView.findViewById(R.id.textView4);
        ctv.setSpacing(15);
        ctv.setText("立即体验");
        initListener();
        return mainView;
    }

    private void initListener(){
        // The cast needs the fragment to be attached to a NewGuideActivity. Any other host throws
        // ClassCastException on tap, and a detached fragment gives a null activity.
        ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewGuideActivity)getActivity()).goIn();
            }
        });
    }

    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The offset is twice the width: for example, a 180 px button starts 360 px to the right
        // and slides to 0 within 1000 ms. The width is 0 until layout, which gives no motion.
        TranslateAnimation translateAnimation = new TranslateAnimation(ctv.getWidth() * 2,0,0,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        ctv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(-ctv.getWidth() * 2,0,0,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        ctv.startAnimation(animationSet);
    }
}
