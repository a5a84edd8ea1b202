/*
 * Keeps recorded actions in the local database through OperatorHelper, and each call takes the
 * shared DatabaseInit instance. Actions are inserted one at a time and read back all together in
 * ascending id order, and then a chosen list is passed to delete.
 */
package com.dallavan.userActionRecorder.dataBase.helper;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.entity.UserActionDao;
import com.dallavan.userActionRecorder.dataBase.helper.base.OperatorHelper;

import java.util.List;

/**
 * Stores recorded actions until they are uploaded, then deletes them.
 */
public class UserActionHelper {

    public long insert(UserAction userAction) {
        return OperatorHelper.insert(DatabaseInit.getInstance(), userAction);
    }

    /**
     * Every stored action, oldest first.
     */
    public List<UserAction> getAll() {
        DatabaseInit init = DatabaseInit.getInstance();
        return OperatorHelper.query(init, init.getDaoSession().getUserActionDao()
                .queryBuilder().orderAsc(UserActionDao.Properties.Id));
    }

    /**
     * Removes just the rows in the given list, such as the list getAll returned, and leaves any
     * other stored actions in place.
     */
    public void delete(List<UserAction> userActions) {
        OperatorHelper.delete(DatabaseInit.getInstance(), userActions);
    }
}
