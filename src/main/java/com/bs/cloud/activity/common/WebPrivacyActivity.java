package com.bs.cloud.activity.common;

/**
 * 隐私保护协议：与 WebActivity 相同，显示 "url" 页面，标题取 "title"。它可在登录前打开。
 */
public class WebPrivacyActivity extends WebActivity {
}
