package com.dallavan.baselib.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * String checks and display helpers.
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The text, or "" for an empty one.
     */
    public static String notNull(String s) {
        return isEmpty(s) ? "" : s;
    }

    /**
     * The text, or def for an empty one.
     */
    public static String notNull(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /**
     * The text, or "暂无" (none) for an empty one.
     */
    public static String notNull2(String s) {
        return isEmpty(s) ? "暂无" : s;
    }

    public static boolean isMobilPhoneNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /**
     * Keeps the first 3 and last 4 characters of an identity number, starring the rest.
     */
    public static String getCardStr(String card) {
        return mask(card, 3, 4);
    }

    /**
     * Keeps the first 3 and last 4 digits of a phone number, starring the rest.
     */
    public static String getPhoneStr(String phone) {
        return mask(phone, 3, 4);
    }

    private static String mask(String s, int head, int tail) {
        if (isEmpty(s)) {
            return "";
        }
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * Replaces every literal occurrence of target.
     */
    public static String replaceAll(String s, String target, String replacement) {
        if (s == null) {
            return null;
        }
        return s.replace(target, replacement);
    }

    /**
     * True when the text holds a character outside the plain text ranges (emoji and other
     * symbols).
     */
    public static boolean isEmojiCharacter(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (isEmoji(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String removeEmoji(CharSequence s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!isEmoji(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isEmoji(char c) {
        boolean plain = c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
        return !plain || (c >= 0x2600 && c <= 0x27BF);
    }

    /**
     * True when both are numbers and the first is greater than the second.
     */
    public static boolean compareString(String min, String max) {
        if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
            return false;
        }
        try {
            return Double.parseDouble(min) > Double.parseDouble(max);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
