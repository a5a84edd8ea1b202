/*
 * Stand-in for RxPermissions, which no registry here serves. It asks the system nothing and shows no
 * dialog: each request answers, when subscribed, from the app's real permission state, true only when
 * every permission asked for is granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final Fragment fragment;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Context context = activity != null ? activity : fragment.getActivity();
                boolean granted = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (logging) {
                    Log.d(TAG, Arrays.toString(permissions) + (granted ? " granted" : " not all granted"));
                }
                return granted;
            }
        });
    }
}
