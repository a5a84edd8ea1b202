/*
 * Shows one web page in a WebView under a title bar with a back button. The address and title come
 * from the launching intent's "url" and "title" extras. onCreate reads both extras and then calls
 * findView, which builds the bar and the WebView; the view must exist before the page is loaded.
 * JavaScript and DOM storage are switched on, and the WebView is destroyed along with the
 * activity.
 */
package com.bs.cloud.activity.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 网页：显示 "url" 指向的页面（本地 asset 或网络地址），标题取 "title"。
 */
public class WebActivity extends BaseActivity {
    WebView webView;
    String url, title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        findView();
        // With no "url" extra, the WebView stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);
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
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that this code has handled the load, so no
                // other handler is asked to open the link.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before findView has assigned the view;
        // destroy releases the WebView before the base class tears down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
