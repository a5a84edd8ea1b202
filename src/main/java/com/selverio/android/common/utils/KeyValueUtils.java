package com.selverio.android.common.utils;

/**
 * The server's classify sn of each measurement category: 0 blood pressure, 1 blood oxygen,
 * 2 temperature, 4 weight, 5 blood sugar, 6 steps. These are also the names of the lists in the
 * recent-records answer (xyList, xyangList, ...).
 */
public class KeyValueUtils {

    public static String getClassifySn(int type) {
        switch (type) {
            case 0:
                return "xy";
            case 1:
                return "xyang";
            case 2:
                return "tw";
            case 4:
                return "tz";
            case 5:
                return "xt";
            case 6:
                return "jb";
            default:
                return "";
        }
    }
}
