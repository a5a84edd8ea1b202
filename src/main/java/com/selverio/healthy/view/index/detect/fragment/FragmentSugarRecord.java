/*
 * Shows a three-page ViewPager (统计 statistics, 曲线 curves, 日志 log) under a row of three tabs and a
 * sliding indicator. Clicking a tab selects it and moves the pager. Swiping moves the indicator in
 * step with the scroll and selects the matching tab when a page settles. tabId lists the tab ids
 * in page order, and both paths rely on that order.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.Utils;
import com.selverio.healthy.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentSugarRecord extends BaseFragment implements View.OnClickListener {
    ViewPager mViewPager;
    final int[] tabId = {R.id.sugar_tab_count, R.id.sugar_tab_chart, R.id.sugar_tab_log};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_sugar_record, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    private void initUI() {

        // The indicator is one third of the screen width, one slot per tab.
        int flagWidth = Utils.getScreenWidth(context) / 3;
        $(R.id.sugar_flag).getLayoutParams().width = flagWidth;
        // The statistics tab starts selected to match the pager's initial page 0.
        $(R.id.sugar_tab_count, this).setSelected(true);
        $(R.id.sugar_tab_chart, this);
        $(R.id.sugar_tab_log, this);

        mViewPager = (ViewPager) $(R.id.sugar_viewpager);
        // The page fragments are created once here, and getItem returns these same instances.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentSugarCount());
        fragments.add(new FragmentSugarGraph());
        fragments.add(new BloodPressureListFragment());
        final String[] titles = {"统计", "曲线", "日志"};
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The limit equals the page count, so all three pages stay attached while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the scroll. Example: at position 1 with offset 0.5, it
                // sits at 1.5 × flagWidth.
                $(R.id.sugar_flag).setTranslationX((flagWidth) * (position + positionOffset));
            }

            @Override
            public void onPageSelected(int position) {

                // Settling on a page selects the tab at the same index, for example page 2 selects
                // the log tab.
                changeTab(tabId[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Each tab click selects that tab and scrolls the pager, with animation, to the page at the
     * same index.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sugar_tab_count) {
            changeTab(id);
            mViewPager.setCurrentItem(0, true);
        } else if (id == R.id.sugar_tab_chart) {
            changeTab(id);
            mViewPager.setCurrentItem(1, true);
        } else if (id == R.id.sugar_tab_log) {
            changeTab(id);
            mViewPager.setCurrentItem(2, true);

        }
    }

    private void changeTab(int id) {

        for (int i : tabId) {
            $(i).setSelected(id == i);
        }
    }
}
