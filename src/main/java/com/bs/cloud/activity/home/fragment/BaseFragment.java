/*
 * An abstract common parent for the home-screen fragments that adds nothing to BaseFrameFragment.
 */
package com.bs.cloud.activity.home.fragment;

import com.bs.cloud.activity.base.BaseFrameFragment;

public abstract class BaseFragment extends BaseFrameFragment {
}
