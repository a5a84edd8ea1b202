/*
 * Shows a four-page onboarding pager and starts or stops each page's animation by swipe direction.
 * onPageScrolled derives the direction from successive pixel offsets, and onPageSelected uses it
 * to start the new page's animation on forward swipes and stop it on backward ones. The "flag"
 * extra decides what goIn does at the end: 1 stores a "first" preference, opens login and closes
 * this screen; 2 only closes it.
 */
package com.bs.cloud.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.guide.fragment.BaseFragment;
import com.bs.cloud.activity.guide.fragment.GuideFragment1;
import com.bs.cloud.activity.guide.fragment.GuideFragment2;
import com.bs.cloud.activity.guide.fragment.GuideFragment3;
import com.bs.cloud.activity.guide.fragment.GuideFragment4;
import com.dallavan.baselib.base.TPreferences;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Pixel offset from the previous onPageScrolled call; starting at -1 makes the first positive
     * offset count as forward.
     */
    private int lastValue = -1;
    /**
     * True means moving towards later pages; it starts true so a selection before any drag
     * animates.
     */
    private boolean isLeft = true;
    private List<BaseFragment> fragmentList;
    private MyFragmentPagerAdapter fragmentAdapter;

    /**
     * Any value other than 1 or 2 makes goIn do nothing.
     */
    public int flag = 1;   //  1:首次引导，结束后进入登录页   2:仅关闭引导页  默认是1

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A missing extra falls back to 1, the first-run path.
        flag = getIntent().getIntExtra("flag", 1);
        fragmentList = new ArrayList<BaseFragment>();
        fragmentList.add(new GuideFragment1());
        fragmentList.add(new GuideFragment2());
        fragmentList.add(new GuideFragment3());
        fragmentList.add(new GuideFragment4());
        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(fragmentAdapter);
        initListener();
    }

    @Override
    public void findView() {

    }

    private void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // A non-zero offset means a drag is in progress. Comparing pixel offsets with the
                // previous call gives the direction. At rest on the first page its animation is
                // stopped.
                if (v != 0) {
                    // An offset equal to or below the previous one counts as backward, e.g. 300
                    // after 350 sets isLeft false.
                    if (lastValue >= i1) {// 右滑
                        isLeft = false;
                    } else if (lastValue < i1) {// 左滑
                        isLeft = true;
                    }
                } else if (i == 0) {
                    fragmentList.get(0).stopAnimation();
                }
                lastValue = i1;
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are kept in the order added, so the position indexes fragmentList
                // directly.
                BaseFragment baseFragment = fragmentList.get(i);
                if (isLeft) {
                    baseFragment.startAnimation();
                } else {
                    baseFragment.stopAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Hands back the same pre-built fragment instances instead of creating one per position.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Ends the guide; which path runs depends on flag.
     */
    public void goIn() {
        if (flag == 1) {  // 首次引导
            TPreferences.getInstance().setStringData("first", "1"); // 第一次进入
            // 进入登录页后关闭引导页，按返回键不再回到该页
            Intent intent = new Intent(baseContext, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (flag == 2) {
            finish();
        }
    }
}
