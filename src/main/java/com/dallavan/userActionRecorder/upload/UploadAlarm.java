/*
 * Schedules a repeating alarm that broadcasts the upload action inside this package, sends one
 * broadcast at once, and cancels that alarm. start clears any earlier schedule before setting a
 * new one.
 */
package com.dallavan.userActionRecorder.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dallavan.userActionRecorder.logger.RecorderLongLog;

public class UploadAlarm {

    public static final String INTENT_ACTION = "com.dallavan.userActionRecorder.upload.chaoyang.doc";

    private static final long ALARM_REPEAT_TIME = 10 * 60 * 1000;//10分钟

    public void start(@NonNull Context context) {
        cancel(context);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(INTENT_ACTION);
        // Limiting the intent to this package keeps the broadcast from reaching receivers in other
        // apps.
        i.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, i,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // RTC uses wall-clock time and does not wake the device; the first firing comes one
        // interval after now.
        manager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + ALARM_REPEAT_TIME,
                ALARM_REPEAT_TIME, pi);

        // Sends the same intent right away, so an upload runs without waiting for the first alarm.
        context.sendBroadcast(i);

    }

    public void cancel(@NonNull Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(INTENT_ACTION);
        i.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, i,
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            manager.cancel(pi);
        } else {
            Log.d(RecorderLongLog.TAG, "UploadAlarm;cancel;Don't have the pandingIntent");
        }

    }

}
