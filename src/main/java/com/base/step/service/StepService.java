/*
 * Counts steps in a started Android service and keeps each day's total in step with a remote
 * health API. startStep picks a step source. Step callbacks call save, which stores
 * StepMode.CURRENT_SETP under the CURRENTDATE key, broadcasts it after 1 s and uploads it after 20
 * s. onStartCommand turns counting on, takes the user bean from the "key1" extra and calls
 * preStep; the replies in dataLoadDone reconcile local and remote counts and set the
 * hasSyncedItemType, hasSynced and hasUpload flags, which commitTodayStep checks in that order.
 * Screen, date and shutdown broadcasts drive the wake lock, saves and the daily reset.
 */
package com.base.step.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 计步功能的service
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class StepService extends Service implements StepCallBack, ALDBaseHttpClient.DataLoadStateListener {
    private final String TAG = StepService.class.getSimpleName();
    private Context mContext;
    /**
     * Action for step-count updates sent to the UI, with the package name appended in onCreate so
     * the action is specific to this package.
     */
    private String intentFilter;
    /**
     * Action sent on each non-stop start to report availability: extra 0 when a step source works,
     * -1 when none does.
     */
    private String intentFilter_init;
    /**
     * Result of the last startStep. onStartCommand stops the service when it is false, and
     * onDestroy only restarts the service when it is true.
     */
    private boolean isAvailable;

    /**
     * Enabled setting as last read in Step; onDestroy uses it to decide on a restart.
     */
    private boolean enabled;
    /**
     * Boolean extra; true in a start intent turns counting off and stops the service.
     */
    public static final String BUSHU_STOP_ORDER = "bushu_stop_order";

    /**
     * Day being counted, as yyyy-MM-dd, and the key for every SPUtils day value. It stays empty
     * until preStep or the date-change branch sets it, so a Step before that sees a date change.
     */
    private String CURRENTDATE = "";

    /**
     * Holds cardNo, cardType and dataId for the remote lookup, and carries the device data on
     * upload; CacheManager keeps a copy.
     */
    private UpdateBean updateBean;
    /**
     * Set by a successful item-type reply; while false, commitTodayStep requests item types
     * instead of uploading.
     */
    private boolean hasSyncedItemType;
    /**
     * Set by a successful recent-data reply; while false, commitTodayStep requests that data
     * instead of uploading.
     */
    private boolean hasSynced;
    /**
     * True after a successful upload; save and a larger local count reset it so that the next
     * commit check sends again.
     */
    private boolean hasUpload;
    /**
     * Stays null if API registration fails in onCreate; every network path then returns early.
     */
    private IndexHttpClient httpClient;
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * Runs the delayed saves, broadcasts, commits and date switches; onDestroy drops all of them.
     */
    private Handler mHandler = new Handler();

    public StepService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        mContext = this;
        intentFilter = "action_bushu_update" + getPackageName();
        intentFilter_init = "action_bushu_init_code" + getPackageName();
        try {
            AijkApi2.registerApi(this);
            httpClient = new IndexHttpClient(this, this);

        } catch (AijkApiException2 e) {
            e.printStackTrace();
        } finally {
            // In finally, so the receiver and step source start even when API registration throws.
            initBroadcastReceiver();
            startStep();
        }
    }

    private void initBroadcastReceiver() {
        Log.v(TAG, "initBroadcastReceiver");
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //日期修改
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Screen on and off manage the wake lock and the step source. Unlock, system dialogs and
        // shutdown persist the count. A date change rolls the day over.
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    try {
                        // Releases the lock taken after screen off; any exception from release is
                        // swallowed.
                        if (wl != null)
                            wl.release();
                    } catch (Exception e) {
                    }

                    Log.v(TAG, "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.v(TAG, "screen off");

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startStep();
                        }
                    };
                    // Re-runs startStep after SCREEN_OFF_RECEIVER_DELAY (500 ms), which also
                    // re-evaluates isAvailable.
                    mHandler.postDelayed(runnable, SCREEN_OFF_RECEIVER_DELAY);//注册监听器

                    Runnable runnable1 = new Runnable() {
                        @Override
                        public void run() {
                            PowerManager pManager = ((PowerManager) getSystemService(POWER_SERVICE));
                            // If the screen came back on within the 15 s, no lock is taken.
                            if (pManager.isScreenOn()) {
                                return;
                            }
                            if (wl != null && wl.isHeld()) {
                                wl.release();
                            }
                            wl = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
                            wl.acquire();
                        }
                    };
                    // Each screen-off replaces the lock in wl, releasing the earlier one, and the
                    // latest one is released on screen on.
                    mHandler.postDelayed(runnable1, 15000);//延迟15000，然后一直持有唤醒锁不释放


                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.v(TAG, "screen unlock");
                    save();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.v(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    save();
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    Log.v(TAG, " receive ACTION_SHUTDOWN");
                    save();
                } else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                    Log.v(TAG, " receive ACTION_DATE_CHANGED");
                    // The commit must run before CURRENTDATE changes, because it reads the
                    // finished day's count under the old key.
                    if (!hasUpload) {
                        commitTodayStep();
                    }
                    CURRENTDATE = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
                    clearStepData();
                    Log.v(TAG, "归零数据：" + StepMode.CURRENT_SETP);
                    // After clearStepData the count is 0, so Step only refreshes enabled and
                    // returns.
                    Step(StepMode.CURRENT_SETP);
                }
            }

        };

        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Partial wake lock taken 15 s after screen off; screen on and onDestroy release it.
     */
    PowerManager.WakeLock wl;

    /**
     * Tries the first step source, and tries the second only if the first getStep returns false.
     * isAvailable ends up true if either one reports success.
     */
    private void startStep() {
        // Assignment inside the condition: isAvailable takes the return value of getStep.
        if (isAvailable = new StepInPedometer(this, this).getStep()) {
            Log.v(TAG, "stepSenor can execute!");
        }
        if (!isAvailable && (isAvailable = new StepInAcceleration(this, this).getStep())) {
            Log.v(TAG, "acceleration can execute!");
        }

    }


    @Override
    public void Step(int d) {
        enabled = StandardValueUtils.isBUSHUEnabled(mContext);
        if (!enabled) {
            StepMode.CURRENT_SETP = 0;
            return;
        }
        if (d == 0) {
            return;
        }
        Log.v(TAG, "Step:" + d);
        final String time = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        // On a day change the old day is committed if still pending, and its stored count stays.
        // 5 s later the date switches and the new day's count starts from zero. Steps arriving
        // within those 5 s take this branch again.
        if (!time.equals(CURRENTDATE)) {
            if (!hasUpload) {
                commitTodayStep();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CURRENTDATE = time;
                    clearStepData();
                }
            }, 5000);
        } else {
            save();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, counts as not stopping.
        boolean isStop = intent != null && intent.getBooleanExtra(BUSHU_STOP_ORDER, false);
        if (isStop) {
            StandardValueUtils.setBUSHUEnabled(mContext, false);
            stopSelfX();
            return super.onStartCommand(intent, flags, startId);
        }
        boolean needUpdateRemote = false;
        // Every other start turns counting on, then reports availability and stops when no step
        // source works.
        StandardValueUtils.setBUSHUEnabled(mContext, true);
        sendBroadcast(new Intent(intentFilter_init).putExtra("bushu_extra_CODE", isAvailable ? 0 : -1));
        if (!isAvailable) {
            stopSelfX();
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {
            final UpdateBean bean = (UpdateBean) intent.getSerializableExtra("key1");

            if (bean != null) {

                // The incoming bean is compared with the one in memory or, failing that, the
                // cached one.
                if (updateBean == null) {
                    updateBean = CacheManager.getInstance().getUpdateBean();
                }
                // A different bean commits the previous bean's pending count now. 3 s later it
                // zeroes the count, switches beans and calls preStep, so preStep is skipped below.
                if (updateBean != null && !bean.equals(updateBean)) {
                    needUpdateRemote = true;
                    if (!hasUpload) {
                        commitTodayStep();
                    }
                    //说明前一个人有未提交的数据
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearStepData();
                            updateBean = bean;
                            CacheManager.getInstance().setUpdateBean(bean);

                            preStep();

                        }
                    }, 3000);

                }
                // Same bean, or no earlier one to compare with: the bean is adopted at once.
                if (!needUpdateRemote) {
                    updateBean = bean;
                }
            } else {
                //没有cardno
                clearStepData();
            }
        }
        if (!needUpdateRemote) {
            preStep();

        }
        // Restarts after the process is killed, with a null intent.
        return START_STICKY;
    }

    /**
     * Defers stopSelf by 500 ms on a new Handler for the calling thread, outside mHandler's queue.
     */
    private void stopSelfX() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 500);
    }

    /**
     * Pins CURRENTDATE to today and clears both sync flags, so no upload happens until both
     * replies succeed. Both requests are sent without waiting for each other.
     */
    private void preStep() {
        if (updateBean == null) {
            updateBean = CacheManager.getInstance().getUpdateBean();
        }

        CURRENTDATE = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        hasSyncedItemType = hasSynced = false;
        if (httpClient == null) {
            return;
        }
        httpClient.getItemType();
        syncRemoteSteps();
    }

    private void syncRemoteSteps() {
        if (updateBean == null || httpClient == null) {
            return;
        }
        // The reply is handled under TAG_RECENT_DATA in dataLoadDone.
        httpClient.HttpGetRecentMeasureData(updateBean.cardNo, updateBean.cardType, updateBean.dataId, CURRENTDATE);
    }

    /**
     * Loads the stored count for CURRENTDATE into the shared count. An empty or non-numeric value
     * gives 0, for example "12a" gives 0.
     */
    private void initTodayData() {
        if (StringUtils.isEmpty(SPUtils.getDayDate(this, CURRENTDATE))) {
            StepMode.CURRENT_SETP = 0;
        } else {
            try {
                StepMode.CURRENT_SETP = Integer.parseInt(SPUtils.getDayDate(this, CURRENTDATE));
            } catch (NumberFormatException e) {
                StepMode.CURRENT_SETP = 0;
            }
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Each call posts a new pair of runnables and leaves earlier ones queued. The 1 s broadcast
     * reads the value back from preferences, with "null" or empty giving 0. The 20 s commit only
     * runs if no upload has succeeded since.
     */
    private void save() {
        int tempStep = StepMode.CURRENT_SETP;
        //save in to sharedpreference
        SPUtils.setDayDate(this, CURRENTDATE, tempStep + "");
        hasUpload = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String dayDate = SPUtils.getDayDate(mContext, CURRENTDATE);
                int toDayStep = 0;

                if (!"null".equals(dayDate) && !StringUtils.isEmpty(dayDate)) {
                    toDayStep = Integer.parseInt(dayDate);

                }
                //发广播给前台
                sendBroadcast(new Intent(intentFilter).putExtra("bushu_extra_data", toDayStep + ""));
            }
        }, 1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超过20秒还没提交，就进行提交
                if (!hasUpload) {
                    commitTodayStep();
                }
            }
        }, BUSHU_UPLOAD_INTERVAL);
    }

    /**
     * Zeroes the value under the current CURRENTDATE; callers that switch days set CURRENTDATE
     * first, so the new day is zeroed and the old day keeps its count.
     */
    private void clearStepData() {
        SPUtils.setDayDate(mContext, CURRENTDATE, "0");
        StepMode.CURRENT_SETP = 0;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        unregisterReceiver(mBatInfoReceiver);
        // Drops every pending delayed save, commit and date switch before shutdown.
        mHandler.removeCallbacksAndMessages(null);
        if (wl != null && wl.isHeld()) {
            wl.release();
        }

        // Restarts itself with the cached bean only when a sensor was available, the last Step
        // did not find counting enabled, and counting is still enabled in settings.
        if (isAvailable) {
            if (!enabled && StandardValueUtils.isBUSHUEnabled(mContext)) {
                Intent intent = new Intent(this, StepService.class);
                if (updateBean != null) {
                    intent.putExtra("key1", updateBean);
                }

                startService(intent);
            }
        }


        super.onDestroy();
    }

    /**
     * Replaces any existing mWakeLock with a new reference-counted partial lock. It times out
     * after 5 s from 23:00 through 06:59 and after 5 minutes otherwise, so hour 23 gives 5000 ms
     * and hour 7 gives 300000 ms.
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);
            } else {
                mWakeLock.acquire(300000);
            }
        }
        return (mWakeLock);
    }

    private PowerManager.WakeLock mWakeLock;
    /**
     * Delay in ms between screen off and restarting the step source.
     */
    private static final long SCREEN_OFF_RECEIVER_DELAY = 500L;

    /**
     * Uploads only when both sync flags are set. Otherwise it sends the missing request and
     * returns, and that reply does not upload by itself; a later commit check has to.
     */
    private void commitTodayStep() {
        if (httpClient == null) {
            return;
        }
        if (!hasSyncedItemType) {
            httpClient.getItemType();
            return;
        }
        if (!hasSynced) {
            syncRemoteSteps();
            return;
        }
        if (updateBean == null) {
            return;
        }
        Devices d = new Devices();
        // The device entry uses the device model as its serial and is stamped with the current
        // time.
        d.deviceSn = Build.MODEL;
        d.measureDate = DateFormatUtils.formatDate(new Date());
        String stepStr = SPUtils.getDayDate(this, CURRENTDATE);
        Items item = new Items();
        ItemTypeBean itemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(this, "步数");
        // A stored "0" or an empty value sends nothing and leaves hasUpload unchanged.
        if ("0".equals(stepStr) || StringUtil.isEmpty(stepStr)) {
        } else {
            if (itemTypeBean != null) {
                item.itemSn = itemTypeBean.sn;
                item.itemTitle = "步数";
                try {
                    // The value goes through parseInt, so "0123" becomes "123". A non-numeric
                    // value leaves measureValue unset, but the item is still added.
                    item.measureValue = Integer.parseInt(stepStr) + "";
                    // Upper and lower bounds are both set to the configured step target.
                    item.upper = StandardValueUtils.getStandardStepTarget(this);
                    item.lower = StandardValueUtils.getStandardStepTarget(this);
                    item.measureTip = "normal";
                } catch (NumberFormatException e) {
                }

                d.setItem(item);
            }
            Items itemDist = new Items();
            ItemTypeBean itemTypeBeanDic = CacheManager.getInstance().getItemTypeBeanByName(this, "距离");
            if (itemTypeBeanDic != null) {
                itemDist.itemSn = itemTypeBeanDic.sn;
                itemDist.itemTitle = "距离";
                try {
                    // 0.6 × steps / 1000, cut to two decimals. For 12345 steps: 7407 / 1000 =
                    // 7.407, × 100 = 740.7, int 740, / 100 gives "7.4".
                    itemDist.measureValue = (int) (0.6f * Integer.parseInt(stepStr) / 1000 * 100) / 100f + "";

                } catch (NumberFormatException e) {
                }
                d.setItem(itemDist);
            }
            Items itemCalories = new Items();
            ItemTypeBean itemTypeBeanCalories = CacheManager.getInstance().getItemTypeBeanByName(this, "消耗大卡");
            if (itemTypeBeanCalories != null) {
                itemCalories.itemSn = itemTypeBeanCalories.sn;
                itemCalories.itemTitle = "消耗大卡";
                try {
                    // 60 × steps × 0.8214 × 0.6 / 1000, cut to two decimals. For 10000 steps:
                    // 600000 × 0.8214 = 492840, × 0.6 = 295704, / 1000 = 295.704, × 100 truncates
                    // to 29570, giving "295.7".
                    itemCalories.measureValue = (int) (60 * Integer.parseInt(stepStr) * 0.8214 * 0.6f / 1000 * 100) / 100f + "";
                } catch (NumberFormatException e) {
                }
                d.setItem(itemCalories);
            }
            // Replaces the bean's devices with this entry and stamps the bean's measure date; the
            // TAG_UPDATE_DATA reply then sets hasUpload.
            updateBean.clearDevice();
            updateBean.measureDate = d.measureDate;
            updateBean.setDevice(d);
            httpClient.updateData(updateBean);

        }


    }

    /**
     * Delay in ms (20 s) between a save and its upload check.
     */
    public static final int BUSHU_UPLOAD_INTERVAL = 20000;

    @Override
    public void dataLoadDone(ALDBaseHttpClient client, HttpRequestPath path, String jsondata, ALDResult result) {
        // 检测项类型列表
        if (IndexHttpClient.TAG_ITEM_TYPE == path.getRequestTag()) {
            // A jsondata of "1" counts as success in each branch.
            if (jsondata.equals("1")) {
                try {
                    // A failed cast or cache write is caught and leaves hasSyncedItemType false,
                    // so the next commit asks again.
                    CacheManager.getInstance().setItemType((ArrayList<ItemTypeBean>) result.getObj());
                    hasSyncedItemType = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // 最近的测量数据
        } else if (IndexHttpClient.TAG_RECENT_DATA == path.getRequestTag()) {
            int toDayStep = 0;
            if (jsondata.equals("1")) {
                hasSynced = true;
                RecentItemBean bean = (RecentItemBean) result.getObj();
                if (!StringUtils.isEmpty(bean.jbList))

                {
                    // The first remote entry is reconciled with the local count, and the larger
                    // one wins. Remote 800 with local 500 stores 800. Local 900 with remote 800
                    // keeps 900 and uploads it. Equal counts are kept.
                    int remoteStep = bean.jbList.get(0).resultBs;
                    System.out.println("remote_step" + remoteStep);

                    String dayDate = SPUtils.getDayDate(mContext, CURRENTDATE);

                    if (!"null".equals(dayDate) && !StringUtils.isEmpty(dayDate)) {
                        toDayStep = Integer.parseInt(dayDate);
                    }

                    if (toDayStep < remoteStep) {
                        StepMode.CURRENT_SETP = remoteStep;
                        SPUtils.setDayDate(mContext, CURRENTDATE, remoteStep + "");
                    } else if (toDayStep > remoteStep) {
                        StepMode.CURRENT_SETP = toDayStep;
                        //提交
                        hasUpload = false;
                        commitTodayStep();
                    } else if (toDayStep == remoteStep) {
                        StepMode.CURRENT_SETP = toDayStep;

                    }

                } else {
                    // An empty remote list falls back to the stored local count.
                    initTodayData();
                }

            } else {
                // A failed reply also falls back to the local count and leaves hasSynced false.
                initTodayData();
            }
            //发广播给前台
            sendBroadcast(new Intent(intentFilter).putExtra("bushu_extra_data", StepMode.CURRENT_SETP + ""));
        // 数据上传
        } else if (IndexHttpClient.TAG_UPDATE_DATA == path.getRequestTag()) {
            if (jsondata.equals("1")) {
                // Success makes any queued 20 s commit checks skip until the next save.
                hasUpload = true;
            }

        }
    }


    @Override
    public boolean dataStartLoad(ALDBaseHttpClient client, HttpRequestPath path) {
        return false;
    }

    @Override
    public void requestNeedLogin(ALDBaseHttpClient client, HttpRequestPath path, String errmsg) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns no binder.
        return null;
    }
}
