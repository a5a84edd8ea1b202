/*
 * Draws a row of equal-width tab titles with a coloured bar under the current one. init inflates
 * one item per tab and keeps its title and count views in two lists indexed by tab position.
 * onScrolled moves the bar by a fraction of a tab without recolouring the titles; onSwitched fixes
 * the position, resets the fraction and recolours. The bar is painted after the children in
 * dispatchDraw.
 */
package com.bs.cloud.activity.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.CountView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of IndicatorFragmentActivity: one title (with a count badge) per tab and a footer line
 * under the current tab that follows the pager while it scrolls. Tapping a title turns the pager
 * to that tab.
 */
public class TitleIndicator extends LinearLayout {
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFooterColor = Color.parseColor("#1E88E5");
    private int mFooterHeight;
    private final List<TextView> titles = new ArrayList<>();
    private final List<CountView> counts = new ArrayList<>();
    private int mCurrent;
    private float mOffset;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Bar height is 2dp in pixels; for example, density 3 gives 6 px.
        mFooterHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void init(int startPos, List<TabInfo> tabs, final ViewPager pager) {
        // Earlier tabs are cleared so init can be called again. Each item has width 0 and weight
        // 1, so all tabs share the width equally.
        removeAllViews();
        titles.clear();
        counts.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            View item = inflater.inflate(R.layout.base_indicator_tab, this, false);
            TextView tv = (TextView) item.findViewById(R.id.tvTabName);
            tv.setText(tabs.get(i).getName());
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            titles.add(tv);
            counts.add((CountView) item.findViewById(R.id.tvTabCount));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colours the start title and places the bar there before any page event arrives.
        onSwitched(startPos);
    }

    public void setmFooterColor(int color) {
        mFooterColor = color;
    }

    /**
     * Applies the footer colour to the line and the current title.
     */
    public void initDraw() {
        footerPaint.setColor(mFooterColor);
        onSwitched(mCurrent);
    }

    public CountView getCountView(int position) {
        return counts.get(position);
    }

    public void onScrolled(int position, float offset) {
        mCurrent = position;
        mOffset = offset;
        invalidate();
    }

    public void onSwitched(int position) {
        mCurrent = position;
        mOffset = 0;
        for (int i = 0; i < titles.size(); i++) {
            // The current title takes the footer colour, and every other title takes one fixed
            // colour.
            titles.get(i).setTextColor(i == position ? mFooterColor : Color.parseColor("#333333"));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (titles.isEmpty()) {
            return;
        }
        footerPaint.setColor(mFooterColor);
        // Example: a width of 900 with 3 tabs gives 300 per tab; mCurrent 1 with offset 0.5 puts
        // the bar from 450 to 750, halfway toward the third tab.
        float tabWidth = getWidth() / (float) titles.size();
        float left = (mCurrent + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - mFooterHeight, left + tabWidth, getHeight(), footerPaint);
    }
}
