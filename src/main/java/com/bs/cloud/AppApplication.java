/*
 * Sets up the app's process-wide services and keeps the signed-in user's session data. The setup
 * runs in initDate, not onCreate, which only calls the superclass. initDate configures networking,
 * RongCloud IM, JPush, the Baidu map SDK, Fresco and logging, tracks live activities through
 * lifecycle callbacks, and wires the mall's registration and payment hooks into a shared PayUtil.
 * Session values live in fields that mirror TPreferences string keys: each setter writes both,
 * each getter returns the field or lazily parses the stored copy, and setIndexInfo also drives IM
 * and recorder login and logout. appApplication and payUtil are assigned only in initDate, so pay
 * and the dialog overloads that pass appApplication rely on it having run.
 */
package com.bs.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.model.MallParmsModel;
import com.ralvomex.mall.model.WXPayModel;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.ActivityLifecycleCallbacksCompat;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.app.im.extensionModule.MyExtensionModule;
import com.bs.cloud.activity.app.im.message.CustomizeMessage;
import com.bs.cloud.activity.app.im.message.CustomizeMessageItemProvider;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.update.UpdateInfo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.bs.cloud.util.PayUtil;
import com.bs.cloud.util.RecorderUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.selsalor.excalibur.net.LSeaRequestClient;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用所使用的的Application
 */
public class AppApplication extends StepBaseApplication {
    public static int messageCount;   //未读消息数
    private BDLocation location;        // 定位信息
    private LoginUser loginUser;
    private IndexVo indexVo;
    private ArrayList<ModuleVo> moduleList;
    private ArrayList<BannerVo> bannerList;
    private String accessToken;
    private String chat;
    private String type;
    private String userPhone;
    /**
     * Static handle to this instance, assigned partway through initDate; until then it is null,
     * and the short showDialog overloads pass that null on to getDialogContext.
     */
    public static AppApplication appApplication;
    /**
     * Single payment helper shared by every mall payment; created in initDate and re-initialised
     * by each pay call.
     */
    private PayUtil payUtil;
    /**
     * The one dialog this class shows; showDialog refuses to build a new one while this is still
     * showing.
     */
    private Dialog alertDialog;

    /**
     * Only delegates to the superclass, so none of the SDK or session setup happens until initDate
     * is called separately.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Ordered startup: debug flag first, then network constants, IM, push, maps, images, logging,
     * payment, activity tracking, and the mall last because it needs appApplication and payUtil
     * already set.
     */
    public void initDate() {
        final TPreferences preferences = new TPreferences(this);
        // Constants.DEBUG is read from the stored "debug" flag (false when absent) and then
        // controls the recorder, Fresco logging, AppLogger, Logger and the mall debug mode below.
        Constants.DEBUG = preferences.getBooleanData("debug", false);
        // Registers the preferences instance in the inherited serviceMap under a fixed key so
        // other code can look it up.
        serviceMap.put("com.dallavan.app.preferences", preferences);
        // Runs before the recorder and AppContext calls, which both read Constants.HttpApiUrl.
        NetEnvironmentUtil.initConstans(getApplicationContext());
        RecorderInit.init(this, Constants.DEBUG)
                .setNetUrl(Constants.HttpApiUrl);
        AppContext.initialize(getApplicationContext(), Constants.HttpApiUrl
                , "com.bs.cloud.doc.chaoyang.http.header.action");
        //融云初始化
        IMKit.init(this, "RONG_CLOUD_APP_KEY");
        //融云注册自定义消息
        RongIM.registerMessageType(CustomizeMessage.class);
        // The item provider is registered right after its message type so RongIM can render
        // CustomizeMessage entries.
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        // 给 RongCloud 设置 ExtensionModule
        setMyExtensionModule();
        // 极光推送
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);              // 初始化 JPush
        // Network request logging follows its own Constants flag, separate from Constants.DEBUG.
        LSeaRequestClient.setDebug(Constants.SelsaLorSet);
        SDKInitializer.initialize(getApplicationContext());

