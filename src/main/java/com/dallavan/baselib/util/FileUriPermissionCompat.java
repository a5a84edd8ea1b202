package com.dallavan.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives a file to another app: a content Uri of the app's FileProvider from Android 7, with read
 * and write permission granted on the intent; a file Uri before.
 */
public class FileUriPermissionCompat {

    private static String authority;

    public static void init(String fileProviderAuthority) {
        authority = fileProviderAuthority;
    }

    public static Uri adaptUriAndGrantPermission(Context context, Intent intent, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return uri;
        }
        return Uri.fromFile(file);
    }
}
