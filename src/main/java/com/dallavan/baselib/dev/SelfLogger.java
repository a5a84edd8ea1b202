package com.dallavan.baselib.dev;

/**
 * In-app log of requests and answers, shown as HTML by {@link LogAct}.
 */
public class SelfLogger {

    public static String OUT_LOG = "";
}
