package com.selverio.android.common.utils;

import java.util.Collection;

/**
 * Emptiness checks of text and lists.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whether the array is null, empty, or holds only nulls.
     */
    public static boolean isEmpty(Object[] array) {
        if (array == null) return true;
        for (Object o : array) {
            if (o != null) return false;
        }
        return true;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