        // In debug builds Fresco gets a RequestLoggingListener and verbose FLog output; otherwise
        // it starts with its defaults.
        if (Constants.DEBUG) {
            // 创建RequestListener监听图片请求过程
            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestLoggingListener());
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setRequestListeners(listeners)
                    .build();
            Fresco.initialize(getApplicationContext(), config);
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        } else {
            Fresco.initialize(getApplicationContext());
        }

        // From here on the static handle is valid; payUtil and the mall config below both use it.
        appApplication = AppApplication.this;

        // Called only for its side effect; the returned instance is discarded.
        LocalDataUtil.getInstance();

        AppLogger.setDebug(Constants.DEBUG);

        FileUriPermissionCompat.init("com.bs.cloud.doc.chaoyang.FileProvider");

        // Logger prints two stack frames per message without thread info, and logs nothing at all
        // unless Constants.DEBUG is true.
        Logger.init().methodCount(2)
                .hideThreadInfo()
                .logLevel(Constants.DEBUG ? LogLevel.FULL : LogLevel.NONE)
                .methodOffset(0);

        // payUtil has to exist before initAIJKMall, because the mall's pay delegate calls pay,
        // which dereferences it.
        payUtil = new PayUtil(appApplication);
        // 记录打开的Activity，销毁时移除
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompat(){
            @Override
            public void onActivityResumed(Activity activity) {
                // Identity check against every tracked activity, so an activity resumed many times
                // is added only once.
                for (Activity item : ActivityManager.getInstance().getAllActivity()) {
                    if (item == activity) {
                        return;
                    }
                }
                ActivityManager.getInstance().add(activity);
            }
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities leave the list, so getDialogContext never picks one after
                // onDestroy.
                ActivityManager.getInstance().remove(activity);
            }
        });

        // Mall setup comes last; it passes appApplication to build and its pay delegate calls pay,
        // so both fields must already be set.
        initAIJKMall();
    }

    /**
     * Swaps RongCloud's first DefaultExtensionModule for MyExtensionModule; if the manager returns
     * null or holds no default module, nothing is registered.
     */
    private void setMyExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    /**
     * 医生资料是否完整
     *
     * @return
     */
    public boolean hasCompleteInfo() {
        // Called for its side effect: it loads and caches indexVo from preferences when the field
        // is still null.
        getIndexInfo();
        if (indexVo != null) {
            // Completeness means only that a doctor object exists; none of its fields are checked.
            if (indexVo.doctor != null) return true;
        }
        return false;
    }

    /**
     * 清除本地缓存的用户信息
     */
    public void clearInfo() {
        // setLoginUser(null) runs before setIndexInfo(null), so the recorder logout and IM logout
        // happen after the user is already cleared; chat, type and userPhone stay stored.
        setLoginUser(null);
        setIndexInfo(null);
        setModuleList(null);
        setAccessToken(null);
        setLocation(null);
        setBannerList(null);
        setLoginState(false);
    }

    /**
     * Always false; no visitor state is tracked here.
     */
    public boolean isVisitor() {
        return false;
    }

    /**
     * 初始化云店商城
     */
    private void initAIJKMall() {
        // Mall config: debug mode follows Constants.DEBUG, pay source 4 and API version "1.0" are
        // passed as fixed values, and the key, URL, openid and secret come from string resources.
        AIJKMallconfig.setDebug(Constants.DEBUG);
        AIJKMallconfig.getInstance().setWXKey(getString(R.string.aijk_mall_weixin_key))
                .setPaySource(4)    // 设置支付来源
                .setConfig(getString(R.string.aijk_mall_url),
                        getString(R.string.aijk_mall_openid),
                        getString(R.string.aijk_mall_secret), "1.0") //  设置用户账号信息
                .setMainActivity(MainTabActivity.class)          // 设置商城首页面
                .setOnRegisterListener(new AIJKMallconfig.OnRegisterListener() {      // 设置注册/账号绑定参数
                    @Override
                    public MallParmsModel onPrepareRegister(Context context) {
                        // With no doctor info, the user gets a prompt and the mall gets null, so
                        // no registration parameters are sent.
                        if (!AppApplication.this.hasCompleteInfo()){
                            // In this overload the first label goes to the right button and the
                            // second to the left, so the right "取消" button only closes the dialog
                            // and the left "完善信息" button opens MyInfoActivity.
                            showDialog("提示", "请先完善证件信息", "取消", "完善信息",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent toIntent = new Intent(appApplication, MyInfoActivity.class);
                                    // NEW_TASK is needed because the intent is started from the
                                    // application context, not from an activity.
                                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(toIntent);
                                }
                            });
                            return null;
                        }

                        // Re-checks the cached indexVo; it was loaded by hasCompleteInfo above, so
                        // a null here makes the method return null.
                        if (indexVo != null && indexVo.doctor != null) {
                            MallParmsModel parmsModel = new MallParmsModel();
                            // 平台  channel值为3
                            parmsModel.channel = 3;
                            // 生日,格式：yyyyMMdd
                            if (indexVo.doctor.dob != null) {
                                // The date of birth is formatted as yyyyMMdd (for example, 5 March
                                // 1980 becomes "19800305") and left unset when dob is null.
                                parmsModel.birthday = DateUtil.getDateTime("yyyyMMdd", indexVo.doctor.dob);
                            }
                            // 用户id
                            parmsModel.extUid = indexVo.doctor.doctorId;
                            // 性别
                            try {
                                // A non-numeric or null sex makes parseInt throw
                                // NumberFormatException, which is caught, so gender keeps its
                                // default and registration still continues.
                                parmsModel.gender = Integer.parseInt(indexVo.doctor.sex);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // 证件号码
                            parmsModel.idcard = indexVo.doctor.idCard;
                            // 证件类型
                            parmsModel.idcardType = 1;
                            // 电话号码
                            parmsModel.mobile = indexVo.doctor.phoneNo;
                            // 真实姓名
                            parmsModel.realname = indexVo.doctor.doctorName;
                            // 真实性认证
                            parmsModel.realnameAuth = 3;
                            // 用户名
                            // username=mobile
                            parmsModel.username = indexVo.doctor.phoneNo;
                            return parmsModel;
                        }
                        return null;
                    }
                })
                .setPayDelegate(new AIJKMallconfig.PayDelegate() {
                    @Override
                    public void onStartAliPay(MallBaseActivity activity, String payArgument) {
                        // "02" selects the Alipay branch in pay, and the argument string is passed
                        // on unchanged.
                        pay(activity, "02", payArgument);
                    }

                    @Override
                    public void onStartWeChatPay(MallBaseActivity activity, WXPayModel payArgument) {

                        // The WeChat fields are repacked into a JSON object with the lowercase key
                        // names shown, then sent as a string with type "03".
                        JSONObject info = new JSONObject();
                        try {
                            info.put("appid", payArgument.appId);
                            info.put("partnerid", payArgument.partnerId);
                            info.put("package", payArgument.packageValue);
                            info.put("timestamp", payArgument.timeStamp);
                            info.put("sign", payArgument.sign);
                            info.put("noncestr", payArgument.nonceStr);
                            info.put("prepayid", payArgument.prepayId);
                            pay(activity, "03", info.toString());
                        } catch (JSONException e) {
                            // If building the JSON fails, pay is never called and the activity
                            // gets none of its paySuccess, payFailed or payCancel callbacks.
                            e.printStackTrace();
                        }
                    }
                })
                .build(appApplication);
    }

    /**
     * Starts one payment through the shared payUtil and sends the result back to the mall
     * activity. An unknown payType sets the listener but starts nothing.
     */
    private void pay(final MallBaseActivity activity, String payType, String data) {
        payUtil.init();
        payUtil.setPayResultListener(new PayUtil.PayResultListener() {
            @Override
            public void result(String payCode, String resultType, String resultMessage) {
                // payUtil is torn down before the activity is notified, on every result path and
                // on error.
                payUtil.destroy();
                // 支付  成功
                if (TextUtils.equals(resultType, "1")) {
                    activity.paySuccess();
                }
                // 支付  失败
                else if (TextUtils.equals(resultType, "0")) {
                    activity.payFailed();
                }
                // 支付  取消
                else if (TextUtils.equals(resultType, "3")) {

                    activity.payCancel();
                }
                // 支付  中
                else if (TextUtils.equals(resultType, "2")) {
                }
            }

            @Override
            public void error(String payCode, String key, Throwable exception) {
                payUtil.destroy();
                // Any error is reported to the activity as a failed payment.
                activity.payFailed();
            }
        });
        switch (payType) {
            case "02":             // 支付宝支付
                payUtil.goAlipay(activity, data);
                break;
            case "03":             // 微信支付
                payUtil.goWechatPay(data);
                break;
            default:
                break;
        }
    }


    @Override
    public String getTag() {
        // Overrides the base class tag with a fixed string.
        return "hcndoc";
    }

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    /**
     * Appends the logged-in userId to the prefix, for example type "im" with userId "123" gives
     * "im123"; with no login user the result is the prefix alone, and a null prefix becomes
     * "null".
     */
    public String getUserIdentification(String type) {
        return type + (getLoginUser() != null ? getLoginUser().userId : "");
    }

    /**
     * 存储登录情况
     *
     * @param state
     */
    public void setLoginState(boolean state) {
        // Only a flag in preferences; clearInfo resets it to false.
        TPreferences.getInstance().setBooleanData("loginState", state);
    }

    /**
     * 登录情况
     *
     * @return
     */
    public static boolean getLoginState() {
        // Static, so it reads preferences directly without touching any instance fields.
        return TPreferences.getInstance().getBooleanData("loginState");
    }

    /**
     * 存储升级信息
     *
     * @param updateInfo
     */
    public void setNewVersion(UpdateInfo updateInfo) {
        // A null update is stored as null, and getNewVersion then reads it back as absent.
        TPreferences.getInstance().setStringData("newVersionInfo", updateInfo != null ? JSON.toJSONString(updateInfo) : null);
    }

    /**
     * 读取升级信息
     *
     * @return
     */
    public UpdateInfo getNewVersion() {
        String data = TPreferences.getInstance().getStringData("newVersionInfo");
        // An empty or missing entry gives null instead of a parse attempt.
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        return JSON.parseObject(data, UpdateInfo.class);
    }

    /**
     * 存储登录用户信息
     *
     * @param loginUser
     */
    public void setLoginUser(LoginUser loginUser) {
        // Updates the cached field and the stored JSON together, so getLoginUser stays consistent
        // after a restart; the getters below for modules, banners, chat, index info, token, type
        // and phone follow the same cache-then-preferences pattern.
        this.loginUser = loginUser;
        if (loginUser != null) {
            TPreferences.getInstance().setStringData("loginUser", JSON.toJSONString(loginUser));
        } else {
            TPreferences.getInstance().setStringData("loginUser", null);
        }
    }

    /**
     * 获取登录用户
     *
     * @return
     */
    public LoginUser getLoginUser() {
        // A cached value wins; preferences are parsed only when the field is null, and the result
        // is cached for later calls.
        if (loginUser != null) {
            return loginUser;
        }
        String data = TPreferences.getInstance().getStringData("loginUser");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        loginUser = JSON.parseObject(data, LoginUser.class);
        return loginUser;
    }

    /**
     * 存储功能信息
     *
     * @param moveList
     */
    public void setModuleList(ArrayList<ModuleVo> moveList) {
        // Same write-through as setLoginUser, under the "moduleList" key.
        this.moduleList = moveList;
        if (moveList != null) {
            TPreferences.getInstance().setStringData("moduleList", JSON.toJSONString(moveList));
        } else {
            TPreferences.getInstance().setStringData("moduleList", null);
        }
    }

    /**
     * 获取功能信息
     *
     * @return
     */
    public ArrayList<ModuleVo> getModuleList() {
        // An empty stored string returns null and leaves the field null, so the next call checks
        // preferences again.
        if (moduleList != null) {
            return moduleList;
        }
        String data = TPreferences.getInstance().getStringData("moduleList");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        moduleList = (ArrayList) JSON.parseArray(data, ModuleVo.class);
        return moduleList;
    }

    /**
     * 设置Banner
     *
     * @param bannerList
     */
    public void setBannerList(ArrayList<BannerVo> bannerList) {
        // Same write-through as setLoginUser, under the "bannerList" key.
        this.bannerList = bannerList;
        if (bannerList != null) {
            TPreferences.getInstance().setStringData("bannerList", JSON.toJSONString(bannerList));
        } else {
            TPreferences.getInstance().setStringData("bannerList", null);
        }
    }

    /**
     * 获取Banner
     *
     * @return
     */
    public ArrayList<BannerVo> getBannerList() {
        // Lazily parsed from the stored JSON array when not cached.
        if (bannerList != null) {
            return bannerList;
        }
        String data = TPreferences.getInstance().getStringData("bannerList");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        bannerList = (ArrayList) JSON.parseArray(data, BannerVo.class);
        return bannerList;
    }

    public void setUserInfo(UserInfoVo userInfoVo) {
        // Ignored when no index info exists; otherwise it goes through setIndexInfo, so it also
        // re-persists, re-logs the recorder and refreshes IM user info.
        indexVo = getIndexInfo();
        if (indexVo == null) return;
        indexVo.person = userInfoVo;
        setIndexInfo(indexVo);
    }

    public UserInfoVo getUserInfo() {
        // getIndexInfo fills the indexVo field, which is why the field is read again after the
        // call.
        if (indexVo != null) {
            return indexVo.person;
        }
        getIndexInfo();
        if (indexVo != null) {
            return indexVo.person;
        }
        return null;
    }

    public void setDocInfo(DocInfoVo docInfoVo) {
        // Same flow as setUserInfo, replacing the doctor part of the index info.
        indexVo = getIndexInfo();
        if (indexVo == null) return;
        indexVo.doctor = docInfoVo;
        setIndexInfo(indexVo);
    }


    /**
     * Returns the cached doctor, or loads the index info from preferences first; null when neither
     * has any.
     */
    public DocInfoVo getDocInfo() {
        if (indexVo != null) {
            return indexVo.doctor;
        }
        getIndexInfo();
        if (indexVo != null) {
            return indexVo.doctor;
        }
        return null;
    }


    /**
     * 存储chat信息
     *
     * @param chat
     */
    public void setChat(String chat) {
        // Both branches write the same value; a null chat stores null in preferences.
        this.chat = chat;
        if (chat != null) {
            TPreferences.getInstance().setStringData("chat", chat);
        } else {
            TPreferences.getInstance().setStringData("chat", null);
        }
    }

    /**
     * 获取chat信息
     *
     * @return
     */
    public String getChat() {
        // Cached string first, then the stored copy; an empty stored string counts as absent.
        if (this.chat != null) {
            return chat;
        }
        String data = TPreferences.getInstance().getStringData("chat");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        chat = data;
        return chat;
    }


    /**
     * 存储首页信息
     *
     * @param indexVo
     */
    public void setIndexInfo(IndexVo indexVo) {
        // Besides caching, a non-null value logs the recorder in with the current login user, so
        // setLoginUser should run first, and refreshes IM user info; null logs both out.
        this.indexVo = indexVo;
        if (indexVo != null) {
            TPreferences.getInstance().setStringData("indexInfo", JSON.toJSONString(indexVo));
            RecorderInit.getInstance().appLogin(RecorderUtil.getUserInfo(getLoginUser()));
            // 刷新融云的用户信息
            IMKit.refreshUserInfo();
        } else {
            TPreferences.getInstance().setStringData("indexInfo", null);
            // 清除数据采集
            RecorderInit.getInstance().appLoginOut();
            IMKit.logout();
        }
    }

    /**
     * 获取首页信息
     *
     * @return
     */
    public IndexVo getIndexInfo() {
        // The cached value is returned when present; it is not re-read from preferences.
        return getIndexInfo(false);
    }

    /**
     * 获取项目首页信息
     *
     * @param refresh
     * @return
     */
    public IndexVo getIndexInfo(boolean refresh) {
        // refresh=true re-parses the stored JSON and drops any unsaved in-memory changes; if
        // nothing is stored it returns null but leaves the old field value in place.
        if (indexVo != null && !refresh) {
            return indexVo;
        }
        String data = TPreferences.getInstance().getStringData("indexInfo");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        indexVo = JSON.parseObject(data, IndexVo.class);
        return indexVo;
    }

    /**
     * 存储accessToken
     *
     * @param accessToken
     */
    public void setAccessToken(String accessToken) {
        // Write-through like the other setters; setSign reads the token through getAccessToken.
        this.accessToken = accessToken;
        if (accessToken != null) {
            TPreferences.getInstance().setStringData("accessToken", accessToken);
        } else {
            TPreferences.getInstance().setStringData("accessToken", null);
        }
    }

    /**
     * 获取accessToken
     *
     * @return
     */
    public String getAccessToken() {
        // Cached token first, then the stored token; an empty stored token yields null.
        if (accessToken != null) {
            return accessToken;
        }
        String data = TPreferences.getInstance().getStringData("accessToken");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        accessToken = data;
        return accessToken;
    }

    /**
     * 存储登录方式
     *
     * @param type
     */
    public void setType(String type) {
        // Stores the login type under the "type" key.
        this.type = type;
        if (type != null) {
            TPreferences.getInstance().setStringData("type", type);
        } else {
            TPreferences.getInstance().setStringData("type", null);
        }
    }

    /**
     * 获取登陆类型
     *
     * @return
     */
    public String getType() {
        // Lazily restored from preferences; an empty stored value yields null.
        if (type != null) {
            return type;
        }
        String data = TPreferences.getInstance().getStringData("type");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        type = data;
        return type;
    }

    /**
     * 存储注册手机号
     *
     * @param userPhone
     */
    public void setUserPhone(String userPhone) {
        // Stored under the "user_phone" key.
        this.userPhone = userPhone;
        if (userPhone != null) {
            TPreferences.getInstance().setStringData("user_phone", userPhone);
        } else {
            TPreferences.getInstance().setStringData("user_phone", null);
        }
    }

    /**
     * 获取注册手机号
     *
     * @return
     */
    public String getUserPhone() {
        // Cached phone first, then preferences; an empty stored value yields null.
        if (userPhone != null) {
            return userPhone;
        }
        String data = TPreferences.getInstance().getStringData("user_phone");
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        userPhone = data;
        return userPhone;
    }


    /**
     * 添加签名
     *
     * @param headers
     * @param paras
     */
    public void setSign(ArrayMap<String, String> headers, Object paras) {
        // Signs only when the token has at least 8 characters, and otherwise adds no header.
        // Characters 4 to 7 of the token (for example "1234" from "abcd1234efgh") and the JSON of
        // paras are sorted as strings, joined, MD5-hashed and lowercased.
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken) && accessToken.length() >= 8) {
            String tokenPart = accessToken.substring(4, 8);
            String[] signs = {JSON.toJSONString(paras), tokenPart};
            // Sorting fixes the order before joining: for paras {"a":1} the JSON starts with '{',
            // which sorts after digits, so the hash input is "1234{"a":1}".
            Arrays.sort(signs);
            String sign = MD5.getMD5(signs[0] + signs[1]).toLowerCase();
            headers.put("X-Signature", sign);
        }
    }

    /**
     * 统一提示框
     *
     * @param title
     * @param content
     * @param rightListener
     * @param leftListener
     */
    public void showDialog(String title, String content, View.OnClickListener rightListener, View.OnClickListener leftListener) {
        // Defaults: "确认" on the right, "取消" on the left, not cancelable, and appApplication as the
        // context, so getDialogContext picks a tracked activity.
        showDialog(appApplication, title, content, null, "确认", "取消", rightListener, leftListener, false);
    }

    /**
     * 统一提示框
     *
     * @param title
     * @param content
     * @param rightStr
     * @param leftStr
     * @param rightListener
     * @param leftListener
     */
    public void showDialog(String title, String content, String rightStr, String leftStr, View.OnClickListener rightListener, View.OnClickListener leftListener) {
        // Same as above, but with caller-chosen button labels.
        showDialog(appApplication, title, content, null, rightStr, leftStr, rightListener, leftListener, false);
    }


    /**
     * 统一提示框
     *
     * @param title
     * @param content
     * @param rightListener
     */
    public void showDialog(String title, String content, View.OnClickListener rightListener) {
        // Shows both buttons; the left button only closes the dialog.
        showDialog(appApplication, title, content, null, "确认", "取消", rightListener, null, false);
    }

    /**
     * 统一提示框
     *
     * @param title
     * @param content
     * @param onclickListener
     * @param showLeft        是否展示左侧按钮
     */
    public void showDialog(String title, String content, View.OnClickListener onclickListener, boolean showLeft) {
        // With showLeft false the left label is empty, so the left button is hidden and only the
        // right one is shown.
        showDialog(appApplication, title, content, null, "确认", showLeft ? "取消" : "", onclickListener, null, false);
    }

    /**
     * 统一提示框
     *
     * @param title
     * @param content
     * @param info
     * @param onclickListener
     * @param showLeft        是否展示左侧按钮
     */
    public void showDialog(String title, String content, String info, View.OnClickListener onclickListener, boolean showLeft) {
        // Same as above, plus an info line that is shown only when non-empty.
        showDialog(appApplication, title, content, info, "确认", showLeft ? "取消" : "", onclickListener, null, false);
    }


    /**
     * 统一提示框
     *
     * @param context
     * @param title
     * @param content
     * @param rightStr
     * @param leftStr
     * @param rightListener
     * @param leftListener
     */
    public void showDialog(final Context context, String title, String content, String info, String rightStr, String leftStr
            , final View.OnClickListener rightListener, final View.OnClickListener leftListener, boolean canCancel) {
        // While a dialog is showing, a new request is dropped silently and its listeners never
        // run.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // A non-Activity context is swapped for the latest unfinished tracked activity when one
        // exists.
        Context dialogContext = getDialogContext(context);
        alertDialog = new Dialog(dialogContext, R.style.alertDialogTheme);
        View alertView = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_alert, null);
        // The dialog is 85% of the width returned by getWidthPixels; for example, 1080 px gives
        // 918 px.
        LinearLayout.LayoutParams alertParams = new LinearLayout.LayoutParams(getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every overload passes false, so only the buttons can close these dialogs.
        alertDialog.setCancelable(canCancel);         // 是否可通过返回键关闭
        alertDialog.setCanceledOnTouchOutside(canCancel);   // 点击窗口之外是否关闭弹窗
        alertDialog.setContentView(alertView, alertParams);

        TextView rightView = (TextView) alertView.findViewById(R.id.tv_confirm);
        TextView leftView = (TextView) alertView.findViewById(R.id.tv_cancel);

        EffectUtil.addClickEffect(rightView);
        EffectUtil.addClickEffect(leftView);

        // The divider is shown only when both buttons have labels.
        if (!TextUtils.isEmpty(rightStr) && !TextUtils.isEmpty(leftStr)) {
            alertView.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
        }

        // An empty right label keeps the layout's default text.
        if (!TextUtils.isEmpty(rightStr)) {
            rightView.setText(rightStr);
        }
        // The caller's listener runs first and the dialog is dismissed afterwards; without a
        // listener the button just dismisses.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                    dismissAlertDialog();
                } else {
                    dismissAlertDialog();
                }

            }
        });

        // An empty left label hides the left button completely.
        if (!TextUtils.isEmpty(leftStr)) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(leftStr);
        } else {
            leftView.setVisibility(View.GONE);
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                    dismissAlertDialog();
                } else {
                    dismissAlertDialog();
                }

            }
        });

        // The views are looked up after setContentView, so they resolve inside alertView.
        TextView contentView = (TextView) alertDialog.findViewById(R.id.tv_content);
        // Title and info stay as the layout defines them unless non-empty text is given.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) alertDialog.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(info)) {
            TextView infoView = (TextView) alertDialog.findViewById(R.id.tv_info);
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(info);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // The window is fetched after the content is set and before show.
        Window dialogWindow = alertDialog.getWindow();
        // Only when no live Activity is available does the window get an explicit type instead
        // of an activity token.
        if (!(dialogContext instanceof Activity)) {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
    }

    /**
     * An Activity is returned as is; otherwise the last unfinished activity in getAllActivity
     * order is used, falling back to the given context.
     */
    private Context getDialogContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        Activity top = null;
        for (Activity item : ActivityManager.getInstance().getAllActivity()) {
            if (!item.isFinishing()) {
                top = item;
            }
        }
        return top != null ? top : context;
    }

    /**
     * Only dismisses the dialog; the field keeps the old instance until the next showDialog
     * replaces it.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
