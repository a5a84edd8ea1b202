package com.ralvomex.xlibs.utils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * True for null, for blank text or the text "null", and for an empty collection, map or
     * array.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            String s = o.toString().trim();
            return s.length() == 0 || "null".equalsIgnoreCase(s);
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        }
        return false;
    }

    /**
     * Formats a number with the given decimals, rounded half up; with grouping, thousands are
     * separated by commas. For example 15.5 with 2 gives "15.50".
     */
    public static String numberFormat(double number, int scale, boolean grouping) {
        BigDecimal d = new BigDecimal(Double.toString(number)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        if (!grouping) {
            return d.toPlainString();
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) pattern.append('0');
        }
        return new java.text.DecimalFormat(pattern.toString(), java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(d);
    }
}
