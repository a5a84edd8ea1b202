package com.bs.cloud.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses the dates the screens show and pick (patterns as the callers pass them),
 * and compares days.
 */
public class DateUtil {

    public static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Formats a time in milliseconds with the pattern; "" when the time is null.
     */
    public static String getDateTime(String pattern, Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Formats a time in milliseconds as yyyy-MM-dd HH:mm; "" when null.
     */
    public static String getDateTime(Long time) {
        return getDateTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Parses the text with the pattern; null when it is empty or does not match.
     */
    public static Date getDateTime(String date, String pattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses a yyyy-MM-dd date; null when it does not match.
     */
    public static Date strToDate(String date) {
        return getDateTime(date, DAY);
    }

    /**
     * Milliseconds of the text parsed with the pattern; 0 when it does not match.
     */
    public static long dateTimeStamp(String date, String pattern) {
        Date d = getDateTime(date, pattern);
        return d == null ? 0 : d.getTime();
    }

    /**
     * True when the yyyy-MM-dd date is not later than today (no future day).
     */
    public static boolean check(String date) {
        Date d = strToDate(date);
        return d != null && !d.after(startOfDay(System.currentTimeMillis()));
    }

    /**
     * True when the second yyyy-MM-dd date lies before the first one.
     */
    public static boolean check(String first, String second) {
        Date a = strToDate(first);
        Date b = strToDate(second);
        return a != null && b != null && b.before(a);
    }

    /**
     * True when the end yyyy-MM-dd date lies more than one year after the start date.
     */
    public static boolean checkOutOfRange(String start, String end) {
        Date a = strToDate(start);
        Date b = strToDate(end);
        if (a == null || b == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.setTime(a);
        limit.add(Calendar.YEAR, 1);
        return b.after(limit.getTime());
    }

    /**
     * Calendar days from start to end (negative when end is earlier).
     */
    public static int daysBetween(long start, long end) {
        long a = startOfDay(start).getTime();
        long b = startOfDay(end).getTime();
        return (int) Math.round((b - a) / (24d * 60 * 60 * 1000));
    }

    /**
     * Whole years from a birthday (yyyy-MM-dd, a time after it is ignored) to today; 0 when it
     * can't be read.
     */
    public static int getAge(String dob) {
        if (TextUtils.isEmpty(dob) || dob.length() < 10) {
            return 0;
        }
        Date birth = strToDate(dob.substring(0, 10));
        if (birth == null) {
            return 0;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The weekday of the time as 周一 … 周日; "" when null.
     */
    public static String getWeek(Long time) {
        if (time == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * True when both times fall on the same calendar day; false when either is null.
     */
    public static boolean isSameDay(Long a, Long b) {
        if (a == null || b == null) {
            return false;
        }
        return startOfDay(a).getTime() == startOfDay(b).getTime();
    }

    /**
     * A message time as chats show it: HH:mm today, 昨天 HH:mm yesterday, MM-dd HH:mm this year,
     * else yyyy-MM-dd HH:mm; "" when null.
     */
    public static String getStrByDate(Long time) {
        if (time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        int days = daysBetween(time, now);
        if (days == 0) {
            return getDateTime("HH:mm", time);
        } else if (days == 1) {
            return "昨天 " + getDateTime("HH:mm", time);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return getDateTime("MM-dd HH:mm", time);
        }
        return getDateTime("yyyy-MM-dd HH:mm", time);
    }

    private static Date startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
