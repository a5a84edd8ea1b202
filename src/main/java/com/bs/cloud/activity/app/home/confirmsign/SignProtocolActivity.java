/*
 * Fetches the signed protocol text for the protocolId given by the launching intent and shows it
 * as HTML in a WebView. A blocking loading dialog covers the single request, and an empty result
 * shows "暂无" instead.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/*
 * 签约协议
 * */
public class SignProtocolActivity extends BaseActivity {
    String protocolId;
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        // SignDetailActivity supplies this as the String form of the record's signId.
        protocolId = getIntent().getStringExtra("protocolId");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约协议");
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

        webView = findViewById(R.id.webview);
    }

    private void taskGetData() {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.signedProtocolService");
        headerMap.put("X-Service-Method", "signedProtocolContent");
        headerMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> paramList = new ArrayList<>();

        paramList.add(protocolId);
        // The response body is read directly as a String of HTML.
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                // The dialog is dismissed first so that every success branch clears it.
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        String pactStr = model.data;
                        // A null base URL and the "utf-8" encoding are used to render the HTML
                        // string returned by the service.
                        webView.loadDataWithBaseURL(null, pactStr, "text/html", "utf-8", null);
                    } else {
                        webView.loadDataWithBaseURL(null, "暂无", "text/html", "utf-8", null);
                    }
                } else {
                    // The server's message is shown to the user before the shared failure path.
                    showToast(model.getToast());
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
