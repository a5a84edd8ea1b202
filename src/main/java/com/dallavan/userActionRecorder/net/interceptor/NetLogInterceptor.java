/*
 * Passes each request on unchanged and logs it under the recorder's tag only when it throws an I/O
 * error or gets a non-2xx status.
 */
package com.dallavan.userActionRecorder.net.interceptor;

import android.util.Log;

import com.dallavan.userActionRecorder.logger.RecorderLongLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug log of each request: its url and, when it fails, the status or the error.
 */
public class NetLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.e(RecorderLongLog.TAG, "NetLogInterceptor;" + request.method() + " " + request.url() + ";" + e);
            // Rethrown after logging, so the caller still sees the failure.
            throw e;
        }
        // isSuccessful covers 200 to 299, so a 404 or a 500 is logged but still returned to the
        // caller.
        if (!response.isSuccessful()) {
            Log.e(RecorderLongLog.TAG, "NetLogInterceptor;" + request.method() + " " + request.url() + ";code=" + response.code());
        }
        return response;
    }
}
