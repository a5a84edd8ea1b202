/*
 * Shows the about screen. findView binds the views and fills in the version label, then
 * setListener wires three rows to other screens. The welcome row opens NewGuideActivity with a
 * flag extra of 2, the function row opens FuncActivity, and the explanation row opens
 * UpdateDesActivity. The order in onCreate matters because the listeners are attached to fields
 * that only findView assigns.
 */
package com.bs.cloud.activity.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class AboutActivity extends BaseActivity {
    TextView tvAppName;
    TextView tvAppVersion;
    LinearLayout llWelcome;
    LinearLayout llFunction;
    LinearLayout llExplain;
    LinearLayout llBarcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // findView must run after setContentView so findViewById can locate the rows, and before
        // setListener, which dereferences them.
        findView();
        setListener();
    }

    private void setListener() {
        // Only the welcome row gets the click effect; the other two rows just receive plain
        // listeners.
        EffectUtil.addClickEffect(llWelcome);
        llWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, NewGuideActivity.class);
                // The guide screen receives the integer 2 under the key flag.
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });
        llFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, FuncActivity.class);
                startActivity(intent);
            }
        });
        llExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, UpdateDesActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("关于我们");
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
        tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        llWelcome = (LinearLayout) findViewById(R.id.ll_welcome);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        llExplain = (LinearLayout) findViewById(R.id.ll_explain);
        llBarcode = (LinearLayout) findViewById(R.id.ll_barcode);
        // Prefixes the version name from AppUtil with a lowercase v, so a version name of 1.2.0
        // shows as v1.2.0.
        tvAppVersion.setText("v" + AppUtil.getVersionName(baseContext));
    }
}
