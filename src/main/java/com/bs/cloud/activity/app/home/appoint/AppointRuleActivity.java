/*
 * Fetches the registration rules for one organisation from a remote service and shows the returned
 * text. onCreate reads the organisation id from the Intent, sets up the action bar and the text
 * view, and then issues a single POST. The reply is written into tvRule, and a loading dialog
 * covers the request while it runs.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class AppointRuleActivity extends BaseActivity{
    private String orgId;

    private TextView tvRule;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_rule);
        // Null when the caller passes no "orgId"; it is still sent as the first request parameter.
        orgId = getIntent().getStringExtra("orgId");
        // The views are looked up before the request starts, so tvRule exists by the time the
        // success callback writes to it.
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约规则");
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
        tvRule = findViewById(R.id.tvRule);
    }

    private void taskGetData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The service and method are chosen through request headers, and the caller's access token
        // goes along with them.
        map.put("X-Service-Id", "cas.registrationService");
        map.put("X-Service-Method", "getRegRule");
        map.put("X-Access-Token", application.getAccessToken());
        // These are positional parameters: the organisation id first, then a fixed second value.
        ArrayList<Object> param = new ArrayList<>();
        param.add(orgId);
        param.add("hcn.chaoyang");

        NetClient.post(baseActivity, "*.jsonRequest", map, param, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                // On success with null data the rule text is left as laid out. A server-side
                // failure shows the server's toast message instead.
                if (model.isSuccess()) {
                    if (model.data != null){
                        tvRule.setText(model.data);
                    }
                } else {
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // A transport failure only closes the dialog; the user sees no message and the
                // text stays unchanged.
                dismissLoadingDialog();
            }
        });
    }

}
