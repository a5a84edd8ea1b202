/*
 * Returns an id kept in the app-private file INSTALLATION. The first call writes a random UUID
 * there, and the value read back is cached in sID. The method is synchronized, so concurrent first
 * calls create the file only once. Any IO failure is rethrown as a RuntimeException.
 */
package com.dallavan.baselib.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random id made on first use and kept in the app's files, so it stays the same for this
 * installation.
 */
public class Installation {

    private static final String FILE = "INSTALLATION";
    private static String sID;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    } catch (IOException e) {
                        // Deleting a partly written file makes the next call write a fresh id
                        // instead of reading a truncated one.
                        file.delete();
                        throw e;
                    } finally {
                        out.close();
                    }
                }
                // The id is always read back from the file, even right after writing it, so the
                // cached value matches what is on disk.
                RandomAccessFile f = new RandomAccessFile(file, "r");
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                sID = new String(bytes, "UTF-8");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }
}
