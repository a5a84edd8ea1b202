/*
 * Configures a WebView once, from either constructor, so the pages it loads can run JavaScript,
 * use DOM storage and be laid out to the viewport width, zoomed out to fit the screen.
 */
package com.ralvomex.xlibs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the mall's pages, with scripts, storage and page-wide layout on.
 */
public class WebKitView extends WebView {

    public WebKitView(Context context) {
        super(context);
        init();
    }

    public WebKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Both constructors call this, so any settings a caller changes after construction
        // override these defaults.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
