/*
 * Builds the Retrofit instance from which API service proxies are created. The OkHttp client keeps
 * up to 8 idle connections for 5000 seconds and does not retry failed connections. It uses
 * 5-second connect and write timeouts and adds a header interceptor. Logging depends on
 * NetConfig.curLogType and NetInit.isDebug(). For one configured base URL, a certificate from raw
 * resources is handed to SSLTools to build the SSL setup.
 */
package com.dallavan.userActionRecorder.net.init;

import android.content.Context;

import com.dallavan.userActionRecorder.R;
import com.dallavan.userActionRecorder.net.interceptor.HeaderInterceptor;
import com.dallavan.userActionRecorder.net.interceptor.NetLogInterceptor;
import com.dallavan.userActionRecorder.net.utils.SSLTools;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {

    private Retrofit retrofit;

    /**
     * Milliseconds, so 5 seconds. Only connect and write use it, and the read timeout stays at
     * OkHttp's default.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 5000;

    public NetManager(Context context) {
        this(context, NetInit.getBaseUrl());
    }

    public NetManager(Context context, String baseUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(8, 5000, TimeUnit.SECONDS))
                .retryOnConnectionFailure(false)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor()); //设置请求头拦截器;

        // The two branches exclude each other. Type 1 logs full bodies as a network interceptor,
        // which sees each request as sent over the wire. Otherwise, debug mode adds
        // NetLogInterceptor as an application interceptor.
        if (NetConfig.curLogType == 1) {//设置日志级别
            builder.addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        } else if (NetInit.isDebug()) { //debug模式下打印log.错误
            builder.addInterceptor(new NetLogInterceptor());
        }

        // 添加信任证书
        InputStream[] certificates = null;

        // This is an exact string comparison, so a base URL that differs even by a trailing slash
        // loads no certificate and passes null to SSLTools.
        if (context.getString(R.string.recorder_neturl_mp).equals(baseUrl))
            certificates = new InputStream[]{context.getResources().openRawResource(R.raw.networklib_mp)};

        final SSLTools.SSLParams sslParams = SSLTools.getSslSocketFactory(certificates, null, null);
        // When SSLTools returns null, OkHttp keeps its default socket factory and hostname
        // verifier.
        if (null != sslParams) {
            builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.x509TrustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates to the platform's default verifier, so hostname checks match those
                    // of HttpsURLConnection.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);//是否验证通过
                }
            });
        }

        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Each call returns a proxy that sends requests through this instance's client and base URL.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
}
