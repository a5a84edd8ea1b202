/*
 * Lets callers turn off the pager's own swipe handling: with view touch mode on,
 * onInterceptTouchEvent never claims a touch, so children get every event; off, ViewPager decides
 * as usual.
 */
package com.dallavan.baselib.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, in view touch mode, leaves every touch to its pages.
 */
public class ViewPagerCompat extends ViewPager {

    /**
     * False until setViewTouchMode is called, so the pager starts with normal swiping.
     */
    private boolean viewTouchMode;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean viewTouchMode) {
        this.viewTouchMode = viewTouchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewTouchMode) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
