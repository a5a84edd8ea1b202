package com.dallavan.userActionRecorder.dataBase;

import android.app.Application;
import android.support.annotation.NonNull;

import com.dallavan.userActionRecorder.dataBase.entity.DaoMaster;
import com.dallavan.userActionRecorder.dataBase.entity.DaoSession;

/**
 * Process-wide holder of the recorder's database "user_action_recorder.db" and its session. The
 * helpers lock on this instance, so their operations run one at a time.
 */
public class DatabaseInit {

    private static final String DB_NAME = "user_action_recorder.db";

    private static volatile DatabaseInit instance;

    private final DaoSession daoSession;

    /**
     * Only the first call opens the database; later calls return the same instance.
     */
    public static DatabaseInit init(@NonNull Application application) {
        if (instance == null) {
            synchronized (DatabaseInit.class) {
                if (instance == null) {
                    instance = new DatabaseInit(application);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until init has run.
     */
    public static DatabaseInit getInstance() {
        return instance;
    }

    private DatabaseInit(Application application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
