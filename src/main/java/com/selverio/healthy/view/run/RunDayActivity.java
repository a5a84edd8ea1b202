/*
 * Shows one day's step count on an animated ring, together with derived distance and calories, and
 * lets the user move back and forth one day at a time. onCreate wires the views, starts the step
 * service, fills the current day and then registers a receiver for the service's broadcasts.
 * Today's count comes from those broadcasts. A past day's count is read from SPUtils first, and
 * only an empty or "0" cached value triggers a server request whose result is cached and
 * displayed. Every display path ends in setData or in the receiver's posted runnable, both of
 * which redraw the ring, the count, the distance and the calories.
 */
package com.selverio.healthy.view.run;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.base.step.service.StepService;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.CommonUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.widget.Ring.BaseRing;
import com.selverio.healthy.widget.Ring.RingLight;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Daily step page. dayOffset is the day offset from today: 0 is today, and each step back subtracts
 * 1.
 */
public class RunDayActivity extends BaseActivity implements RunDayView, View.OnClickListener {

    /**
     * The day currently shown. getYesterday and getNextDay move it, and getDateString copies its
     * fields into year, month and day.
     */
    Calendar calendar;
    int year, month, day;
    RingLight mRing;
    UpdateBean updateBean;
    int dayOffset;
    /**
     * Comes from extra "key5", defaulting to true, and is only forwarded to RunWeekAct.
     */
    boolean isNeedGetItemType;
    boolean isAlreadyGetItemType = true;
    private long TIME_INTERVAL = 500;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_run_day);
        updateBean = CacheManager.getInstance().getUpdateBean();
        isNeedGetItemType = getIntent().getBooleanExtra("key5", true);
        // initUI must run first, because it creates the calendar and the ring that initData uses.
        // initData also runs before the receiver exists, so at first display todayCount is still
        // 0.
        initUI();
        startServiceForStrategy();
        initData();
        initReceiver();
    }

    private void initReceiver() {
        // Both action names end with the package name, so only broadcasts built with this app's
        // package match the filter.
        String DATA_BROADCAST = "action_bushu_update" + getPackageName();
        String INIT_BROADCAST = "action_bushu_init_code" + getPackageName();
        IntentFilter filter = new IntentFilter(DATA_BROADCAST);
        filter.addAction(INIT_BROADCAST);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DATA_BROADCAST.equals(intent.getAction())) {
                    String step = intent.getStringExtra("bushu_extra_data");
                    // A missing or non-decimal extra is ignored. todayCount
                    // updates even while a past day is shown, so returning to today shows the
                    // latest count.
                    try {
                        todayCount = Integer.parseInt(step);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (dayOffset == 0) {
                        // Only a screen showing today is redrawn. The count is also stored under
                        // today's yyyy-MM-dd key, so the cache holds the latest value for when
                        // today later counts as a past day.
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                showStepTargetCount(StandardValueUtils.getStandardStepTarget(RunDayActivity.this));
                                showStepCount(todayCount, false);
                                SPUtils.setDayDate(RunDayActivity.this, DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd"), todayCount + "");
                                DecimalFormat df = new DecimalFormat("#.00");
                                // This uses 0.6 m per step: 5000 steps give 3.0 km and display
                                // "3.00". Calories are km × 60 × 0.8214, so 3.0 km gives 147.852,
                                // shown as "147.85".
                                float km = todayCount * 0.6f / 1000;
                                // The "#.00" pattern formats 0.3 as ".30", so values below 1 get a
                                // leading "0" to read "0.30".
                                showKm((km < 1 ? "0" : "") + df.format(km));
                                km = km * 60 * 0.8214f;
                                showCalory((km < 1 ? "0" : "") + df.format(km));
                            }
                        });
                    }
                } else if (INIT_BROADCAST.equals(intent.getAction())) {
                    // A missing code extra also defaults to -1 and so shows the unsupported-device
                    // toast.
                    int result = intent.getIntExtra("bushu_extra_CODE", -1);
                    if (result == -1) {
                        showToast("当前设备不支持计步");
                    }
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * 监听手机内部的计步器
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Last step count parsed from a data broadcast. It is 0 until the first broadcast arrives.
     */
    int todayCount;


    /**
     * Resets the ring and the date label, then picks the count source. For today it uses
     * todayCount. For a past day it uses the SPUtils entry for that date, or requests it from the
     * server when that entry is empty or "0", in which case the request's callback calls setData.
     */
    private void initData() {
        mRing.reset();
        step = "";
        showToday(month + 1 + "月" + day + "日");
        if (dayOffset == 0) {
            step = todayCount + "";
        } else {
            step = SPUtils.getDayDate(this, getDateString());
            if (StringUtil.isEmpty(step) || "0".equals(step)) {
                Calendar calendar = Calendar.getInstance();
                // The request date is midnight of the shown day, formatted as yyyy-MM-dd, and the
                // same date is used as both begin and end.
                calendar.set(year, month, day, 0, 0, 0);
                String date = DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                getStepData(date, date);
                return;
            }
        }
        setData(step);
    }

    String step;

    private void setData(final String step) {
        // The work is posted to the decor view so it runs on the UI thread even when a network
        // callback calls setData.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showStepTargetCount(StandardValueUtils.getStandardStepTarget(context));
                if (!StringUtils.isEmpty(step)) {
                    try {
                        int current = Integer.parseInt(step);
                        showStepCount(current, true);
                        DecimalFormat df = new DecimalFormat("#.00");
                        float km = current * 0.6f / 1000;
                        showKm((km < 1 ? "0" : "") + df.format(km));
                        km = km * 60 * 0.8214f;
                        showCalory((km < 1 ? "0" : "") + df.format(km));
                    } catch (NumberFormatException e) {

                    }
                } else {
                    // An empty step string means either no cache and a failed request, or the path
                    // through getStepData. Today still falls back to todayCount, while a past day
                    // shows zeros.
                    if (dayOffset == 0) {
                        showStepCount(todayCount, true);
                        DecimalFormat df = new DecimalFormat("#.00");
                        float km = todayCount * 0.6f / 1000;
                        showKm((km < 1 ? "0" : "") + df.format(km));
                        km = km * 60 * 0.8214f;
                        showCalory((km < 1 ? "0" : "") + df.format(km));
                    } else {
                        showStepCount(0, true);
                        showKm("0");
                        showCalory("0");
                    }
                }
            }
        });
    }

    private void initUI() {
        supportLolinpop();
        if (!ApiUtils.isLolinpop()) {
            GONE(R.id.run_state_bar);
        }
        mRing = (RingLight) $(R.id.run_ring);
        addClickEffect(R.id.run_week, this);
        addClickEffect(R.id.run_back, this);
        addClickEffect(R.id.run_day_left, this);
        addClickEffect(R.id.run_day_right, this);
        // The extra-link button is visible only when AijkApi2.isNeedLinkStep() is true.
        addClickEffect(R.id.run_step_extra, this).setVisibility(AijkApi2.isNeedLinkStep() ? View.VISIBLE : View.GONE);
        calendar = Calendar.getInstance();
        // The result is discarded. The call only seeds year, month and day from today's date.
        getDateString();
    }

    /**
     * Refreshes year, month and day from the calendar and returns a zero-padded yyyy-MM-dd key.
     * Calendar months are zero-based, so March (month 2) pads to "03" and October (month 9) gives
     * "10". Day 5 gives "05".
     */
    private String getDateString() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String m = month >= 9 ? "" : "0";
        String d = day >= 10 ? "" : "0";
        return year + "-" + m + (month + 1) + "-" + d + day;
    }

    private String getYesterday() {
        // dayOffset moves together with the calendar, so the two always describe the same day.
        dayOffset--;
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDateString();
    }

    /**
     * The counterpart of getYesterday. onClick calls it only while dayOffset is below 0.
     */
    private String getNextDay() {
        dayOffset++;
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getDateString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.run_back) {
            finish();
        } else if (id == R.id.run_week) {
            Bundle bundle = new Bundle();
            // The week screen receives today's live count as a string, plus the item-type flag.
            bundle.putString("key1", todayCount + "");
            bundle.putBoolean("key2", isNeedGetItemType);
            JKJCIntentHelper.openClass(this, RunWeekAct.class, bundle);
        } else if (id == R.id.run_day_left) {
            getYesterday();
            initData();
        } else if (id == R.id.run_day_right) {
            // Forward navigation stops at today, so dayOffset never goes above 0.
            if (dayOffset == 0) {
                showToast("后面没有了");
                return;
            }
            getNextDay();
            initData();
        } else if (id == R.id.run_day_target) {
            // Reloads the shown day through the same path as the arrow keys, without moving the
            // date.
            initData();
        } else if (id == R.id.run_step_extra) {
            if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                // The listener receives code 3 and a new ExtraItemBean whose second argument is an
                // empty string.
                AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(3, this, view, new ExtraItemBean("计步", ""));
            }
        }
    }

    @Override
    public void showLoading() {
        VISIBLE(R.id.run_loading);
        // The fade runs only when the count text is not already "0". The count fades out over 500
        // ms, is set to "0" and fades back in, while the ring fades, resets and fades in the same
        // way.
        if (!TextUtils.equals("0", getTextString(R.id.run_day_count))) {
            ObjectAnimator animator = ObjectAnimator.ofFloat($(R.id.run_day_count), "alpha", 1.0f, 0f);
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setText(R.id.run_day_count, "0");
                    ObjectAnimator.ofFloat($(R.id.run_day_count), "alpha", 0f, 1.0f).setDuration(500).start();
                }
            });
            animator.start();

            animator = ObjectAnimator.ofFloat(mRing, "alpha", 1.0f, 0f);
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mRing.reset();
                    ObjectAnimator.ofFloat(mRing, "alpha", 0f, 1.0f).setDuration(500).start();
                }
            });
            animator.start();
        }
    }

    @Override
    public void hideLoading() {
        GONE(R.id.run_loading);
    }

    @Override
    public void showKm(String km) {
        setText(R.id.run_km_count, km);
    }

    @Override
    public void showCalory(String calory) {
        setText(R.id.run_calory_count, calory);
    }

    @Override
    public void showStepCount(final int current, boolean animate) {
        // A count of 0 sets the text directly and skips the ring animation.
        if (current == 0)
            setText(R.id.run_day_count, "0");
        else {
            mRing.setCurrent(current, new BaseRing.AnimateStateListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the ring animation ends, the exact count is written and the count view
                    // is disabled.
                    setText(R.id.run_day_count, current + "").setEnabled(false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The text follows the ring's progress. With current 8000, fraction 0.5 shows
                    // 4000, and Math.min keeps the value from going past 8000.
                    int step = (int) (current * valueAnimator.getAnimatedFraction());
                    step = Math.min(step, current);
                    setText(R.id.run_day_count, step + "");
                }
            }, animate);
        }

    }

    @Override
    public void showStepTargetCount(int target) {
        // The ring's maximum is set before the count is shown, so the ring's fill is set against
        // the current target.
        mRing.setMax(target);
        setText(R.id.run_day_target, "目标" + target);
    }

    @Override
    public void showToday(String today) {
        setText(R.id.run_day, today);
    }


    private void getStepData(final String beginDate, String endDate) {
        // Without a cached UpdateBean no request is made and no progress dialog is shown, so the
        // ring stays as initData reset it.
        if (updateBean == null) {
            return;
        }
        showProgressDialog("");
        getData(new OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String state, ALDResult result, String tips) {
                // The count comes from the first jbList entry's resultBs. An empty list gives 0.
                if (state.equals("1")) {
                    RecentItemBean tmpBean = (RecentItemBean) result.getObj();
                    int resultBs = 0;
                    if (!StringUtils.isEmpty(tmpBean.jbList)) {
                        resultBs = tmpBean.jbList.get(0).resultBs;
                    }
                    // Only a past day is cached. dayOffset is read when the response arrives, not
                    // when the request was sent.
                    if (dayOffset != 0)
                        SPUtils.setDayDate(RunDayActivity.this.context, beginDate, resultBs + "");
                    setData(resultBs + "");

                    dismissProgressDialog();
                } else {
                    // A failed state goes through the empty-string branch of setData, which shows
                    // todayCount for today and zeros for a past day.
                    setData("");
                    dismissProgressDialog();
                }
            }
        }, 1543, IndexHttpClient.class).HttpGetRecentMeasureData(updateBean.cardNo, updateBean.cardType, updateBean.dataId, beginDate);
    }


    private void startServiceForStrategy() {
        // Both branches end in setupService, which ignores its flag, so StepService is started
        // whether or not it is already running. For a running service, Android delivers the intent
        // again instead of creating a second instance.
        boolean stepSwith = !CommonUtils.isServiceWork(this, StepService.class.getName());
        if (stepSwith) {
            setupService(true);
        } else {
            setupService(false);
        }
    }

    /**
     * 启动计步服务
     */
    private void setupService(boolean stepSwitch) {
        Intent intent = new Intent(this, StepService.class);
        // The service receives the cached UpdateBean under "key1", which may be null.
        intent.putExtra("key1", updateBean);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration done in initReceiver during onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
