/*
 * Shows the sign-up agreement text in a WebView. onCreate reads an optional "param" list extra,
 * binds the views, and posts that list to the getSignContentText method of
 * cas.signedProtocolService. A non-empty HTML reply is loaded into the WebView, and an empty one
 * loads a short placeholder. A failed result shows the server message, and a network failure only
 * dismisses the loading dialog.
 */
package com.bs.cloud.activity.app.residents.signup;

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

public class SignProtocolPreActivity extends BaseActivity {

    ArrayList param;
    WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        param = (ArrayList) getIntent().getSerializableExtra("param");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约协议");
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

        webView = (WebView) findViewById(R.id.webview);
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signedProtocolService");
        header.put("X-Service-Method", "getSignContentText");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList ids = new ArrayList();
        // Without the extra, an empty list is sent as the request body.
        ids = param != null ? param : ids;
        NetClient.post(baseActivity, "*.jsonRequest", header, ids, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        String html = result.data;
                        // The reply is loaded as UTF-8 HTML with no base URL.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        return;
                    }
                    webView.loadDataWithBaseURL(null, "暂无", "text/html", "utf-8", null);
                } else {
                    showToast(result.getToast());
                    // onFaile here only dismisses the dialog; the toast above is what tells the
                    // user about the failed result.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
