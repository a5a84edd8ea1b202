/*
 * Shows a person's health record in a WebView by POSTing the person's name, certificate number and
 * certificate type, read from the launching Intent, as a form body to a remote page. onCreate
 * reads the extras, then findView sets up the action bar and WebView, and only then does initData
 * build and send the request, because initData needs the WebView to exist. The action-bar back
 * button and the hardware back key both step back through the WebView history before closing the
 * screen. All WebView cookies are cleared when the activity is destroyed.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HealthRecordActivity extends BaseActivity {

    /**
     * Keys for the Intent extras read in onCreate; callers must put the values under these names.
     */
    public static final String INTENT_PERSION_NAME = "personName";
    public static final String INTENT_ID_CARD = "idCard";
    public static final String INTENT_ID_CARD_TYPE = "idCardType";

    private String personName;
    private String idCard;
    private String idCardType;

    protected ProgressBar emptyProgress;
    protected WebView web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthrecord);
        personName = getIntent().getStringExtra(INTENT_PERSION_NAME);
        idCard = getIntent().getStringExtra(INTENT_ID_CARD);
        idCardType = getIntent().getStringExtra(INTENT_ID_CARD_TYPE);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("健康档案");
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
                // Steps back through pages visited inside the WebView first; the screen closes
                // only when there is no history left.
                if (web.canGoBack()) {
                    web.goBack();
                } else
                    finish();
            }
        });

        emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        web = (WebView) findViewById(R.id.webview);
        //通知javascript运行
        web.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        web.getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(web);
        // Pages are loaded from the network without using the cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The loading spinner is hidden once progress reaches 100, and nothing here shows
                // it again for later pages.
                if (progress == 100) {
                    emptyProgress.setVisibility(View.GONE);
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of an external browser; returning true
                // tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * Protected hook with an empty body, called after JavaScript is enabled and before any page
     * loads, so an override can register bridges in time.
     */
    protected void addJavascriptInterface(WebView web) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history, matching the action-bar back
        // button; otherwise the key is passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createInstance must run before getInstance can be used; the removal is then followed by
        // sync so the cleared cookie state is written out.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void initData() {
        // Only non-empty extras are stored, so for a missing or empty extra map.get returns null
        // below.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(personName)) {
            map.put("personName", personName);
        }
        if (!TextUtils.isEmpty(idCard)) {
            map.put("certificateNo", idCard);
        }
        if (!TextUtils.isEmpty(idCardType)) {
            map.put("certificateTypeCode", idCardType);
        }
        // Every key is always sent, because encodeFormValue turns null into an empty value; for
        // example, name Li Ming with no certificate data gives
        // personName=Li+Ming&certificateNo=&certificateTypeCode=.
        String postData = "personName=" + encodeFormValue(map.get("personName")) + "&certificateNo=" + encodeFormValue(map.get("certificateNo")) + "&certificateTypeCode=" + encodeFormValue(map.get("certificateTypeCode"));
        //加载需要显示的网页
        web.postUrl("https://203.0.113.10:8081/loadBasicEHRInfo", postData.getBytes());
    }

    /**
     * Form-encodes a value as UTF-8 and returns an empty string for null; every Java platform must
     * support UTF-8, so the catch branch that returns the raw value is not expected to run.
     */
    private static String encodeFormValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
