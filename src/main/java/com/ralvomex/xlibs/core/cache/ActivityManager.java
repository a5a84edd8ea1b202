package com.ralvomex.xlibs.core.cache;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, oldest first, kept by the application's lifecycle callbacks.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public List<Activity> getAllActivity() {
        return mActivities;
    }

    /** The open activities of the class, oldest first. */
    public List<Activity> findActivities(Class<?> cls) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : mActivities) {
            if (cls.isInstance(activity)) {
                found.add(activity);
            }
        }
        return found;
    }

    /** The activity under the given one, or null. */
    public Activity findPreActivity(Activity activity) {
        int i = mActivities.indexOf(activity);
        return i > 0 ? mActivities.get(i - 1) : null;
    }

    /** Finishes the activities above the newest one of the class, the given one included. */
    public void popToActivity(Activity current, Class<? extends Activity> cls) {
        int target = -1;
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(mActivities.get(i))) {
                target = i;
                break;
            }
        }
        for (int i = mActivities.size() - 1; i > target; i--) {
            mActivities.get(i).finish();
        }
        if (target < 0) {
            current.finish();
        }
    }
}
