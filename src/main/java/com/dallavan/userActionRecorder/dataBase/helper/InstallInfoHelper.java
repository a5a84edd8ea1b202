package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfoDao;
import com.dallavan.userActionRecorder.dataBase.helper.base.OperatorHelper;

import java.util.List;

/**
 * Stores the install information of each start; the latest one describes the phone and app.
 */
public class InstallInfoHelper {

    public long insert(InstallInfo installInfo) {
        return OperatorHelper.insert(DatabaseInit.getInstance(), installInfo);
    }

    /**
     * The latest stored install information, or null when none is stored.
     */
    public InstallInfo getInstallInfo() {
        DatabaseInit init = DatabaseInit.getInstance();
        List<InstallInfo> list = OperatorHelper.query(init, init.getDaoSession().getInstallInfoDao()
                .queryBuilder().orderDesc(InstallInfoDao.Properties.Id).limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
