package com.selverio.bluetoothpic.http.utils;

/**
 * Text checks of the health module.
 */
public class StringUtil {

    /**
     * Whether s is null, empty or only spaces.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
