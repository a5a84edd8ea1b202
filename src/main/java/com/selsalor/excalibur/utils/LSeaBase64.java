package com.selsalor.excalibur.utils;

import android.util.Base64;

/**
 * Base64 text of the request signature.
 */
public class LSeaBase64 {

    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
