/*
 * Loads a product description from a remote service and shows it as plain text. onCreate binds the
 * title bar and text view before taskGetData posts the request, because the success callback
 * writes into tvContent. NetClient drives the callbacks: onPrepare shows a loading dialog, and
 * both the success and failure paths dismiss it.
 */
package com.bs.cloud.activity.my.about;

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

public class FuncActivity extends BaseActivity {
    TextView tvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("功能介绍");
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
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    /**
     * Puts the service id, method and access token into a map, sends one positional argument in
     * the orders list, and handles the result as a String.
     */
    private void taskGetData() {
        // HTTP服务调用标识
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("X-Service-Id", "cas.productService");
        params.put("X-Service-Method", "getProductDesByProduct");
        // The token is read from application at call time, so each request uses whatever token is
        // current then.
        params.put("X-Access-Token", application.getAccessToken());
        // 参数
        final ArrayList<Object> orders = new ArrayList<Object>();
        orders.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", params, orders, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Strip the surrounding brackets from the returned content
                        String content = result.data;
                        // Only one leading and one trailing bracket are removed, so "[abc]"
                        // becomes "abc" while "[[abc]]" becomes "[abc]", and text without brackets
                        // passes through unchanged.
                        if (content.startsWith("[")) {
                            content = content.substring(1);
                        }
                        if (content.endsWith("]")) {
                            content = content.substring(0, content.length() - 1);
                        }
                        tvContent.setText(content);
                    } else {
                        // A successful but empty result shows a toast and leaves the text view as
                        // it was.
                        showToast("暂无功能介绍说明");
                    }
                } else {
                    showToast(result.getToast());
                    // A service-level failure reuses onFaile, which here only dismisses the
                    // loading dialog.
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
