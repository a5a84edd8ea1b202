package com.dallavan.userActionRecorder.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the recorded actions.
 */
public class RecorderDateUtil {

    public static String getDateTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Whole seconds from start to end, both epoch milliseconds.
     */
    public static long getDiffInSecond(long start, long end) {
        return (end - start) / 1000;
    }
}
