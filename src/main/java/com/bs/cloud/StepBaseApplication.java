/*
 * Serves as the application base. On creation it registers a preferences object under a service
 * name, keeps a persisted device id, and sets up the thermometer SDK, step settings and screen
 * adaptation; after that, getSystemService checks its own map first. Static helpers lazily cache
 * the screen size and a local broadcast manager, both obtained through AppContext. Storage helpers
 * build directories under the external files and cache folders, each named by the subclass's
 * getTag(). setHealthBean starts or stops step counting and persists the bean as JSON, which
 * getHealthBean reloads on demand.
 */
package com.bs.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.lollypop.android.thermometer.sdk.LollypopSDK;

import com.alibaba.fastjson.JSON;
import com.base.step.base.StepApplication;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.util.Installation;
import com.dallavan.baselib.util.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;

public abstract class StepBaseApplication extends StepApplication {
    /**
     * Both sizes stay 0 until the first getter call fills them together; a display reporting 0
     * makes later calls query again.
     */
    private static int widthPixels;
    private static int heightPixels;
    /**
     * Created in onCreate, so it is null before then and getSystemService falls through to the
     * platform until that point.
     */
    public ArrayMap<String, Object> serviceMap;
    public String storeDir;
    public String storeImageUrl;

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getWidthPixels() {
        // One query fills both cached sizes, so a later getHeightPixels call reuses them.
        if (widthPixels == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        }
        return widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getHeightPixels() {
        if (heightPixels == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        }
        return heightPixels;
    }

    /**
     * Returns width divided by height, with 1.0 when either size is non-positive so no division by
     * zero occurs; a 1080 by 1920 display gives 1080 / 1920 = 0.5625.
     */
    public float getWH() {
        int width = getWidthPixels();
        if (width <= 0) {
            return 1.0f;
        }
        int height = getHeightPixels();
        if (height <= 0) {
            return 1.0f;
        }
        return width * 1.0f / height;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        serviceMap = new ArrayMap<>();
        TPreferences mTPreferences = new TPreferences(this);
        // The key is the name callers pass to getSystemService to get this instance back.
        serviceMap.put("com.dallavan.app.TPreferences", mTPreferences);

        // A device id is written only when none is stored, so the stored value is kept on later
        // launches.
        if (StringUtil.isEmpty(mTPreferences.getStringData("deviceId")))
            mTPreferences.setStringData("deviceId", Installation.id(getApplicationContext()));

        LollypopSDK.getInstance().init(this);
        StandardValueUtils.setTiWenDeviceType(this, 1);
        AijkApi2.setDebug(true);

        // 初始化屏幕适配配置
        AutoLayoutConifg.getInstance().useDeviceSize();
    }

    @Override
    public Object getSystemService(String name) {
        // Names registered in serviceMap shadow the platform services; any other name is delegated
        // unchanged.
        if (serviceMap != null && serviceMap.containsKey(name)) {
            return serviceMap.get(name);
        } else {
            return super.getSystemService(name);
        }
    }

    public String getStoreDir() {
        // The path is cached after the first success; if external storage is unavailable the
        // method returns null and tries again on the next call.
        if (storeDir == null) {
            //获取外存空间
            final File dir = getExternalFilesDir("");
            if (dir != null) {
                //外部存储可以使用
                StringBuffer sb = new StringBuffer()
                        .append(dir.getPath())
                        .append(File.separator).append(getTag()).append(File.separator);
                File file = new File(sb.toString());
                // mkdir creates only the last level, which relies on the directory returned by
                // getExternalFilesDir as its parent.
                if (!file.exists()) file.mkdir();
                storeDir = sb.toString();
            }
        }


        return storeDir;
    }

    //外部缓存目录下的文件夹
    public String getCacheDir(String addFile) {
        // Unlike getStoreDir, the path is rebuilt on every call and not cached; addFile is
        // appended without a trailing separator, and mkdirs creates every missing level. Returns
        // null when there is no external cache directory.
        final File file = getExternalCacheDir();
        if (file != null) {
            StringBuffer sb = new StringBuffer()
                    .append(file.getPath())
                    .append(File.separator).append(getTag()).append(File.separator)
                    .append(addFile);
            File f = new File(sb.toString());
            if (!f.exists()) f.mkdirs();
            return sb.toString();
        }
        return null;
    }

    public String getStoreImageDir() {
        // Yields the store directory plus "image" and a separator, created and cached once; a null
        // store directory propagates as null.
        if (storeImageUrl == null) {
            String storeDir = getStoreDir();
            if (storeDir == null) {
                return null;
            }
            StringBuffer sb = new StringBuffer(getStoreDir())
                    .append("image").append(File.separator);
            storeImageUrl = sb.toString();
            File file = new File(storeImageUrl);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return storeImageUrl;
    }

    public String getStoreImageDir(String path) {
        String storeImageDir = getStoreImageDir();
        if (storeImageDir == null) return null;
        // Builds the image path plus path and a trailing separator, e.g. tag/image/avatar/ under
        // the external files directory; created but not cached, since path varies between calls.
        StringBuffer sb = new StringBuffer(getStoreDir())
                .append("image").append(File.separator).append(path).append(File.separator);
        String subDir = sb.toString();
        File file = new File(subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return subDir;
    }

    /**
     * Names the folder that each storage helper inserts under the external files and cache
     * directories.
     */
    public abstract String getTag();

    // ------------------进程内广播------------------
    private static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Whichever of the three broadcast helpers runs first creates the manager; these broadcasts
     * stay within this process.
     */
    public static void sendProcessBroadcast(Intent intent) {
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void registerProcessReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        mLocalBroadcastManager.registerReceiver(receiver, filter);
    }

    public static void unregisterProcessReceiver(BroadcastReceiver receiver) {
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        mLocalBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Drops the registered services and the AppContext reference that the static helpers read.
        serviceMap.clear();
        AppContext.clear();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after the base context is attached, because it needs that context
        // to load the secondary dex files.
        MultiDex.install(this); // 分包
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private UpdateBean healthBean;

    public void setHealthBean(ResidentInfoVo info) {
        // A null resident ends step tracking: stepping stops, stored step dates are cleared, and
        // the persisted JSON and the in-memory bean are reset. Exceptions from the SDK are only
        // printed.
        if (info == null) {
            try {
                Log.d(LongLog.TAG, "StepBaseApplication;setHealthBean;stopStep");
                AijkApi2.stopStep(this);
                SPUtils.clearAllStepDate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TPreferences.getInstance().setStringData("health_info", null);
            healthBean = null;
            return;
        }
        // Step dates are cleared before the new bean is built, so the previous resident's data
        // does not carry over.
        SPUtils.clearAllStepDate(this);
        healthBean = new UpdateBean();
        healthBean.cardNo = info.idCard;
        // The card type goes through formatCardNo, e.g. "02" becomes "2".
        healthBean.cardType = formatCardNo(info.idCardType);
        healthBean.name = info.personName;
        healthBean.mobile = info.contactPhone;
        healthBean.birthday = DateUtil.getDateTime("yyyy-MM-dd", info.dob);
        healthBean.age = String.valueOf(info.age);
        healthBean.sex = info.sex;
        healthBean.inputer = "";
        healthBean.dataId = info.mpiId;
        try {
            Log.d(LongLog.TAG, "StepBaseApplication;setHealthBean;initStep");
            AijkApi2.initStep(this, healthBean);
        } catch (AijkApiException2 e) {
            e.printStackTrace();
        }
        // The bean is persisted even if initStep threw, so getHealthBean can still return it after
        // a restart.
        TPreferences.getInstance().setStringData("health_info", JSON.toJSONString(healthBean));
    }

    /**
     * Returns the in-memory bean; otherwise parses the JSON saved by setHealthBean and caches the
     * result. Returns null when nothing is saved.
     */
    public UpdateBean getHealthBean() {
        if (healthBean != null)
            return healthBean;
        String healthinfo = TPreferences.getInstance().getStringData("health_info");
        if (StringUtil.isEmpty(healthinfo))
            return null;
        healthBean = JSON.parseObject(healthinfo, UpdateBean.class);
        return healthBean;
    }

    /**
     * Drops the leading zero from codes "01" to "07", keeps "11" and "99", and maps anything else,
     * including null, to "99"; for example "05" gives "5" and "08" gives "99".
     */
    private String formatCardNo(String src) {
        String dst = "99";
        if ("01".equals(src)) {
            dst = "1";
        } else if ("02".equals(src)) {
            dst = "2";
        } else if ("03".equals(src)) {
            dst = "3";
        } else if ("04".equals(src)) {
            dst = "4";
        } else if ("05".equals(src)) {
            dst = "5";
        } else if ("06".equals(src)) {
            dst = "6";
        } else if ("07".equals(src)) {
            dst = "7";
        } else if ("11".equals(src)) {
            dst = "11";
        } else if ("99".equals(src)) {
            dst = "99";
        }
        return dst;
    }


}
