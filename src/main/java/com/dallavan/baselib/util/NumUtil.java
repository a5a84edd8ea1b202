/*
 * Formats money amounts as text with exactly two decimals.
 */
package com.dallavan.baselib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumUtil {

    /**
     * A money amount with two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
     */
    public static String numberFormat(Object num) {
        if (num == null) {
            return "0.00";
        }
        try {
            // Going through BigDecimal avoids double rounding errors. DecimalFormat rounds
            // half-even, so 1.005 gives "1.00". Unparsable text such as "abc" is returned
            // unchanged.
            BigDecimal value = new BigDecimal(num.toString());
            return new DecimalFormat("0.00").format(value);
        } catch (NumberFormatException e) {
            return num.toString();
        }
    }
}
