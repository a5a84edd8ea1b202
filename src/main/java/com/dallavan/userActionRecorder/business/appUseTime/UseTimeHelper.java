/*
 * Measures each foreground session. foreground stores the current moment in RecorderSharPref, and
 * background reads it back and inserts an "online_duration" record spanning that moment to now.
 * The calls must alternate, foreground then background; background on its own uses whatever moment
 * was stored last.
 */
package com.dallavan.userActionRecorder.business.appUseTime;

import com.dallavan.userActionRecorder.business.BusinessHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.userActionRecorder.sharePref.RecorderSharPref;
import com.dallavan.userActionRecorder.utils.RecordNetStateMonitor;
import com.dallavan.userActionRecorder.utils.RecorderDateUtil;

public class UseTimeHelper {

    //在前台时
    public static void foreground() {
        long startTime = System.currentTimeMillis();
        // Overwrites any earlier moment, so two foreground calls in a row start the session at the
        // second one.
        RecorderSharPref.getInstance().setAppForeMoment(startTime);
    }

    //在后台时
    public static void background() {
        long foreTime = RecorderSharPref.getInstance().getAppForeMoment();
        long backTime = System.currentTimeMillis();

        setData(foreTime, backTime);
    }

    /**
     * Starts from the common BusinessHelper record and formats both ends with the same pattern.
     * The duration is computed from the raw millisecond values, not from the formatted strings.
     */
    private static void setData(long startTime, long endTime) {


        UserAction userAction = BusinessHelper.initUserAction();
        //2. 网络情况
        userAction.setNetType(RecordNetStateMonitor.getCurrentNetStateInDallavan(RecorderInit.getInstance().getApplication()));
        //3. 操作编码
        userAction.setStatisticalIndexCode("online_duration");
        //4. 操作时间
        userAction.setStartTime(RecorderDateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", startTime));
        //5. 结束时间与持续时间
        userAction.setEndTime(RecorderDateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", endTime));
        userAction.setDuration(RecorderDateUtil.getDiffInSecond(startTime, endTime));

        // One row is inserted per foreground session.
        new UserActionHelper().insert(userAction);
    }
}
