/*
 * Keeps the picture addresses in mUrls, rebuilt by setAdvertData, which also makes one dot per
 * address, installs a new adapter and selects the first dot. In loop mode the adapter has two more
 * pages than pictures, a copy of the last in front and of the first at the end, and the page
 * listener jumps off those copies without animation. realIndex maps pages back to pictures for
 * both the adapter and the dots. setLoop and setFlagShowWithData belong before setAdvertData,
 * which reads them when it builds the pager.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures (the adverts or a goods item's images) with a dot per picture. The
 * pictures' addresses are read from a field of the data items. Started, it turns the page every
 * few seconds; looping, it runs on from the last picture to the first.
 */
public class AdvertLayout extends FrameLayout {

    public enum FlagPoint {
        LEFT, CENTER, RIGHT
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 4000;
    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final List<String> mUrls = new ArrayList<>();
    private boolean mLoop;
    private boolean mShowFlagWithData;
    /**
     * Set by start and cleared by stop; the turn task checks it so a run already queued does
     * nothing after stop.
     */
    private boolean mRunning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                // Moves one page ahead and wraps with the modulo: outside loop mode with 3
                // pictures, page 2 goes back to page 0. In loop mode the step onto an end copy
                // triggers the jump in the page listener.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // The task reposts itself, so one start keeps the pages turning until stop.
            postDelayed(this, INTERVAL);
        }
    };

    public AdvertLayout(Context context) {
        this(context, null);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // The dots sit over the pager at the bottom, centred by default, 8 dp above the edge.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mDots, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mLoop && mUrls.size() > 1) {
                    // the copies at both ends jump to the picture they copy
                    if (position == 0) {
                        mViewPager.setCurrentItem(mUrls.size(), false);
                        return;
                    } else if (position == mUrls.size() + 1) {
                        mViewPager.setCurrentItem(1, false);
                        return;
                    }
                }
                selectDot(realIndex(position));
            }
        });
    }

    /**
     * Truncates rather than rounds, so 6 dp at density 2.625 gives 15 px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setFlagPoint(FlagPoint flagPoint) {
        // These are the FrameLayout params made in the constructor; only the horizontal gravity
        // changes, and the dots stay at the bottom.
        LayoutParams lp = (LayoutParams) mDots.getLayoutParams();
        int h = flagPoint == FlagPoint.LEFT ? Gravity.LEFT : flagPoint == FlagPoint.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | h;
        mDots.setLayoutParams(lp);
    }

    /** Shows the dots only when there is more than one picture. */
    public void setFlagShowWithData() {
        mShowFlagWithData = true;
    }

    /** Shows the pictures whose addresses are in the named field of the items. */
    public void setAdvertData(List<?> data, String urlField) {
        mUrls.clear();
        if (data != null) {
            for (Object item : data) {
                mUrls.add(readField(item, urlField));
            }
        }
        mDots.removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
        }
        // Without setFlagShowWithData, the dots are shown even for one picture or none.
        mDots.setVisibility(mShowFlagWithData && mUrls.size() <= 1 ? GONE : VISIBLE);
        mViewPager.setAdapter(new Adapter());
        // Starts on page 1, the first real picture, so the user can swipe back to the last one at
        // once.
        if (mLoop && mUrls.size() > 1) mViewPager.setCurrentItem(1, false);
        selectDot(0);
    }

    /**
     * A String item is its own address; otherwise the field is looked up through the item's class
     * and superclasses. null comes back when no class declares it, when the item or the value is
     * null, or when access fails.
     */
    private static String readField(Object item, String name) {
        if (item == null) return null;
        if (item instanceof String) return (String) item;
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(item);
                return v == null ? null : v.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private int realIndex(int position) {
        if (!mLoop || mUrls.size() <= 1) return position;
        // Page p shows picture (p - 1 + n) mod n: with n = 3, pages 1, 2, 3 give 0, 1, 2, page 0
        // gives 2 and page 4 gives 0.
        return (position - 1 + mUrls.size()) % mUrls.size();
    }

    private void selectDot(int index) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Opaque white for the current dot, half-transparent white for the rest.
            d.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    public void start() {
        // Clearing first keeps repeated start calls from queueing the task twice.
        stop();
        mRunning = true;
        postDelayed(mTurn, INTERVAL);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mLoop && mUrls.size() > 1 ? mUrls.size() + 2 : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NetImageView image = new NetImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.load(mUrls.get(realIndex(position)));
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
