/*
 * Static logging facade over the Logger library: every overload funnels into a four-argument form
 * that takes a type, a tag and the message. Shorter overloads fill in TYPE_NORMAL and the shared
 * TAG. Each four-argument form first calls loggerInit, which re-initializes Logger with that tag
 * and the layout chosen by the type, and only then logs. Because of this, the settings are rebuilt
 * on every call rather than once at startup.
 */
package com.dallavan.userActionRecorder.logger;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

@SuppressWarnings("unused")
public class RecorderLongLog {

    /**
     * Default tag for overloads without a tag argument; BaseObserver and BaseUpLoadObserver also
     * read it for their android.util.Log output.
     */
    public static String TAG = "android-doc-recorder";

    /**
     * Layout selector: loggerInit prints no method frames and hides thread info for this value.
     */
    private static final int TYPE_NORMAL = 1;
    /**
     * Layout selector: loggerInit prints two method frames for this value.
     */
    private static final int TYPE_FULL = 2;

    public static void setTAG(@NonNull String TAG) {
        // TextUtils.isEmpty is true for both null and "", so both are rejected.
        if (TextUtils.isEmpty(TAG)) {
            throw new IllegalArgumentException("tag can't be null");
        }
        RecorderLongLog.TAG = TAG;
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

    /**
     * Pattern shared by every log family: configure Logger for this tag and type, then emit at the
     * matching level.
     */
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

    public static void e(@NonNull String msg, Throwable throwable) {
        e(TYPE_NORMAL, TAG, msg, throwable);
    }

    public static void e(@NonNull String tag, @NonNull String msg, Throwable throwable) {
        e(TYPE_NORMAL, tag, msg, throwable);
    }

    public static void e(int type, @NonNull String msg, Throwable throwable) {
        e(type, TAG, msg, throwable);
    }

    public static void e(int type, @NonNull String tag, @NonNull String msg, Throwable throwable) {
        loggerInit(type, tag);
        // Logger takes the throwable first, so the argument order is swapped here.
        Logger.e(throwable, msg);
    }


    public static void json(@NonNull String msg) {
        json(TYPE_NORMAL, TAG, msg);
    }

    public static void json(@NonNull String tag, @NonNull String msg) {
        json(TYPE_NORMAL, tag, msg);
    }

    public static void json(int type, @NonNull String msg) {
        json(type, TAG, msg);
    }

    public static void json(int type, @NonNull String tag, @NonNull String msg) {
        loggerInit(type, tag);
        Logger.json(msg);
    }


    public static void xml(@NonNull String msg) {
        xml(TYPE_NORMAL, TAG, msg);
    }

    public static void xml(@NonNull String tag, @NonNull String msg) {
        xml(TYPE_NORMAL, tag, msg);
    }

    public static void xml(int type, @NonNull String msg) {
        xml(type, TAG, msg);
    }

    public static void xml(int type, @NonNull String tag, @NonNull String msg) {
        loggerInit(type, tag);
        Logger.xml(msg);
    }


    /**
     * Throws before touching Logger when the tag is null or empty, so a bad tag never reaches the
     * library.
     */
    private static void loggerInit(int type, String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag = null");
        }
        // LogLevel.FULL keeps every level enabled, so no call made through this class is filtered
        // out.
        Settings builder = Logger.init(tag).logLevel(LogLevel.FULL);
        // A type other than 1 or 2, for example 3, matches neither branch, so only the tag and log
        // level are set.
        if (type == TYPE_NORMAL) {
            builder.methodCount(0).hideThreadInfo();
        } else if (type == TYPE_FULL) {
            builder.methodCount(2);
        }
    }
}
