/*
 * Sends form posts for subclass requests and hands the results to one listener on the main thread.
 * request calls dataStartLoad on the caller's thread; a new thread then posts the form, reads the
 * JSON answer and parses its data. A main-looper Handler then calls requestNeedLogin when needed
 * and onDone, which stores the message and calls dataLoadDone. failNow skips the network and goes
 * straight to onDone.
 */
package com.selverio.android.common.netv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dallavan.baselib.base.AppContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request's parameters as a form to "&lt;the app's API address&gt;&lt;path&gt;" on a
 * background thread and reads the JSON answer {"code": "1" on success, "msg": text, "data": the
 * content}, which the subclass turns into the result's object. The listener hears the code and the
 * result on the main thread; code "-100" also tells it that the user must log in again, and a
 * failed connection gives code "-400".
 */
public abstract class ALDBaseHttpClient {

    private static final String TAG = "ALDBaseHttpClient";

    public static final String CODE_SUCCESS = "1";
    public static final String CODE_NEED_LOGIN = "-100";
    public static final String CODE_NET_ERROR = "-400";

    /**
     * Static, so setDebug switches logging of URLs, bodies, answers and errors for every client at
     * once.
     */
    private static boolean debug;

    public interface DataLoadStateListener {
        void dataLoadDone(ALDBaseHttpClient client, HttpRequestPath path, String jsondata, ALDResult result);

        boolean dataStartLoad(ALDBaseHttpClient client, HttpRequestPath path);

        void requestNeedLogin(ALDBaseHttpClient client, HttpRequestPath path, String errmsg);
    }

    /**
     * Turns the "data" of a successful answer into the result's object.
     */
    protected interface Parser {
        Object parse(Object data) throws Exception;
    }

    protected final Context context;
    private final DataLoadStateListener listener;
    /**
     * Bound to the main looper, so listener calls happen on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread, in onDone.
     */
    private String message;

    public ALDBaseHttpClient(Context context, DataLoadStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    protected void request(final HttpRequestPath path, final Map<String, String> params, final Parser parser) {
        if (listener != null) {
            listener.dataStartLoad(this, path);
        }
        // Each call starts its own thread, so requests run side by side and their answers may
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code;
                String msg = "";
                ALDResult result = new ALDResult();
                try {
                    JSONObject answer = new JSONObject(post(AppContext.getBaseUrl() + path.getPath(), params));
                    // An answer with no "code" counts as the network-error code -400.
                    code = answer.optString("code", CODE_NET_ERROR);
                    msg = answer.optString("msg", "");
                    if (CODE_SUCCESS.equals(code)) {
                        Object data = answer.opt("data");
                        // Data is parsed only on success; with no parser the raw value goes in.
                        // When "data" is absent the object stays null. Example:
                        // {"code":"1","data":[...],"hasNext":true} gives the parsed list with
                        // hasNext true.
                        result.setObj(parser == null || data == null ? data : parser.parse(data));
                        result.setHasNext(answer.optBoolean("hasNext", false));
                    }
                } catch (Exception e) {
                    // Any failure lands here, whether from the connection, a non-JSON answer or
                    // the parser, and ends with code -400 and the text 網络异常 replaced by 网络异常...; a
                    // parser failure leaves the object unset.
                    if (debug) Log.e(TAG, path.getPath(), e);
                    code = CODE_NET_ERROR;
                    msg = "网络异常...";
                }
                // The thread's values are copied into finals for the main-thread Runnable.
                final String finalCode = code;
                final String finalMsg = msg;
                final ALDResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        // A -100 answer calls requestNeedLogin and then still goes on to
                        // dataLoadDone.
                        if (CODE_NEED_LOGIN.equals(finalCode)) {
                            listener.requestNeedLogin(ALDBaseHttpClient.this, path, finalMsg);
                        }
                        onDone(path, finalCode, finalResult, finalMsg);
                    }
                });
            }
        }).start();
    }

    private void onDone(HttpRequestPath path, String code, ALDResult result, String msg) {
        message = msg;
        // The code is passed as the third argument.
        listener.dataLoadDone(this, path, code, result);
    }

    /**
     * Ends a request that can not be sent with code and msg, as an answer would.
     */
    protected void failNow(final HttpRequestPath path, final String code, final String msg) {
        // Posting means the listener hears of the failure after the caller returns, on the main
        // thread, as it would with an answer. requestNeedLogin is not called here, even for -100.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) onDone(path, code, new ALDResult(), msg);
            }
        });
    }

    /**
     * The "msg" of the last answer handed to the listener.
     */
    public String getMessage() {
        return message;
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out. With a=1, b=null and c="x y", the body is a=1&c=x+y, in
            // the map's iteration order.
            if (e.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        if (debug) Log.d(TAG, url + "?" + body);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each timeout is 15 seconds: up to 15 s to connect, and up to 15 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or more makes getInputStream throw, which request turns into -400.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buffer.write(b, 0, n);
            }
            in.close();
            String text = buffer.toString("UTF-8");
            if (debug) Log.d(TAG, text);
            return text;
        } finally {
            // disconnect runs in finally, both after success and after a throw.
            conn.disconnect();
        }
    }
}
