package com.selverio.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the health module; the full form is "yyyy-MM-dd HH:mm:ss". Text that does not
 * parse gives null dates and empty text.
 */
public class DateFormatUtils {

    public static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return formatDate(date, FULL);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static Date formatStrToDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rewrites text from the pattern "from" to the pattern "to".
     */
    public static String formatDateStr(String text, String from, String to) {
        return formatDate(formatStrToDate(text, from), to);
    }

    /**
     * Rewrites full date text to the pattern "to".
     */
    public static String formatStrToStr(String text, String to) {
        return formatDateStr(text, FULL, to);
    }

    /**
     * Milliseconds of full date text, or 0 when it does not parse.
     */
    public static long fromDateStringToLong(String text) {
        Date date = formatStrToDate(text, FULL);
        return date == null ? 0 : date.getTime();
    }

    public static Date addDate(Date date, long days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, (int) days);
        return c.getTime();
    }

    /**
     * Whole calendar days from begin to end (negative when end comes first).
     */
    public static int getDaySub(Date begin, Date end) {
        if (begin == null || end == null) return 0;
        return (int) Math.round((dayStart(end) - dayStart(begin)) / 86400000.0);
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
