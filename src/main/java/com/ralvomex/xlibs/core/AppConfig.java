package com.ralvomex.xlibs.core;

/**
 * How the mall library runs in this app: on the doctors' service platform (whose goods details
 * come without evaluations), and with a plain progress bar rather than a frame animation while
 * loading.
 */
public class AppConfig {
    private static final AppConfig sInstance = new AppConfig();
    private boolean mServicePlat = true;
    private boolean mLoadWithAnim = false;

    public static AppConfig getInstance() {
        return sInstance;
    }

    public boolean isServicePlat() {
        return mServicePlat;
    }

    public boolean isLoadWithAnim() {
        return mLoadWithAnim;
    }
}
