package com.dallavan.baselib.http;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.dev.SelfLogger;
import com.dallavan.baselib.log.AppLogger;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends the app's requests to the server address given to {@link AppContext} (a path such as
 * "*.jsonRequest" is taken relative to it, a full URL as is) and hands back each answer's text.
 * An HTTP status other than 200 is also broadcast with the header action, its "code" extra the
 * status, so the open screen can react (log out, show a toast).
 */
public class RetrofitClient {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static RetrofitClient instance;

    private final String baseUrl;
    private final Api api;

    interface Api {
        @POST
        Flowable<String> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

        @GET
        Flowable<String> get(@Url String url, @HeaderMap Map<String, String> headers);

        @FormUrlEncoded
        @POST
        Call<String> postForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> fields);
    }

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderCodeInterceptor())
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * The client for the current server address; a new one when the address has changed (the app
     * can switch servers).
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null || !instance.baseUrl.equals(AppContext.getBaseUrl())) {
            instance = new RetrofitClient(AppContext.getBaseUrl());
        }
        return instance;
    }

    /**
     * Posts param as a JSON body (the same text the app signs) with the given headers.
     */
    public Flowable<String> post2(String url, ArrayMap<String, String> headers, Object param) {
        String json = JSON.toJSONString(param);
        if (AppLogger.isDebug()) {
            SelfLogger.OUT_LOG += "<font color='blue'>--> POST " + url + "</font><p>" + headers + "<p>" + json + "<p>";
        }
        return api.post(url, headers(headers), RequestBody.create(JSON_TYPE, json));
    }

    public Flowable<String> get2(String url, ArrayMap<String, String> headers) {
        if (AppLogger.isDebug()) {
            SelfLogger.OUT_LOG += "<font color='blue'>--> GET " + url + "</font><p>" + headers + "<p>";
        }
        return api.get(url, headers(headers));
    }

    /**
     * Posts the fields as an URL-encoded form.
     */
    public Call<String> postForm(String url, ArrayMap<String, String> headers, ArrayMap<String, Object> params) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return api.postForm(url, headers(headers), fields);
    }

    /**
     * Uploads one local file as a multipart part named partName.
     */
    public Flowable<String> postHeader2(String url, String localPath, String partName, ArrayMap<String, String> headers) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(localPath);
        builder.addFormDataPart(partName, file.getName(), RequestBody.create(FILE_TYPE, file));
        return api.post(url, headers(headers), builder.build());
    }

    /**
     * Uploads the text fields and the local files (each as a part named "file") in one multipart
     * request.
     */
    public Flowable<String> postFiles(String url, ArrayMap<String, String> params, List<String> filePaths,
                                      ArrayMap<String, String> headers) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                parts++;
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
                parts++;
            }
        }
        if (parts == 0) {
            // A multipart body needs at least one part.
            return api.post(url, headers(headers), RequestBody.create(FILE_TYPE, new byte[0]));
        }
        return api.post(url, headers(headers), builder.build());
    }

    private static Map<String, String> headers(ArrayMap<String, String> headers) {
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Broadcasts a status other than 200 to the screens with the header action.
     */
    static class HeaderCodeInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            Context context = AppContext.getContext();
            String action = AppContext.getHttpHeaderAction();
            if (response.code() != 200 && context != null && action != null) {
                Intent intent = new Intent(action);
                intent.putExtra("code", String.valueOf(response.code()));
                context.sendBroadcast(intent);
            }
            return response;
        }
    }

    /**
     * Reads each answer as plain text.
     */
    static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
