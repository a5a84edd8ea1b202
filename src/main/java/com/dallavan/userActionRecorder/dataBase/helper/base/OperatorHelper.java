/*
 * Generic greenDAO write and read helpers, each taking the DatabaseInit whose DaoSession it uses.
 * Every method locks on that DatabaseInit object, so calls passing the same instance run one at a
 * time. Single-entity writes run synchronously; on failure they print the stack trace and signal
 * it through the return value. List writes are queued on a greenDAO AsyncSession and return at
 * once without a result.
 */
package com.dallavan.userActionRecorder.dataBase.helper.base;

import android.support.annotation.NonNull;

import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.DaoSession;

import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class OperatorHelper {

    /**
     * Inserts or replaces by primary key and returns the row id greenDAO reports; returns -1 for a
     * null entity or when the insert throws.
     */
    public static <T> long insert(@NonNull DatabaseInit init, T obj) {
        if (obj == null) return -1;
        synchronized (init) {
            DaoSession daoSession = init.getDaoSession();
            long result = -1;
            try {
                result = daoSession.insertOrReplace(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Null or empty lists are skipped; otherwise one transaction is queued on the AsyncSession,
     * and its body queues an insertOrReplace for every entity, so rows may not be written yet when
     * this method returns.
     */
    public static <T> void insert(@NonNull DatabaseInit init, List<T> objs) {
        if (objs != null && !objs.isEmpty()) {
            synchronized (init) {
                final List<T> entities = objs;
                final AsyncSession asyncSession = init.getDaoSession().startAsyncSession();
                try {
                    asyncSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            for (T entity : entities) {
                                asyncSession.insertOrReplace(entity);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true once update returns without throwing; any exception is printed and turns into
     * false, as does a null entity.
     */
    public static <T> boolean update(@NonNull DatabaseInit init, T obj) {
        if (obj == null) return false;
        synchronized (init) {
            DaoSession daoSession = init.getDaoSession();
            boolean result = false;
            try {
                daoSession.update(obj);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static <T> boolean delete(@NonNull DatabaseInit init, T obj) {
        if (obj == null) return false;
        synchronized (init) {
            DaoSession daoSession = init.getDaoSession();
            boolean result = false;
            try {
                daoSession.delete(obj);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Same queued pattern as the list insert, but each entity is deleted instead.
     */
    public static <T> void delete(@NonNull DatabaseInit init, List<T> objs) {
        if (objs != null && !objs.isEmpty()) {
            synchronized (init) {
                final List<T> entities = objs;
                final AsyncSession asyncSession = init.getDaoSession().startAsyncSession();
                try {
                    asyncSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            for (T entity : entities) {
                                asyncSession.delete(entity);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the other writes, exceptions from deleteAll are not caught and reach the caller; true
     * is returned whenever the call completes.
     */
    public static boolean deleteAll(@NonNull DatabaseInit init, Class cls) {

        if (cls == null) return false;
        synchronized (init) {
            init.getDaoSession().deleteAll(cls);

            return true;
        }
    }

    public static <T> List<T> query(@NonNull DatabaseInit init, @NonNull QueryBuilder<T> qb) {
        if (qb == null) return null;
        synchronized (init) {
            // forCurrentThread gives a Query bound to the calling thread, and list runs it and
            // loads every match into memory.
            return qb.build().forCurrentThread().list();
        }
    }


}
