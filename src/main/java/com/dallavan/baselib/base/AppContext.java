package com.dallavan.baselib.base;

import android.content.Context;

/**
 * Holds the application context, the server address and the broadcast action for HTTP header
 * codes, set once by the application.
 */
public class AppContext {

    private static Context context;
    private static String baseUrl;
    private static String httpHeaderAction;

    public static void initialize(Context appContext, String apiUrl, String headerAction) {
        context = appContext.getApplicationContext();
        baseUrl = apiUrl;
        httpHeaderAction = headerAction;
    }

    public static Context getContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getHttpHeaderAction() {
        return httpHeaderAction;
    }

    public static void clear() {
        context = null;
        baseUrl = null;
        httpHeaderAction = null;
    }
}
