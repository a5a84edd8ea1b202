/*
 * Entry point of the recorder. It is a process-wide singleton that, on first creation, sets up
 * shared preferences, the database and network debug mode, then registers a use-time crash monitor
 * and a foreground/background monitor. The host app calls setNetUrl, appStart, appLogin and
 * appLoginOut on the returned instance. appStart stores device and product details as an install
 * record, records a launch and schedules uploads. appLogin and appLoginOut add and clear stored
 * login records.
 */
package com.dallavan.userActionRecorder.init;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallavan.userActionRecorder.business.appLaunch.AppLaunch;
import com.dallavan.userActionRecorder.business.appUseTime.ForeBackMonitor;
import com.dallavan.userActionRecorder.business.appUseTime.UseTimeCrashMonitor;
import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.helper.InstallInfoHelper;
import com.dallavan.userActionRecorder.dataBase.helper.LoginInfoHelper;
import com.dallavan.userActionRecorder.dictionary.AppPlatformDic;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.sharePref.RecorderSharPrefInit;
import com.dallavan.userActionRecorder.upload.UploadAlarm;
import com.dallavan.userActionRecorder.utils.RecordDeviceUtil;

public class RecorderInit {

    /**
     * Declared volatile so that a thread reading it outside the lock in init sees a fully
     * constructed instance, as double-checked locking requires.
     */
    private static volatile RecorderInit instance;

    private Application application;

    private boolean debug;



    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore their
     * application and debug arguments.
     */
    public static RecorderInit init(@NonNull Application application,boolean isDebug) {

        if (instance == null) {
            synchronized (RecorderInit.class) {
                if (instance == null) {
                    instance = new RecorderInit(application,isDebug);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null until init has been called.
     */
    public static RecorderInit getInstance() {
        return instance;
    }

    /**
     * Runs once per process via init; preferences and the database are initialised before the two
     * monitors are registered.
     */
    private RecorderInit(@NonNull Application application,boolean isDebug) {

        this.application = application;
        this.debug = isDebug;

        //初始化SharPref
        RecorderSharPrefInit.init(application);

        //初始化数据库
        DatabaseInit.init(application);

        NetInit.setDebug(isDebug);

        new UseTimeCrashMonitor().register();

        new ForeBackMonitor().init(this.application);

    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Rejects a null or empty url with IllegalArgumentException before passing it to NetInit.
     */
    public void setNetUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url null");
        }
        NetInit.setBaseUrl(url);
    }



    public void appStart(@NonNull RecordProductVo productVo) {

        // The @NonNull annotation is not enforced at runtime, so this explicit check is what stops
        // a null value object.
        if(productVo == null) {
            throw new IllegalArgumentException("productVo null");
        }

        // Device details come from RecordDeviceUtil; the product and role fields are copied from
        // the value object.
        InstallInfo installInfo = new InstallInfo();
        installInfo.setPhoneCompany(RecordDeviceUtil.getManufacturer());
        installInfo.setPhoneModel(RecordDeviceUtil.getPhoneModel());
        installInfo.setPhonePlatform(AppPlatformDic.ANDROID);
        installInfo.setPhoneVersion(RecordDeviceUtil.getAndroidVersion());
        installInfo.setImei(RecordDeviceUtil.getImei(application));
        installInfo.setScreenWidth(RecordDeviceUtil.getScreenWidth(application));
        installInfo.setScreenHeight(RecordDeviceUtil.getScreenHeight(application));
        installInfo.setPhoneOperator(RecordDeviceUtil.getOperators(application));
        installInfo.setProductVersion(RecordDeviceUtil.getAppVersionName(application));

        installInfo.setProductCode(productVo.getProductCode());
        installInfo.setTenementId(productVo.getTenementId());
        installInfo.setRoleId(productVo.getRoleId());
        installInfo.setRoleType(productVo.getRoleType());

        // PRODUCT_NAME is a static field, so each appStart call overwrites it for the whole
        // process.
        RecordConstants.PRODUCT_NAME = productVo.getProductCode();

        //记录安装信息
        new InstallInfoHelper().insert(installInfo);


        //记录启动
        new AppLaunch().appStart();

        //创建定时上传任务
        new UploadAlarm().start(application);


    }



    /**
     * A null userVo is ignored without error; otherwise only the user id and name are stored.
     */
    public void appLogin(RecordUserVo userVo) {

        if(userVo != null) {
            LoginInfo login = new LoginInfo();
            login.setUserId(userVo.getUserId());
            login.setUserName(userVo.getUserName());

            new LoginInfoHelper().insert(login);
        }
    }


    /**
     * Removes every stored login record through LoginInfoHelper.clearAll.
     */
    public void appLoginOut() {
        new LoginInfoHelper().clearAll();
    }



}
