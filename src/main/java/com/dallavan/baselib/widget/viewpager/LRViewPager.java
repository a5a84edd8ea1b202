package com.dallavan.baselib.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that reports the page shown and how far a swipe has moved between two pages.
 */
public class LRViewPager extends ViewPager {

    public interface ChangeViewCallback {
        void getCurrentPageIndex(int index);

        /**
         * During and after a swipe: draged while a finger moves it, settled once it rests; index
         * is the left page of the two shown and moveRate how far (0 to 1) the right one is in.
         */
        void changeView(boolean draged, boolean settled, int index, float moveRate);
    }

    private ChangeViewCallback callback;
    private boolean dragging;

    public LRViewPager(Context context) {
        this(context, null);
    }

    public LRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (callback != null) {
                    callback.changeView(dragging, false, position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.getCurrentPageIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragging = state == SCROLL_STATE_DRAGGING;
                if (state == SCROLL_STATE_IDLE && callback != null) {
                    callback.changeView(false, true, getCurrentItem(), 0f);
                }
            }
        });
    }

    public void setChangeViewCallback(ChangeViewCallback callback) {
        this.callback = callback;
    }
}
