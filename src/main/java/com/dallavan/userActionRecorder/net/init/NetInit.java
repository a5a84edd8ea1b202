package com.dallavan.userActionRecorder.net.init;

/**
 * Process-wide network settings of the recorder: the upload server's base url and the debug flag.
 */
public class NetInit {

    private static String baseUrl;

    private static boolean debug;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
