/*
 * Checks a mainland resident identity number and reads its birth date and sex. IDCardValidate runs
 * its checks in a fixed order: length, digits, a fixed set of two-digit prefixes, birth date, and
 * for 18 characters the check character. It returns the reason for the first check that fails.
 * birth parses the date fields for either length, and validDate tests them against the calendar
 * and today. getSex maps the numeric code from getChoiceSex to a word.
 */
package com.dallavan.baselib.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks a mainland resident identity number (18 characters, or the old 15 digits) and reads its
 * birth date and sex.
 */
public class IDCard {

    /**
     * One weight for each of the first 17 digits of an 18-character number; the weighted sum picks
     * the expected last character from CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));

    /**
     * "" when the number is valid, otherwise the reason it is not.
     */
    public static String IDCardValidate(String id) {
        if (id == null || (id.length() != 15 && id.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // The 18th character may be a letter, so only the first 17 must be digits; a 15-character
        // number must be all digits.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return id.length() == 18 ? "身份证号码前17位应都为数字" : "身份证号码15位号码应全为数字";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        // Length and digits are already checked here, so parsing succeeds; validDate still treats
        // a null result as invalid.
        int[] date = birth(id);
        if (!validDate(date)) {
            return "身份证生日无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The remainder of the weighted sum indexes CHECK_CODES. For example, a sum of 189
            // gives 189 % 11 = 2, so the last character must be 'X'; a lower-case 'x' also passes
            // because of toUpperCase.
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * The birth date as yyyy-MM-dd, or "" when the number is not 15 or 18 long.
     */
    public static String getBirthDay(String id) {
        int[] date = birth(id);
        if (date == null) {
            return "";
        }
        return String.format("%04d-%02d-%02d", date[0], date[1], date[2]);
    }

    /**
     * 1 for a man, 2 for a woman, 0 when the number cannot tell.
     */
    public static int getChoiceSex(String id) {
        if (id == null || (id.length() != 15 && id.length() != 18)) {
            return 0;
        }
        char c = id.charAt(id.length() == 18 ? 16 : 14);
        if (!Character.isDigit(c)) {
            return 0;
        }
        // An odd digit means a man. For example, '7' gives 7 % 2 = 1, so the result is 1; an even
        // digit such as '4' gives 2.
        return (c - '0') % 2 == 1 ? 1 : 2;
    }

    /**
     * "男", "女", or "" when the number cannot tell.
     */
    public static String getSex(String id) {
        switch (getChoiceSex(id)) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "";
        }
    }

    private static int[] birth(String id) {
        try {
            if (id != null && id.length() == 18) {
                return new int[]{Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                        Integer.parseInt(id.substring(12, 14))};
            }
            if (id != null && id.length() == 15) {
                // A 15-digit number holds a two-digit year, read as 1900 plus that value, so "85"
                // becomes 1985.
                return new int[]{1900 + Integer.parseInt(id.substring(6, 8)), Integer.parseInt(id.substring(8, 10)),
                        Integer.parseInt(id.substring(10, 12))};
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static boolean validDate(int[] date) {
        if (date == null || date[0] < 1900 || date[1] < 1 || date[1] > 12 || date[2] < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        // The calendar is set to day 1 of the month so getActualMaximum gives that month's length.
        // February of a non-leap year has 28 days, so day 29 fails.
        c.set(date[0], date[1] - 1, 1);
        if (date[2] > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        c.set(Calendar.DAY_OF_MONTH, date[2]);
        Calendar now = Calendar.getInstance();
        // clear() zeroed the time fields, so the birth date is midnight of that day; any date
        // after the current moment is rejected.
        return date[0] >= 1900 && !c.after(now);
    }
}
