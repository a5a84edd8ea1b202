/*
 * Appointment record screen with two tabs, resident appointments from OrderRecordFragment and
 * clinic appointments from AppointHisFragment, hosted by IndicatorFragmentActivity. onCreate
 * recolors the tab indicator, redraws it and sets up the action bar with the title and a back
 * button.
 */
package com.bs.cloud.activity.app.my.appointrecord;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisFragment;
import com.bs.cloud.activity.app.my.order.residentsorder.fragment.OrderRecordFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

/**
 * 预约记录
 */

public class OrderRecordActivity extends IndicatorFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before any styling, because the lines below use mIndicator and baseContext from the
        // base class.
        super.onCreate(savedInstanceState);
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext,R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext,R.color.actionbar_bg1));
        // initDraw is called only after both colors are set, then invalidate requests a redraw
        // that uses them.
        mIndicator.initDraw();
        mIndicator.invalidate();
        findView();
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "居民预约", OrderRecordFragment.class));
        // Only this tab gets arguments: a Bundle whose "type" key holds 1, passed to
        // AppointHisFragment.
        tabs.add(new TabInfo(1, "门诊预约", AppointHisFragment.class,getBundle(1)));
        return 0;
    }


    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });

    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
