package com.bs.cloud.activity.guide.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the guide pager: NewGuideActivity plays its entrance animation when the page is
 * reached by a swipe to the left, and the reverse one otherwise.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void startAnimation();

    public abstract void stopAnimation();
}
