package com.dallavan.userActionRecorder.business.appUseTime;

/**
 * Records the use time up to a crash, which ends the app without a background moment, then hands
 * the crash on to the handler that was set before.
 */
public class UseTimeCrashMonitor implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public void register() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            UseTimeHelper.background();
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
