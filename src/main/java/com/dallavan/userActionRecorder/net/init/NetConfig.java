package com.dallavan.userActionRecorder.net.init;

/**
 * Log level of the recorder's requests: 0 none, 1 full bodies through HttpLoggingInterceptor,
 * 2 failures with their stack traces (debug builds only).
 */
public class NetConfig {

    public static int curLogType = 0;
}
