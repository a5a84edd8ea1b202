/*
 * Shows the appointment history list in a titled screen by hosting AppointHisFragment with type 1.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 预约记录：以标题栏承载门诊预约记录列表 AppointHisFragment（type 1，与“我的-预约记录”的门诊页相同）。
 */
public class AppointHistroyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_histroy);
        findView();
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding it again would stack a second list on top.
        if (savedInstanceState == null) {
            AppointHisFragment fragment = new AppointHisFragment();
            Bundle bundle = new Bundle();
            // The fragment reads this argument and sends it as the record type in every request.
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.appointHisContainer, fragment).commit();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }
}
