/*
 * Shows one news item passed in the intent as an RPush and lets the user confirm pushing it.
 * findView fills in the image, crowd category, title and HTML body, and adds an action-bar button
 * that posts the push request. On success, or after a timeout once the user taps the notice, it
 * reloads the first open PushNewsAct list and closes itself. Any other failure only closes the
 * loading dialog.
 */
package com.bs.cloud.activity.app.push;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.WebKitView;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RPush;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 推送主推页
 */
public class PushDetailAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.setStatusBarColor(this, R.color.mall_color_primary);
        setContentView(R.layout.push_act_detail);
        findView();
    }

    @Override
    public void findView() {
        // The intent extra "key1" must carry an RPush. The confirm handler captures it, which is
        // why it is final.
        final RPush push = (RPush) getIntent().getSerializableExtra("key1");
        findActionBarWithBack("推送确认");
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void performAction(View view) {
                ArrayMap<String, String> header = new ArrayMap<>();
                header.put("X-Access-Token", application.getAccessToken());
                header.put("X-Service-Id", "cas.assistantNewsPushService");
                header.put("X-Service-Method", "pushNew");
                ArrayList<Object> body = new ArrayList<Object>();
                // The body order is news id, team id, user id, then the orgId of the first entry
                // in the doctor's org list, so that list must have at least one entry.
                body.add(push.id);
                body.add(application.getIndexInfo().giveTeamId());
                body.add(application.getLoginUser().userId);
                body.add(((AppApplication) getApplication()).getDocInfo().orgDoctorList.get(0).orgId);
                NetClient.post(baseActivity, "*.jsonRequest", header, body, DynamicVo.class, new NetClient.Listener<DynamicVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<DynamicVo> model) {
                        dismissLoadingDialog();
                        if (model.isSuccess()) {
                            showToast("推送成功");
                            // Takes the first open PushNewsAct, whose onPullDownToRefresh resets
                            // its stored position and reloads its rows from the server.
                            PushNewsAct act = (PushNewsAct) ActivityManager.getInstance().findActivities(PushNewsAct.class).get(0);
                            if (act != null) {
                                act.onPullDownToRefresh(null);
                            }
                            finish();
                        } else {
                            showToast(model.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        String failText = "";
                        // A timeout is treated as the push still running. A dialog says many
                        // recipients are being sent to, and its button refreshes the list and
                        // closes this screen. Any other failure leaves the user on this screen.
                        if (e instanceof SocketTimeoutException) {
                            failText = "请求超时";
                        } else {
                            failText = "请求失败";
                        }
                        if (("请求超时").equals(failText)) {
                            showDialog("提示", "发送人数较多，请等待.", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PushNewsAct act = (PushNewsAct) ActivityManager.getInstance().findActivities(PushNewsAct.class).get(0);
                                    if (act != null) {
                                        act.onPullDownToRefresh(null);
                                    }
                                    finish();
                                    dismissLoadingDialog();
                                }
                            }, false);
                        }
                        // The loading dialog is closed on every failure path, before the user
                        // answers the timeout dialog.
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "确定";
            }

            @Override
            public void postImageView(ImageView view) {

            }

            @Override
            public void postTextView(TextView view) {

            }
        });
        NetImageView img = (NetImageView) $(R.id.push_img);
        //图片大小设置
        int viewWidth = ViewUtil.getScreenWidth(this.baseContext) - DensityUtil.dip2px(20f);
        int viewHeight = (int) (viewWidth * 0.9);
        img.getLayoutParams().width = viewWidth;
        img.getLayoutParams().height = viewHeight;
        img.loadWithRounded(ImageUrlUtil.getUrl(Constants.HttpImgUrl, push.listpic), R.drawable.pic_default);
        if (!TextUtils.isEmpty(push.peopleClassifyNames))
            setText(R.id.push_type, push.peopleClassifyNames);
        else
            setText(R.id.push_type, "暂无人群分类");
        setText(R.id.push_title, push.title);
        WebKitView webview = (WebKitView) $(R.id.push_content);
        // The body HTML is wrapped in a style that stretches every image to the view width with
        // proportional height and removes body padding and margin.
        webview.loadData("<style type=\"text/css\">img{\nwidth:100%;\nheight:auto;\n}</style><body style='padding:0px;margin:0px'>" + push.newsdesc + "</body>", "text/html; charset=UTF-8", "utf-8");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating when a link is tapped, so the
                // content stays in place.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
        });
    }

}
