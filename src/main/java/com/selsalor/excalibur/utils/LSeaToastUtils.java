package com.selsalor.excalibur.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the H5 module.
 */
public class LSeaToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
