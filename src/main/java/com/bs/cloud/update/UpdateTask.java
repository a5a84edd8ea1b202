/*
 * Runs on its own thread to download the file at the given URL into the app's cache. Then, on the
 * main thread, it asks the system to open that file as a package to install. Success and failure
 * both end in a post to a main-looper Handler, so the install intent and the failure toast never
 * run on the download thread. Call start(), not run(), to keep the network work off the UI thread.
 */
package com.bs.cloud.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dallavan.baselib.util.FileUriPermissionCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app and hands it to the system installer.
 */
public class UpdateTask extends Thread {

    private final Context context;
    private final String url;
    private final UpdateInfo updateInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateTask(Context context, String url, UpdateInfo updateInfo) {
        // Keeps the application context, so a running download does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.url = url;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // Prefers the external cache and falls back to the internal one when it is null. The name
        // uses updateInfo.version, or "new" when the info or its version is null; for example,
        // version 2.1 gives update_2.1.apk.
        final File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "update_" + (updateInfo != null && updateInfo.version != null ? updateInfo.version : "new") + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and the loop stops on any value that
                // is not above 0.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    install(file);
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileUriPermissionCompat.adaptUriAndGrantPermission(context, intent, file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
