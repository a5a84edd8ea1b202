package com.ralvomex.xlibs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day differences.
 */
public class DateFormatUtils {

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The days from the first yyyy-MM-dd date to the second; for example "2020-01-01" to
     * "2020-01-26" gives 25. Unreadable dates give 0.
     */
    public static long getDaySub(String beginDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long diff = format.parse(endDate).getTime() - format.parse(beginDate).getTime();
            return Math.round(diff / (24d * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
