/*
 * Reports whether a service is running by searching the system's list of running services.
 */
package com.selverio.healthy.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Checks of the app's running parts.
 */
public class CommonUtils {

    /**
     * Whether the service of that class name is running.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // At most 200 running services are scanned. The name must match the full class name
        // exactly, and a null manager or list gives false.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
