/*
 * Rebuilds each outgoing request with a JSON Content-Type header, then passes it on down the
 * OkHttp chain.
 */
package com.dallavan.userActionRecorder.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every request of the recorder as a JSON call.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Content-Type already set rather than adding a second one.
        Request request = chain.request().newBuilder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .build();
        return chain.proceed(request);
    }
}
