/*
 * Shows the text held in SelfLogger.OUT_LOG in a zoomable WebView, with a delete icon above it
 * that empties that text and blanks the view. On creation the log is turned into HTML by adding a
 * line break and indentation after each comma and brace, so nested output reads one item per line.
 * The activity reads the static field only when it is created, so text added later shows only
 * after it is reopened.
 */
package com.dallavan.baselib.dev;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LogAct extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        setContentView(ly);
        final WebView webview = new WebView(this);
        ImageView delete = new ImageView(this);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static field empties the log for every reader, not only this
                // screen.
                SelfLogger.OUT_LOG = "";
                webview.loadData(("<!DOCTYPE html><head><meta charset=\"utf-8\"></head><div>" + SelfLogger.OUT_LOG + "</div>"),
                        "text/html; charset=UTF-8", "utf-8");
            }
        });
        // The icon is added before the WebView, so it sits above it.
        ly.addView(delete, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 支持放大缩小
        webSettings.setTextZoom(25);
        // For example, "{a,b}" becomes
        // "{<br>&nbsp&nbsp&nbsp&nbspa,<br>&nbsp&nbsp&nbsp&nbspb}<br>&nbsp&nbsp&nbsp&nbsp".
        String message = SelfLogger.OUT_LOG.replace(",", "," + "<br>&nbsp&nbsp&nbsp&nbsp")
                .replace("{", "{" + "<br>&nbsp&nbsp&nbsp&nbsp")
                .replace("}", "}" + "<br>&nbsp&nbsp&nbsp&nbsp");
        message = "<div>" + message + "</div>";
        webview.loadData(message, "text/html; charset=UTF-8", "utf-8");
        ly.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
