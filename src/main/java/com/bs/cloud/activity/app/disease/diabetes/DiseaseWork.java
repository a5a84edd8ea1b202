/*
 * Opens a date picker set to today that rejects future days, and passes the chosen day to the
 * callback as a zero-padded year-month-day string.
 */
package com.bs.cloud.activity.app.disease.diabetes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bs.cloud.net.http.FastHttp;

import java.util.Calendar;
import java.util.Locale;

public class DiseaseWork {

    public void chooseDatePicker(Context context, final FastHttp.CallBack<String> callBack) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1: month 0 with day 5 becomes
                // "-01-05" after the year.
                String date = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", dayOfMonth);
                callBack.onCall(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The upper limit is the current moment, so no day after today can be chosen.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }
}
