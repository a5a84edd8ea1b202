/*
 * Fetches a service description from the server and shows it as HTML on a plain text screen.
 * onCreate builds the action bar and finds the text view before starting the request, since the
 * response handler writes into tvContent. A loading dialog is shown while the request runs and
 * dismissed on every outcome.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * Description:1+1+1模式
 */
public class Sign3OneInfoActivity extends BaseActivity {
    TextView tvContent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("1+1+1模式");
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
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceService");
        header.put("X-Service-Method", "getServiceDescByCode");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The request sends no parameters, and the reply data is read as a single String.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        String data = result.data;
                        // The reply is rendered as HTML, so markup in the description appears as
                        // formatted text.
                        tvContent.setText(HtmlCompat.fromHtml(data));
                    } else {
                        // An empty successful reply shows the placeholder 暂无 instead of leaving
                        // the view blank.
                        tvContent.setText("暂无");
                    }
                } else {
                    showToast(result.getToast());
                    // Failure reuses onFaile only to close the dialog, so tvContent keeps whatever
                    // it showed before.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
