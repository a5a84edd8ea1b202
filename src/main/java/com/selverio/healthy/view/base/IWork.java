package com.selverio.healthy.view.base;

import android.content.Context;
import android.view.View;

/**
 * The logic of one screen or fragment, run by action id; it reaches the screen's views through
 * the screen it was made for.
 */
public abstract class IWork {

    protected Context mContext;
    private BaseActivity activity;
    private BaseFragment fragment;

    public IWork(BaseActivity activity) {
        this.activity = activity;
        this.mContext = activity;
    }

    public IWork(BaseFragment fragment) {
        this.fragment = fragment;
        this.mContext = fragment.getActivity();
    }

    /**
     * Runs action id with its params; results go to workResult.
     */
    public abstract <T> T Execute(int id, IWorkResult workResult, Object... params);

    public BaseActivity getActivity() {
        return activity;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * The view of that id in the screen or fragment.
     */
    public <T extends View> T $(int id) {
        return activity != null ? activity.<T>$(id) : fragment.<T>$(id);
    }

    private View find(int id) {
        return $(id);
    }

    public void VISIBLE(int id) {
        find(id).setVisibility(View.VISIBLE);
    }

    public void GONE(int id) {
        find(id).setVisibility(View.GONE);
    }
}
