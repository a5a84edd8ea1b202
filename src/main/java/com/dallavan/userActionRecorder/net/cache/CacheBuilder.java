/*
 * Fluent builder for an OkHttp disk Cache placed in the app's cache directory. It defaults to the
 * folder name "HttpCache" and a 16 MiB limit (16 * 1024 * 1024 bytes).
 */
package com.dallavan.userActionRecorder.net.cache;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CacheBuilder {

    //缓存数据// //缓存目录：getCacheDir
    private String fileName = "HttpCache";
    //最大缓存：16M
    private long maxSize = 16 * 1024 * 1024;


    public CacheBuilder setFileName(String fileName) {
        // A null or empty name falls back to the default instead of failing.
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = "HttpCache";
        } else {
            this.fileName = fileName;
        }
        return this;
    }

    public CacheBuilder setMaxSize(@IntRange(from = 1024) long maxSize) {
        // The floor is enforced at runtime as well as by the annotation: 512 throws, while 1024 is
        // accepted.
        if (maxSize < 1024) {
            throw new IllegalArgumentException("maxSize < 1024");
        }
        this.maxSize = maxSize;
        return this;
    }

    public Cache build(@NonNull Context context) {
        // The name is resolved relative to getCacheDir.
        File file = new File(context.getApplicationContext().getCacheDir(), fileName);
        return new Cache(file, maxSize);
    }

}
