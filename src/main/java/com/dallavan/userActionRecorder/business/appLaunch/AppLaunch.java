/*
 * Records one app-start event: a common record from BusinessHelper, stamped with the current
 * network type, the "boot" code and the current time, is inserted into the user-action store.
 */
package com.dallavan.userActionRecorder.business.appLaunch;

import com.dallavan.userActionRecorder.business.BusinessHelper;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.dallavan.userActionRecorder.utils.RecordNetStateMonitor;
import com.dallavan.userActionRecorder.utils.RecorderDateUtil;

public class AppLaunch {

    public void appStart() {
        UserAction userAction = BusinessHelper.initUserAction();
        //2. 网络情况
        userAction.setNetType(RecordNetStateMonitor.getCurrentNetStateInDallavan(RecorderInit.getInstance().getApplication()));
        //3. 操作编码
        userAction.setStatisticalIndexCode("boot");
        //4. 操作时间
        userAction.setStartTime(RecorderDateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        //5. 持续时间，固定为1秒
        userAction.setDuration(1);

        // Each call inserts a new row, so calling appStart twice records two boots.
        new UserActionHelper().insert(userAction);
    }

}
