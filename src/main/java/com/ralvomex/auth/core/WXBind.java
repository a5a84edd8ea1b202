/*
 * Stand-in for the WeChat binding and sharing of the mall, whose WeChat SDK is not part of this
 * build: it tells whether WeChat is installed, and a share reports failure, since nothing can
 * hand the page to WeChat here.
 */
package com.ralvomex.auth.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

public class WXBind {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static WXBind sInstance;
    private Context mContext;
    private String mAppId;

    public static synchronized WXBind getInstance() {
        if (sInstance == null) {
            sInstance = new WXBind();
        }
        return sInstance;
    }

    /** Binds to the app id registered with WeChat. */
    public WXBind init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        return this;
    }

    public boolean isInstall() {
        if (mContext == null) {
            return false;
        }
        try {
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the page to WeChat's moments or to a friend; without the SDK it cannot. */
    public boolean shareUrl(Bitmap thumb, int thumbRes, String title, String description, boolean toCircle,
                            Context context, String url) {
        return false;
    }
}
