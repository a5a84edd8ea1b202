package com.ralvomex.xlibs.core.net;

import com.ralvomex.xlibs.model.NetResult;

import okhttp3.Call;

/**
 * The answer to a mall request, on the main thread: the request's id, the server's code and
 * message, and the parsed result.
 */
public interface OnRequestCallback {
    void onFailure(Call call, int id, String msg);

    void onSucsess(Call call, int id, int code, String msg, NetResult result);
}
