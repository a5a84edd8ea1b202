package com.bs.cloud.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date pickers that write the picked day as yyyy-MM-dd into a text view, starting from the day
 * the view shows.
 */
public class TimeSelectionUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * notBeforeTomorrow: only days after today; notAfterToday: no day after today.
     */
    public static void showDatePicker(Context context, TextView textView, boolean notBeforeTomorrow, boolean notAfterToday) {
        long now = System.currentTimeMillis();
        showDatePicker(context, textView, notAfterToday ? now : null, notBeforeTomorrow ? now + DAY : null);
    }

    /**
     * notAfterToday: no day after today (a birthday).
     */
    public static void showDatePicker(Context context, TextView textView, boolean notAfterToday) {
        showDatePicker(context, textView, false, notAfterToday);
    }

    /**
     * Days from now minus minBefore to now minus maxBefore (milliseconds).
     */
    public static void showDateMinPicker(Context context, TextView textView, long minBefore, long maxBefore) {
        long now = System.currentTimeMillis();
        showDatePicker(context, textView, now - maxBefore, now - minBefore);
    }

    /**
     * max and min are times in milliseconds; null leaves that end open.
     */
    public static void showDatePicker(Context context, final TextView textView, Long max, Long min) {
        Calendar calendar = Calendar.getInstance();
        Date shown = DateUtil.strToDate(textView.getText().toString());
        if (shown != null) {
            calendar.setTime(shown);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                textView.setText(DateUtil.getDateTime(DateUtil.DAY, c.getTimeInMillis()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (min != null) {
            dialog.getDatePicker().setMinDate(min);
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max);
        }
        dialog.show();
    }
}
