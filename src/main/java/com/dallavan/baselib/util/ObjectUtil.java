/*
 * Compares two objects for equality, counting two nulls as equal.
 */
package com.dallavan.baselib.util;

public class ObjectUtil {

    /**
     * Null-safe equals.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
