/*
 * Pager adapter whose pages are a list of fragments that setData replaces as a whole.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The week pages of the doctors-by-date page's day strip.
 */
public class AppointDocListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public AppointDocListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears before adding, so the new list replaces the old pages; null leaves the pager with no
     * pages.
     */
    public void setData(List<? extends Fragment> list) {
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        // Tells the pager the page count and pages have changed.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
