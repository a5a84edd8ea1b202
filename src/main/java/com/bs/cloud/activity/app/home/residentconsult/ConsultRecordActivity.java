/*
 * Deprecated tab screen for consultation records that, as written, opens the IM chat list and
 * calls finish() inside onCreate. finish() only schedules the activity to close, so the indicator
 * styling and findView calls after it still run. When tabs are supplied, all four use the same
 * fragment class and differ only in the state code placed in each fragment's arguments. The action
 * bar gets a back button and a search button that opens SearchConsultActivity.
 */
package com.bs.cloud.activity.app.home.residentconsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.residentconsult.fragment.ConsultRecordFragment;
import com.bs.cloud.activity.app.im.IMChatListAct;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.List;

@Deprecated
public class ConsultRecordActivity extends IndicatorFragmentActivity {

    public static final String All = "";
    public static final String WAIT_REPLY = "01";//待回复
    public static final String ALREADY_REPLY = "02";//已回复
    public static final String ALREADY_OVER = "08";//已结束

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user is sent on to the chat list and this screen is marked to close once the current
        // lifecycle call returns.
        IntentHelper.openClass(baseContext, IMChatListAct.class);
        finish();

        //修改indicator的样式
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
        findView();
    }

    /**
     * Builds fragment arguments that carry one consult-state code under the key type.
     */
    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "全部", ConsultRecordFragment.class, getBundle(All)));
        tabs.add(new TabInfo(1, "待回复", ConsultRecordFragment.class, getBundle(WAIT_REPLY)));
        tabs.add(new TabInfo(2, "已回复", ConsultRecordFragment.class, getBundle(ALREADY_REPLY)));
        tabs.add(new TabInfo(3, "已结束", ConsultRecordFragment.class, getBundle(ALREADY_OVER)));
        return 0;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("咨询记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.common_search_blue;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // Opens the keyword search over consultation records.
                Intent intent = new Intent(baseContext, SearchConsultActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }
}
