/*
 * Builds a tabbed pager from the TabInfo list a subclass supplies, creating each tab's fragment on
 * first request and keeping it in the TabInfo. onCreate turns the default tab id from supplyTabs
 * into a position, then connects the pager and TitleIndicator. Page changes move the indicator,
 * and taps on the indicator move the pager. After onCreate, mCurrentTab holds a position, not a
 * tab id.
 */
package com.bs.cloud.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bs.cloud.R;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.CountView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of fragments in a pager under a tab strip. Subclasses give the tabs in supplyTabs (whose
 * result is the id of the tab to open first) and the layout, which holds R.id.pagerindicator and
 * R.id.pager, in getMainViewResId.
 */
public abstract class IndicatorFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    protected int mCurrentTab = 0;
    protected ViewPager mPager;
    protected TitleIndicator mIndicator;
    protected ArrayList<TabInfo> mTabs = new ArrayList<>();
    protected FragmentPagerAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMainViewResId());
        // supplyTabs returns an id, and the loop maps it to an index. Example: tab ids 5, 7, 9
        // with a result of 7 give start 1. An id not in the list leaves start at 0, and with
        // repeated ids the last match wins.
        mCurrentTab = supplyTabs(mTabs);
        int start = 0;
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).getId() == mCurrentTab) {
                start = i;
            }
        }
        mCurrentTab = start;
        myAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(myAdapter);
        mPager.addOnPageChangeListener(this);
        // A limit equal to the tab count keeps every created page alive, so switching tabs does
        // not rebuild their views.
        mPager.setOffscreenPageLimit(mTabs.size());
        mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        // The indicator gets the same start position before the pager moves to it, so the
        // highlighted title and the shown page agree.
        mIndicator.init(start, mTabs, mPager);
        mPager.setCurrentItem(start);
    }

    /**
     * 填充tab，返回默认选中tab的id
     */
    protected abstract int supplyTabs(List<TabInfo> tabs);

    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    /**
     * Turns the pager to the tab whose TabInfo id is tabId.
     */
    public void navigate(int tabId) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).getId() == tabId) {
                mPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * position is a tab index into the indicator's count views; an index outside the tabs throws
     * from the list.
     */
    public CountView getCountView(int position) {
        return mIndicator.getCountView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicator.onScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mIndicator.onSwitched(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo tab = mTabs.get(position);
            // The fragment is made once with the tab's class name and args and stored on the
            // TabInfo, so later calls return that same instance.
            if (tab.fragment == null) {
                tab.fragment = Fragment.instantiate(IndicatorFragmentActivity.this, tab.fragmentClass.getName(), tab.args);
            }
            return tab.fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getName();
        }
    }
}
