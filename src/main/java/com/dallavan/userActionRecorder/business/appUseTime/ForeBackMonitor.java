/*
 * Detects when the whole app moves between foreground and background by counting started
 * activities in an Application lifecycle callback, and reports each switch to UseTimeHelper. A
 * rotation is filtered out by pairing the stop of the old activity with the start of its
 * replacement. Entry to the foreground is reported only once a resumed activity sits on an
 * interactive screen. init registers a new callback on each call, so calling it twice doubles the
 * reports.
 */
package com.dallavan.userActionRecorder.business.appUseTime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;

public class ForeBackMonitor {

    private Context context;


    public void init(@NonNull Application application) {

        this.context = application;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Number of started, not yet stopped activities; zero means the app is in the
            // background.
            private int foregroundActivityCount = 0;
            //标识activity是不是在旋屏瞬间停止的
            private boolean isChangingConfigActivity = false;
            //标识是否即将从后台切到前台
            private boolean willSwitchToForeground = false;
            // True between a reported foreground and the next reported background, so each switch
            // is reported once.
            private boolean isForegroundNow = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the first activity starts with count 0 and sets the flag, while a
                // second activity starting in the foreground (count 1, isForegroundNow true)
                // leaves it unset.
                if (foregroundActivityCount == 0 || !isForegroundNow) {
                    //从后台切到前台时activity会走这个方法
                    willSwitchToForeground = true;
                }

                //如果是旋转屏幕，这个值为true，我们不增加activity的数量
                if (isChangingConfigActivity) {
                    // Rotation example: A stops while changing configuration, so the count stays
                    // 1. The recreated A starts here, clears the flag and skips the increment, so
                    // the count is still 1 and nothing is reported.
                    isChangingConfigActivity = false;
                    return;
                }

                foregroundActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //即将切到前台且屏幕可交互时，记录进入前台
                if (willSwitchToForeground && isInteractive(activity)) {
                    isForegroundNow = true;

                    UseTimeHelper.foreground();
                }
                if (isForegroundNow) {
                    //已在前台，避免重复记录
                    willSwitchToForeground = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Returning here keeps the count for the activity being recreated, which matches
                // the increment skipped in onActivityStarted.
                if (activity.isChangingConfigurations()) {
                    isChangingConfigActivity = true;
                    return;
                }

                foregroundActivityCount--;
                // Only the last stop reports background; with two activities, the first stop takes
                // the count from 2 to 1 and reports nothing.
                if (foregroundActivityCount == 0) {
                    isForegroundNow = false;
                    UseTimeHelper.background();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            private boolean isInteractive(Context context) {
                boolean isInteractive = false; //默认是不可交互的

                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                // isInteractive exists only from API 20 (KITKAT_WATCH), so older versions fall
                // back to isScreenOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    isInteractive = powerManager.isInteractive();
                } else {
                    isInteractive = powerManager.isScreenOn();
                }

                return isInteractive;
            }
        });
    }

}
