/*
 * Shows one day's step count for the person in the cached UpdateBean, as the server reports it,
 * with distance and calories worked out from it. calendar and dayOffset move together: offset 0 is
 * today and negative offsets are earlier days. Each move calls loadDay, which resets the ring,
 * shows the date and target, then requests that day's record. A successful reply is also stored
 * through SPUtils under the day's date, where RunWeekAct reads earlier days. Replies for a day no
 * longer shown are dropped, and today's count is kept for the week page.
 */
package com.selverio.healthy.view.run;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.widget.Ring.RingLight;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * The doctor's step page of the person measured: each day's steps as the server has them (this
 * phone counts none), with the day's distance and calories, day by day back from today.
 */
public class RunDayDoctorActivity extends BaseActivity implements RunDayView, View.OnClickListener {

    private final Calendar calendar = Calendar.getInstance();
    /**
     * Never above 0, as the right button stops at today.
     */
    private int dayOffset;
    /**
     * Stays 0 until today's reply arrives, and is sent to RunWeekAct as its "key1" string.
     */
    private int todayCount;
    private RingLight mRing;
    private UpdateBean updateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_run_day);
        // When this is null, the page shows 0 steps and makes no request.
        updateBean = CacheManager.getInstance().getUpdateBean();
        mRing = $(R.id.run_ring);
        addClickEffect(R.id.run_week, this);
        addClickEffect(R.id.run_back, this);
        addClickEffect(R.id.run_day_left, this);
        addClickEffect(R.id.run_day_right, this);
        GONE(R.id.run_step_extra);
        GONE(R.id.run_state_bar);
        loadDay();
    }

    private String dateString() {
        // This date is both the request's parameter and the key the count is stored under.
        return DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    private void loadDay() {
        mRing.reset();
        // MONTH is zero-based, so 5 March shows "3月5日".
        showToday((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        showStepTargetCount(StandardValueUtils.getStandardStepTarget(this));
        if (updateBean == null) {
            show(0);
            return;
        }
        showLoading();
        final String date = dateString();
        // Captured so a late reply is stored under the day it asked for, and can be matched
        // against the day now shown.
        final int day = dayOffset;
        getData(new OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String code, ALDResult result, String msg) {
                // Example: the user asks for offset -1, then taps left again to -2 before the
                // reply. The -1 reply is dropped here, and the loading view stays for the -2
                // request.
                if (day != dayOffset) return;
                hideLoading();
                int steps = 0;
                // "1" is success, and the first jbList entry gives the steps. An empty list counts
                // as 0 and is stored as 0. On failure nothing is stored and 0 is shown.
                if ("1".equals(code)) {
                    RecentItemBean bean = (RecentItemBean) result.getObj();
                    if (bean != null && !StringUtils.isEmpty(bean.jbList)) {
                        steps = bean.jbList.get(0).resultBs;
                    }
                    SPUtils.setDayDate(RunDayDoctorActivity.this, date, steps + "");
                } else {
                    showToast(msg == null || msg.length() == 0 ? "网络异常..." : msg);
                }
                if (dayOffset == 0) todayCount = steps;
                show(steps);
            }
        }, 1543, com.selverio.healthy.net.IndexHttpClient.class)
                .HttpGetRecentMeasureData(updateBean.cardNo, updateBean.cardType, updateBean.dataId, date);
    }

    /**
     * Shows the day's steps once the page is laid out, as the ring draws from its size.
     */
    private void show(final int steps) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showStepCount(steps, true);
                DecimalFormat df = new DecimalFormat("0.00");
                // At 0.6 m per step, 10000 steps make 6.00 km, and 6 × 60 × 0.8214 gives 295.70
                // calories.
                float km = steps * 0.6f / 1000;
                showKm(df.format(km));
                showCalory(df.format(km * 60 * 0.8214f));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.run_back) {
            finish();
        } else if (id == R.id.run_week) {
            Bundle bundle = new Bundle();
            bundle.putString("key1", todayCount + "");
            JKJCIntentHelper.openClass(this, RunWeekAct.class, bundle);
        } else if (id == R.id.run_day_left) {
            dayOffset--;
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            loadDay();
        } else if (id == R.id.run_day_right) {
            // The page cannot move past today.
            if (dayOffset == 0) {
                showToast("后面没有了");
                return;
            }
            dayOffset++;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            loadDay();
        }
    }

    @Override
    public void showLoading() {
        VISIBLE(R.id.run_loading);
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
    public void showStepCount(int current, boolean animate) {
        setText(R.id.run_day_count, current + "");
        // Zero leaves the ring as loadDay reset it.
        if (current != 0) {
            mRing.setCurrent(current, animate);
        }
    }

    @Override
    public void showStepTargetCount(int target) {
        // Sets the ring's maximum before any count is drawn against it.
        mRing.setMax(target);
        setText(R.id.run_day_target, "目标" + target);
    }

    @Override
    public void showToday(String today) {
        setText(R.id.run_day, today);
    }
}
