/*
 * Builds a seven-bar chart from six days ago through today. Earlier days come from counts SPUtils
 * stored by date, and today comes from the intent's string extra when present. Under the chart it
 * shows the week's total and its whole-number daily average.
 */
package com.selverio.healthy.view.run;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.bean.LineModel;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.widget.Ring.Line;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The steps of the last seven days as bars against the daily target: today's count comes in
 * "key1", the earlier days' from the stored counts.
 */
public class RunWeekAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_run_week);
        onCreateBack();
        setTitle("本周步数");
        int target = StandardValueUtils.getStandardStepTarget(this);
        String todayStep = getIntent().getStringExtra("key1");
        ArrayList<LineModel> models = new ArrayList<>();
        int total = 0;
        Calendar calendar = Calendar.getInstance();
        // Starting six days back makes i == 6 today.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            String date = DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
            // When the extra is missing, today falls back to its stored count.
            int step = parse(i == 6 && todayStep != null ? todayStep : SPUtils.getDayDate(this, date));
            total += step;
            // The bar's second value is the target, or the steps when they exceed it.
            models.add(LineModel.create(step, Math.max(target, step), i == 6 ? "今天"
                    : DateFormatUtils.formatDate(calendar.getTime(), "MM/dd")));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((Line) $(R.id.run_week_line)).setData(models, true);
        setText(R.id.run_week_total, "共" + total + "步");
        // Integer division: 45000 steps give 6428 per day.
        setText(R.id.run_week_average, "日均" + total / 7 + "步");
    }

    /**
     * Null, empty or non-numeric values count as 0, so one bad stored day cannot stop the chart.
     */
    private static int parse(String step) {
        try {
            return step == null || step.length() == 0 ? 0 : Integer.parseInt(step);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
