/*
 * Sends GET, JSON POST and multipart upload requests through RetrofitClient, adding a product-code
 * header to each one and, on the POST path for listed services, an MD5 signature header. Each
 * entry point first checks network availability and fails fast with a toast and onFaile(null);
 * otherwise it builds a Flowable of the raw response string and passes it to handelFlowable. That
 * method has Parser turn the string into a ResultModel on an io thread, calls onPrepare when the
 * subscription starts, and delivers onSuccess or onFaile on the main thread. For BaseActivity
 * callers the stream is cut off at DESTROY; other activities get a fragment-manager check instead.
 */
package com.bs.cloud.net.http;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.ralvomex.xlibs.core.MallBaseFragmentActivity;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.http.RetrofitClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.NetworkUtil;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Subscription;

public class NetClient {

    /**
     * 必须进行签名验证的接口
     */
    public static ArrayMap<String, Integer> signMap = new ArrayMap<>();

    static {
        signMap.put("cas.personService", 1);    //人员信息
        signMap.put("cas.familyService", 1);    //人员家庭信息
        signMap.put("cas.cardService", 1);    //银行卡接口
        signMap.put("cas.healthRecordsService", 1);    //健康档案接口
        signMap.put("cas.reportService", 1);    //检查报告接口
        signMap.put("cas.registrationService", 1);    //挂号就医信息接口
        signMap.put("cas.queueService", 1);    //候诊排队接口
    }

    /**
     * headerMap must be non-null because it is written to directly. The param is converted by
     * AESUtils.getDateList before sending, the payload is read from "body", and no sub-list key is
     * used. The log line runs after the request has been queued.
     */
    public static void post(Activity activity, String urlString, ArrayMap<String, String> headerMap, Object param, Class clazz, final Listener listener) {
        headerMap.put("X-Service-Encrypt", "true");//数据加密
        post(activity, urlString, headerMap, AESUtils.getDateList(param), clazz, "body", "", true, listener);
        Log.e("入参：", param.toString());
    }

    /**
     * Same as the shorter overload, except that the caller picks the response key that Parser
     * reads the payload from.
     */
    public static void post(Activity activity, String urlString, ArrayMap<String, String> headerMap, Object param, Class clazz, String id, final Listener listener) {
        headerMap.put("X-Service-Encrypt", "true");
        post(activity, urlString, headerMap, AESUtils.getDateList(param), clazz, "body", id, true, listener);
        Log.e("入参：", param.toString());
    }

