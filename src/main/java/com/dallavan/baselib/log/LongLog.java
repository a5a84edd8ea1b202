/*
 * Sends info, debug, error, JSON and XML messages to the Logger library. Each public overload
 * fills in a missing type with TYPE_NORMAL and a missing tag with TAG. It then reaches a
 * four-argument form that calls loggerInit before passing the message to Logger. Because
 * loggerInit re-runs Logger.init on every call, the tag and layout of the latest call apply to
 * Logger's shared settings.
 */
package com.dallavan.baselib.log;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

/**
 * 长字符串自动换行日志
 */

public class LongLog {
    /**
     * Passing this as type makes each entry show two method lines; it is used whenever a caller
     * gives no type.
     */
    private static final int TYPE_NORMAL = 1;// 正常类型（默认）
    /**
     * In loggerInit this sets the method count to zero and hides thread info.
     */
    private static final int TYPE_FULL = 2;// 详细类型
    /**
     * Default tag for overloads that take no tag. It is public, so a direct assignment skips the
     * check in setTAG, and an empty value then throws in loggerInit.
     */
    public static String TAG = "android-doc";

    /**
     * TextUtils.isEmpty is true for both null and "", so either one throws and TAG keeps its old
     * value.
     */
    public static void setTAG(@NonNull String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can't be null");
        }
        TAG = tag;
    }

    public static void i(@NonNull String msg) {
        i(TYPE_NORMAL, TAG, msg);
    }

    public static void i(@NonNull String tag, @NonNull String msg) {
        i(TYPE_NORMAL, tag, msg);
    }

    public static void i(int type, @NonNull String msg) {
        i(type, TAG, msg);
    }

    public static void i(int type, @NonNull String tag, @NonNull String msg) {
        loggerInit(type, tag);
        Logger.i(msg);
    }

    public static void d(@NonNull String msg) {
        d(TYPE_NORMAL, TAG, msg);
    }

    public static void d(@NonNull String tag, @NonNull String msg) {
        d(TYPE_NORMAL, tag, msg);
    }

    public static void d(int type, @NonNull String msg) {
        d(type, TAG, msg);
    }

    public static void d(int type, @NonNull String tag, @NonNull String msg) {
        loggerInit(type, tag);
        Logger.d(msg);
    }

    public static void e(@NonNull String msg) {
        e(TYPE_NORMAL, TAG, msg);
    }

    public static void e(@NonNull String tag, @NonNull String msg) {
        e(TYPE_NORMAL, tag, msg);
    }

    public static void e(int type, @NonNull String msg) {
        e(type, TAG, msg);
    }

    public static void e(int type, @NonNull String tag, @NonNull String msg) {
        loggerInit(type, tag);
        Logger.e(msg);
    }

    public static void e(@NonNull String msg, Throwable tr) {
        e(TYPE_NORMAL, TAG, msg, tr);
    }

    public static void e(@NonNull String tag, @NonNull String msg, Throwable tr) {
        e(TYPE_NORMAL, tag, msg, tr);
    }

    public static void e(int type, @NonNull String msg, Throwable tr) {
        e(type, TAG, msg, tr);
    }

    /**
     * Logger.e takes the throwable first, so its argument order is the reverse of this method's
     * msg and tr.
     */
    public static void e(int type, @NonNull String tag, @NonNull String msg, Throwable tr) {
        loggerInit(type, tag);
        Logger.e(tr, msg);
    }

    public static void json(@NonNull String json) {
        json(TYPE_NORMAL, TAG, json);
    }

    public static void json(@NonNull String tag, @NonNull String json) {
        json(TYPE_NORMAL, tag, json);
    }

    public static void json(int type, @NonNull String json) {
        json(type, TAG, json);
    }

    public static void json(int type, @NonNull String tag, @NonNull String json) {
        loggerInit(type, tag);
        Logger.json(json);
    }

    public static void xml(@NonNull String xml) {
        xml(TYPE_NORMAL, TAG, xml);
    }

    public static void xml(@NonNull String tag, @NonNull String xml) {
        xml(TYPE_NORMAL, tag, xml);
    }

    public static void xml(int type, @NonNull String xml) {
        xml(type, TAG, xml);
    }

    public static void xml(int type, @NonNull String tag, @NonNull String xml) {
        loggerInit(type, tag);
        Logger.xml(xml);
    }

    /**
     * Throws for a null or empty tag before Logger.init is called, so such a tag never reaches
     * Logger.
     */
    private static void loggerInit(int type, String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag = null");
        }
        Settings settings = Logger.init(tag).logLevel(LogLevel.FULL);
        // A type other than 1 or 2 matches neither branch and leaves the method count and thread
        // info as Logger.init returned them.
        if (type == TYPE_FULL) {
            settings.methodCount(0).hideThreadInfo();
        } else if (type == TYPE_NORMAL) {
            settings.methodCount(2); //顯示幾行方法名
        }
    }

}
