package com.ralvomex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvomex.mall.model.LoginModel;
import com.ralvomex.mall.model.MallParmsModel;
import com.ralvomex.mall.model.WXPayModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.XMallDetailAct;
import com.ralvomex.mall.view.mallManage.MallManageAct;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.logger.Logger;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.LogCat;

import okhttp3.Call;

/**
 * The mall's settings, given by the host app (server address and account, WeChat key, the
 * user's data for registering, the payment delegate), and the mall's entry points: checking,
 * opening and logging in to the doctor's mall, and opening its screens. The mall account's id is
 * kept in the session under "ID", which the mall's requests send as openUid.
 */
public class AIJKMallconfig {
    private static AIJKMallconfig sInstance;

    private Application mApplication;
    private String mWXKey;
    private int mPaySource;
    private String mBaseUrl;
    private String mOpenId;
    private String mSecret;
    private String mVersion;
    private Class<? extends Activity> mMainActivity;
    private OnRegisterListener mOnRegisterListener;
    private PayDelegate mPayDelegate;
    private OnBuyBtnClickListener mOnBuyBtnClickListener;

    public static synchronized AIJKMallconfig getInstance() {
        if (sInstance == null) {
            sInstance = new AIJKMallconfig();
        }
        return sInstance;
    }

    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
        LogCat.setDebug(debug);
    }

    public AIJKMallconfig setWXKey(String key) {
        mWXKey = key;
        return this;
    }

    public String getWXKey() {
        return mWXKey;
    }

    public AIJKMallconfig setPaySource(int paySource) {
        mPaySource = paySource;
        return this;
    }

    /** The mall server's address (ending in "/"), the app's account on it and the API version. */
    public AIJKMallconfig setConfig(String baseUrl, String openId, String secret, String version) {
        mBaseUrl = baseUrl;
        mOpenId = openId;
        mSecret = secret;
        mVersion = version;
        return this;
    }

    public String getBaseUrl() {
        return mBaseUrl == null ? "" : mBaseUrl;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getAgreementServerUrl() {
        return getBaseUrl() + "app/agreement/server.html";
    }

    public AIJKMallconfig setMainActivity(Class<? extends Activity> mainActivity) {
        mMainActivity = mainActivity;
        return this;
    }

    public AIJKMallconfig setOnRegisterListener(OnRegisterListener listener) {
        mOnRegisterListener = listener;
        return this;
    }

    public AIJKMallconfig setPayDelegate(PayDelegate delegate) {
        mPayDelegate = delegate;
        return this;
    }

    public AIJKMallconfig setOnBuyBtnClickListener(OnBuyBtnClickListener listener) {
        mOnBuyBtnClickListener = listener;
        return this;
    }

    public OnBuyBtnClickListener getOnBuyBtnClickListener() {
        return mOnBuyBtnClickListener;
    }

    public void build(Application application) {
        mApplication = application;
    }

    public static boolean isLogin(Context context) {
        return ((String) SessionData.getObject(context, "ID", "")).length() > 0;
    }

    /** Forgets the mall account. */
    public static void logout(Context context) {
        SessionData.setObject(context, "ID", null);
        SessionData.setObject(context, "TOKEN", null);
    }

    /**
     * Asks the server for the doctor's mall: success when it is open; otherwise the failure
     * message is the status, "-1" for no mall yet and "0" for a disabled one.
     */
    public static void checkMall(Context context, final OnRequestCallbackX callback) {
        MallParmsModel parms = prepare(context, callback);
        if (parms == null) return;
        new HttpMall(context, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String msg) {
                callback.onFailureX(msg);
            }

            @Override
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {
                Object status = result.getResultData();
                if (status == null) {
                    callback.onFailureX("-1");
                } else if ((Integer) status == 1) {
                    callback.onSucsessX();
                } else {
                    callback.onFailureX(String.valueOf(status));
                }
            }
        }).HttpCheckMallStatus(parms.extUid);
    }

    /** Opens (applies for) the doctor's mall with the user's data. */
    public static void openMall(final Context context, final OnRequestCallbackX callback) {
        MallParmsModel p = prepare(context, callback);
        if (p == null) return;
        new HttpMall(context, loginCallback(context, callback)).HttpOpenMall(null, p.birthday, null, p.extUid,
                p.gender, p.idcard, p.idcardType, p.mobile, p.realname, p.realname, p.realnameAuth, p.username);
    }

    /** Logs in to the mall with the user's data and keeps the account. */
    public static void loginMall(final Context context, final OnRequestCallbackX callback) {
        MallParmsModel p = prepare(context, callback);
        if (p == null) return;
        new HttpMall(context, loginCallback(context, callback)).HttpAutoLogin(p.birthday, p.channel, p.extUid,
                p.gender, p.idcard, p.idcardType, p.mobile, 1, p.realname, p.realnameAuth, p.username);
    }

    private static OnRequestCallback loginCallback(final Context context, final OnRequestCallbackX callback) {
        return new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String msg) {
                callback.onFailureX(msg);
            }

            @Override
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {
                LoginModel login = (LoginModel) result.getResultData();
                if (login == null || login.openUid == null) {
                    callback.onFailureX(msg);
                    return;
                }
                SessionData.setObject(context, "ID", login.openUid);
                SessionData.setObject(context, "TOKEN", login.token);
                callback.onSucsessX();
            }
        };
    }

    /** The user's data from the host app, or null (and a failure) when it gives none. */
    private static MallParmsModel prepare(Context context, OnRequestCallbackX callback) {
        OnRegisterListener listener = getInstance().mOnRegisterListener;
        MallParmsModel parms = listener == null ? null : listener.onPrepareRegister(context);
        if (parms == null) {
            callback.onFailureX("请先完善个人信息");
        }
        return parms;
    }

    /** Opens the doctor's goods management, with the category id as "Key1" of the bundle. */
    public static void openMallManage(Context context, Bundle bundle) {
        start(context, new Intent(context, MallManageAct.class).putExtras(bundle));
    }

    public static void openGoodsDetail(Context context, long goodsCommonid) {
        start(context, new Intent(context, XMallDetailAct.class).putExtra("Key1", goodsCommonid));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnRegisterListener {
        /** The user's data to register or log in with, or null to refuse. */
        MallParmsModel onPrepareRegister(Context context);
    }

    /** Starts a payment in the host app, which reports back to the activity. */
    public interface PayDelegate {
        void onStartAliPay(MallBaseActivity activity, String payArgument);

        void onStartWeChatPay(MallBaseActivity activity, WXPayModel payArgument);
    }

    public interface OnBuyBtnClickListener {
        void onBuybtnClick(Activity activity);
    }

    public interface OnRequestCallbackX {
        void onFailureX(String msg);

        void onSucsessX();
    }
}