    public static void post(Activity activity, String urlString, ArrayMap<String, String> headerMap, Object param, Class clazz, String id,
                            String subListKeyId, boolean needCode, final Listener listener) {
        // Only BaseActivity and MallBaseFragmentActivity get the offline toast; any other activity
        // only sees onFaile(null).
        if (!NetworkUtil.isNetworkAvailable()) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showToast("网络未打开");
            } else if (activity instanceof MallBaseFragmentActivity) {
                ((MallBaseFragmentActivity) activity).showToast("网络未打开");
            }
            if (listener != null)
                listener.onFaile(null);
            return;
        }

        // The header map is null-checked here because this overload can be called with null;
        // addProductName later creates a map in that case.
        if (headerMap != null && signMap.containsKey(headerMap.get("X-Service-Id"))) {
            String token = headerMap.get("X-Access-Token");
            // At least 8 characters are needed because the signature uses characters 4 to 7 of the
            // token; shorter or empty tokens send no signature.
            if (!TextUtils.isEmpty(token) && token.length() >= 8) {
                // For example, a token "abcdefghij" gives "efgh".
                String tokenPart = token.substring(4, 8);
                String[] array = new String[2];
                array[0] = JSON.toJSONString(param);
                array[1] = tokenPart;
                // Sorting makes the concatenation order depend on content rather than position.
                // For example, with param JSON {"a":1} and part "efgh", 'e' sorts before '{', so
                // the hash input is efgh{"a":1}.
                Arrays.sort(array);
                String hash = MD5.getMD5(array[0] + array[1]).toLowerCase();
                String signature = hash;
                headerMap.put("X-Signature", signature);
            }
        }
        headerMap = addProductName(headerMap);
        Flowable flowable = RetrofitClient.getInstance().post2(urlString, headerMap, param);
        handelFlowable(activity, clazz, id, subListKeyId, needCode, listener, flowable);
    }

    @NonNull
    private static ArrayMap<String, String> addProductName(ArrayMap<String, String> headerMap) {
        if (headerMap == null) {
            headerMap = new ArrayMap<>();
        }
        headerMap.put("B-Product-Code", "hcn.chaoyang.doctor_android");
        return headerMap;
    }

    /**
     * 设置头像
     */
    public static void uploadHead(com.dallavan.baselib.ui.base.BaseActivity activity, String urlString, String picLocalUrl, String filePno, ArrayMap<String, String> headMap,
                                  Class clazz, String id, final Listener listener) {
        // Called from FastHttp with the local file path and the form part name "file".
        if (!NetworkUtil.isNetworkAvailable()) {
            activity.showToast("网络未打开");
            if (listener != null)
                listener.onFaile(null);
            return;
        }
        headMap = addProductName(headMap);
        Flowable flowable = RetrofitClient.getInstance().postHeader2(urlString,
                picLocalUrl, filePno, headMap);
        // Uses the overload without a sub-list key, so Parser receives an empty one.
        handelFlowable(activity, clazz, id, true, listener, flowable);
    }

    public static void uploadFile(com.dallavan.baselib.ui.base.BaseActivity activity, String urlString, java.util.Map<String, ?> params, List<String> fileKeys,
                                  java.util.Map<String, String> headers, Class clazz, String id, final Listener listener) {
        if (!NetworkUtil.isNetworkAvailable()) {
            activity.showToast("网络未打开");
            if (listener != null)
                listener.onFaile(null);
            return;
        }
        // The caller's headers are copied into a fresh map, so the product-code header is not
        // added to the caller's map.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        if (headers != null) {
            headMap.putAll(headers);
        }
        headMap = addProductName(headMap);
        ArrayMap<String, String> form = new ArrayMap<>();
        if (params != null) {
            for (java.util.Map.Entry<String, ?> e : params.entrySet()) {
                // Each form value is turned into text with String.valueOf; a null value stays null
                // rather than becoming the string "null".
                form.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        Flowable<String> flowable = RetrofitClient.getInstance().postFiles(urlString, form, fileKeys, headMap);
        handelFlowable(activity, clazz, id, true, listener, flowable);
    }

    private static void handelFlowable(final Activity activity, final Class clazz, final String id, final boolean needCode,
                                       final Listener listener, Flowable flowable) {
        handelFlowable(activity, clazz, id, "", needCode, listener, flowable);
    }

    /**
     * Both subscriber branches treat each emission as a ResultModel, because the map step below
     * replaces the raw string with Parser's result.
     */
    private static void handelFlowable(final Activity activity, final Class clazz, final String id, final String subListKeyId,
                                       final boolean needCode, final Listener listener, Flowable flowable) {
        flowable = flowable.map(new Function<String, ResultModel>() {
            @Override
            public ResultModel apply(@io.reactivex.annotations.NonNull String jsonStr) throws Exception {
                // Parser catches its own parsing exceptions and returns a model with statue 2.
                // Such cases therefore reach onSuccess, not onError.
                return Parser.getInstance().parserSpData(jsonStr, clazz, id, subListKeyId, needCode);
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Subscription subscription) throws Exception {
                if (listener != null) {
                    listener.onPrepare();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        if (activity instanceof BaseActivity) {
            // Once the activity emits DESTROY the stream ends without calling onNext or onError,
            // so no listener callback runs after destruction.
            flowable.compose(RxLifecycle.bindUntilEvent(((BaseActivity) activity).lifecycle(), ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理结果
                    .subscribe(new FlowableSubscriber<Object>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            //不限制背压大小
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Object result) {
                            // 处理请求返回的json数据
                            ResultModel model = (ResultModel) result;
                            if (listener != null)
                                listener.onSuccess(model);
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            String msg = "";
                            // Only a socket timeout gets a separate message; every other error,
                            // including non-network ones, shows the generic failure text.
                            if (t instanceof SocketTimeoutException) {
                                msg = "请求超时";
                            } else {
                                msg = "请求失败";
                            }
                            ((BaseActivity) activity).showToast(msg);
                            if (listener != null) {
                                listener.onFaile(t);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Without a lifecycle binding, delivery after destruction is guarded in onNext
            // instead.
            flowable.observeOn(AndroidSchedulers.mainThread()) //回到主线程处理结果
                    .subscribe(new FlowableSubscriber<Object>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            //不限制背压大小
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Object result) {
                            // 处理请求返回的json数据
                            ResultModel model = (ResultModel) result;
                            // A FragmentActivity whose fragment manager is already destroyed gets
                            // no onSuccess, while any other Activity always does. onError below
                            // has no such check.
                            if (listener != null &&
                                    (activity instanceof android.support.v4.app.FragmentActivity ? !((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().isDestroyed() : true))
                                listener.onSuccess(model);
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            String msg = "";
                            if (t instanceof SocketTimeoutException) {
                                msg = "请求超时";
                            } else {
                                msg = "请求失败";
                            }
                            // Only MallBaseFragmentActivity shows the toast; other activities just
                            // receive onFaile.
                            if (activity instanceof MallBaseFragmentActivity) {
                                ((MallBaseFragmentActivity) activity).showToast(msg);
                            }
                            if (listener != null) {
                                listener.onFaile(t);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Reads the payload from "body" with code checking on.
     */
    public static void get(com.dallavan.baselib.ui.base.BaseActivity activity, String urlString, ArrayMap<String, String> headMap, Class clazz, final Listener listener) {
        get(activity, urlString, headMap, clazz, "body", true, listener);
    }

    /**
     * headMap may be null; addProductName creates one.
     */
    public static void get(com.dallavan.baselib.ui.base.BaseActivity activity, String urlString, ArrayMap<String, String> headMap, Class clazz, String id,
                           boolean needCode, final Listener listener) {
        if (!NetworkUtil.isNetworkAvailable()) {
            activity.showToast("网络未打开");
            if (listener != null)
                listener.onFaile(null);
            return;
        }
        headMap = addProductName(headMap);
        Flowable flowable = RetrofitClient.getInstance().get2(urlString, headMap);

        handelFlowable(activity, clazz, id, needCode, listener, flowable);
    }

    /**
     * onPrepare fires when the subscription starts. onSuccess receives the parsed model, which can
     * still carry a rejected or failed status. onFaile receives null when offline, otherwise the
     * stream error.
     */
    public interface Listener<T> {

        void onPrepare();

        void onSuccess(ResultModel<T> result);

        void onFaile(Throwable e);
    }
}
