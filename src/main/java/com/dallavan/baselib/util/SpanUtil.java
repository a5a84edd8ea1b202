/*
 * Colours every non-overlapping occurrence of a key in a text. Null text becomes empty, and an
 * empty key leaves the text plain.
 */
package com.dallavan.baselib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {

    /**
     * The text with every occurrence of key in color.
     */
    public static SpannableString getSS(String text, String key, int color) {
        String s = text == null ? "" : text;
        SpannableString ss = new SpannableString(s);
        // With an empty key, indexOf would keep returning the same index, and the loop would never
        // end.
        if (TextUtils.isEmpty(key)) {
            return ss;
        }
        int index = s.indexOf(key);
        while (index >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so in "aaa" with key "aa" only characters 0 to 2
            // are coloured.
            index = s.indexOf(key, index + key.length());
        }
        return ss;
    }
}
