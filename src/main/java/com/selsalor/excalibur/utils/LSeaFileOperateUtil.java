package com.selsalor.excalibur.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and names of the files the H5 module saves.
 */
public class LSeaFileOperateUtil {

    /**
     * "&lt;files&gt;/&lt;root&gt;/&lt;kind&gt;": kind 1 is the head picture's folder, 2 the other
     * pictures', any other value the cache. External storage is used while it is mounted.
     */
    public static String getFolderPath(Context context, int type, String root) {
        File base;
        if (type == 1 || type == 2) {
            base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
            if (base == null) base = context.getFilesDir();
        } else {
            base = context.getExternalCacheDir();
            if (base == null) base = context.getCacheDir();
        }
        String kind = type == 1 ? "head" : type == 2 ? "image" : "cache";
        return base.getPath() + File.separator + root + File.separator + kind;
    }

    /**
     * A name from the current time to the millisecond, with the given extension (".jpg").
     */
    public static String createFileNmae(String extension) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + extension;
    }
}
