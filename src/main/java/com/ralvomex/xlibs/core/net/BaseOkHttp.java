/*
 * Sends the mall's form POSTs through one shared OkHttp client and delivers every outcome to the
 * listener on the main thread. A subclass builds a body with body(), turns it into a request with
 * post(), and passes that to doRequst. post() adds the base address, the openid, version and token
 * headers when they are set, and the request id as the tag. doRequst checks the HTTP status and
 * then the JSON code, hands the data text to the subclass's parserData, and derives hasNext from
 * the form's pagesize field.
 */
package com.ralvomex.xlibs.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.logger.Logger;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.JSONOpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the mall's form requests to the mall server (AIJKMallconfig's address) and hands the
 * parsed answer to the callback on the main thread. The server answers
 * {"code": 200, "msg": ..., "data": ...}; any other code is a failure with its message. A
 * request is tagged with its id, which parserData uses to read the data.
 */
public abstract class BaseOkHttp {
    public static final int CODE_SUCCESS = 200;
    /**
     * Built lazily on first use and then shared by all instances; client() is synchronized, so
     * concurrent first calls still build one client.
     */
    private static OkHttpClient sClient;
    /**
     * Bound to the main looper, so both listener callbacks run on the UI thread rather than on
     * OkHttp's worker threads.
     */
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    protected Context mContext;
    /**
     * Read when an answer is delivered, not when the request is sent, so setOnRequestCallback
     * redirects answers still in flight; a null listener drops them.
     */
    protected OnRequestCallback mListener;

    public BaseOkHttp(Context context, OnRequestCallback listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public BaseOkHttp(Context context) {
        this(context, null);
    }

    public void setOnRequestCallback(OnRequestCallback listener) {
        this.mListener = listener;
    }

    protected static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    protected FormBody.Builder body() {
        return new FormBody.Builder();
    }

    /** A POST of the body to the path under the mall server's address, tagged with the id. */
    protected Request post(String path, RequestBody body, int requestID) {
        AIJKMallconfig config = AIJKMallconfig.getInstance();
        Request.Builder builder = new Request.Builder().url(config.getBaseUrl() + path).post(body).tag(requestID);
        if (config.getOpenId() != null) builder.header("openid", config.getOpenId());
        if (config.getVersion() != null) builder.header("version", config.getVersion());
        // Without a context no token is read; the token header is added only for a non-empty
        // stored value.
        String token = mContext == null ? "" : (String) SessionData.getObject(mContext, "TOKEN", "");
        if (token.length() > 0) builder.header("token", token);
        return builder.build();
    }

    protected void doRequst(final Request request) {
        final int requestID = request.tag() instanceof Integer ? (Integer) request.tag() : 0;
        // Read before enqueueing, because the body is needed later to judge whether a next page
        // exists.
        final int pageSize = pageSizeOf(request.body());
        Logger.i("mall --> " + request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                deliverFailure(call, requestID, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(call, requestID, "服务器异常(" + response.code() + ")");
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    // A missing code reads as 0 and is treated as a failure; a null or missing msg
                    // becomes an empty string.
                    final int code = json.optInt("code");
                    final String msg = json.isNull("msg") ? "" : json.optString("msg");
                    if (code != CODE_SUCCESS) {
                        deliverFailure(call, requestID, msg);
                        return;
                    }
                    final NetResult result = new NetResult();
                    result.setCode(code);
                    result.setMsg(msg);
                    result.setTag(requestID);
                    // A success with null or absent data still reaches onSucsess, with no data set
                    // and hasNext left untouched.
                    if (!json.isNull("data")) {
                        String data = json.get("data").toString();
                        result.setData(data);
                        // Responses arrive on OkHttp threads, so the lock keeps one instance's
                        // parserData calls from overlapping.
                        synchronized (BaseOkHttp.this) {
                            parserData(requestID, data, result);
                        }
                        // a page as long as the one asked for may have a next one
                        if (result.getResultList() != null && pageSize > 0) {
                            // For example, with pagesize 10 a list of 10 items sets hasNext true
                            // and a list of 7 sets it false; a missing or zero pagesize leaves it
                            // unset.
                            result.setHasNext(result.getResultList().size() >= pageSize);
                        }
                    }
                    sMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onSucsess(call, requestID, code, msg, result);
                        }
                    });
                } catch (Exception e) {
                    // Text that is not JSON, a value of the wrong type, or any exception from
                    // parserData ends here as a failure with the parse message.
                    deliverFailure(call, requestID, "数据解析异常");
                }
            }
        });
    }

    private void deliverFailure(final Call call, final int requestID, final String msg) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onFailure(call, requestID, msg);
            }
        });
    }

    /**
     * The first field named pagesize wins; a non-numeric value, a missing field or a body that is
     * not a FormBody all give 0.
     */
    private static int pageSizeOf(RequestBody body) {
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                if ("pagesize".equals(form.name(i))) {
                    try {
                        return Integer.parseInt(form.value(i));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /** Reads the request's data into the result; runs off the main thread. */
    protected abstract void parserData(int requestID, String data, NetResult rdata) throws Exception;

    /** The list under the key of the data object. */
    protected <T> ArrayList<T> decodeDataToList(String data, String key, Class<T> cls) throws Exception {
        // A missing key gives an empty list; data that is not a JSON object throws, and doRequst
        // reports that as a parse failure.
        JSONObject json = new JSONObject(data);
        return toList(json.optJSONArray(key), cls);
    }

    /** The data itself as a list. */
    protected <T> ArrayList<T> decodeDataToList(String data, Class<T> cls) throws Exception {
        return toList(new JSONArray(data), cls);
    }

    private <T> ArrayList<T> toList(JSONArray array, Class<T> cls) throws Exception {
        ArrayList<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object, else getJSONObject throws and the whole list
                // fails.
                list.add(JSONOpUtils.jsonToBean(array.getJSONObject(i), cls));
            }
        }
        return list;
    }
}
