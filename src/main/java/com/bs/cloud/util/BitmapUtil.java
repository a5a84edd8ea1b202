package com.bs.cloud.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the doctor's own header picture is kept on the device.
 */
public class BitmapUtil {

    public static String getSDHeaderImageUrl() {
        return new File(Environment.getExternalStorageDirectory(), "header.jpg").getAbsolutePath();
    }
}
