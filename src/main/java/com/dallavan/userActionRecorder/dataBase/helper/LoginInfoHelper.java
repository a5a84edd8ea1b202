package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfoDao;
import com.dallavan.userActionRecorder.dataBase.helper.base.OperatorHelper;

import java.util.List;

/**
 * Stores each login; the latest one is the user whose actions are recorded, until logout clears
 * them all.
 */
public class LoginInfoHelper {

    public long insert(LoginInfo loginInfo) {
        return OperatorHelper.insert(DatabaseInit.getInstance(), loginInfo);
    }

    /**
     * The latest stored login, or null when nobody is logged in.
     */
    public LoginInfo getLoginInfo() {
        DatabaseInit init = DatabaseInit.getInstance();
        List<LoginInfo> list = OperatorHelper.query(init, init.getDaoSession().getLoginInfoDao()
                .queryBuilder().orderDesc(LoginInfoDao.Properties.Id).limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public boolean clearAll() {
        return OperatorHelper.deleteAll(DatabaseInit.getInstance(), LoginInfo.class);
    }
}
