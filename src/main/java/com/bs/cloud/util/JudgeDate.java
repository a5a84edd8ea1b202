/*
 * Checks with strict, non-lenient parsing whether a string is a valid date under a pattern or a
 * given DateFormat; null always counts as invalid.
 */
package com.bs.cloud.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

    /**
     * 判断字符串是否是正确日期格式
     */
    public static boolean isDate(String date, String formatString) {
        if (isNull(date)) {
            return false;
        } else {
            DateFormat formatter = new SimpleDateFormat(formatString);
            formatter.setLenient(false);
            try {
                ParsePosition pos = new ParsePosition(0);
                java.util.Date parsed = formatter.parse(date, pos);
                // Requiring the parse position to reach the end rejects input with trailing
                // characters, which a plain parse would accept.
                if (parsed == null || pos.getIndex() != date.length()) {
                    return false;
                }
                formatter.format(parsed);
            } catch (Exception e) {
                // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否是正确日期格式
     */
    public static boolean isDate(String date, DateFormat formatter) {

        if (isNull(date)) {
            return false;
        } else {
            // Changes the caller's formatter to non-lenient for good, and parse(String) here does
            // not reject trailing characters.
            formatter.setLenient(false);
            try {
                formatter.format(formatter.parse(date));
            } catch (Exception e) {
                // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为null
     */
    public static boolean isNull(String str) {

        // Only null counts; an empty string passes here and then fails parsing.
        if (str == null) {
            return true;
        } else {
            return false;
        }

    }
}
