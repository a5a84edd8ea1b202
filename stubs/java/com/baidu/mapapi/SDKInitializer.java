/*
 * Stand-in for the set-up of the Baidu map SDK, which no registry here serves. The map service is
 * not rebuilt, so there is nothing to set up beyond keeping the context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
