/*
 * Static entry point that creates the shared-preferences singleton from the given Application.
 */
package com.dallavan.userActionRecorder.sharePref;

import android.app.Application;
import android.support.annotation.NonNull;

public class RecorderSharPrefInit {

    public static void init(@NonNull Application application){
        RecorderSharPref.init(application);
    }
}
