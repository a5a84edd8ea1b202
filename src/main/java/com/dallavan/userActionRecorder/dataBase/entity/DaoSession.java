/*
 * Builds one DAO per table over a shared Database, each with its own copy of the master's config,
 * so the identity cache chosen by the IdentityScopeType belongs to this session alone; clear
 * empties those caches and the getters hand out the DAOs.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the recorder's DAOs, in the form greenDAO's generator gives it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig installInfoDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig userActionDaoConfig;

    private final InstallInfoDao installInfoDao;
    private final LoginInfoDao loginInfoDao;
    private final UserActionDao userActionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so sessions do not share a cache; get
        // returns null, and clone then throws, if DaoMaster did not register the class.
        installInfoDaoConfig = daoConfigMap.get(InstallInfoDao.class).clone();
        installInfoDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        userActionDaoConfig = daoConfigMap.get(UserActionDao.class).clone();
        userActionDaoConfig.initIdentityScope(type);

        installInfoDao = new InstallInfoDao(installInfoDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        userActionDao = new UserActionDao(userActionDaoConfig, this);

        // Lets the base session's generic methods find the DAO from an entity's class.
        registerDao(InstallInfo.class, installInfoDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(UserAction.class, userActionDao);
    }

    public void clear() {
        // Only the caches are emptied; rows in the database and entity objects already handed out
        // stay as they are.
        installInfoDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        userActionDaoConfig.clearIdentityScope();
    }

    public InstallInfoDao getInstallInfoDao() {
        return installInfoDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public UserActionDao getUserActionDao() {
        return userActionDao;
    }
}
