package com.bs.cloud.util;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dallavan.baselib.util.StringUtil;

/**
 * Small helpers the screens share: masked numbers, sex text, rounded backgrounds and coloured
 * text parts.
 */
public class CommonUtil {

    /**
     * An identity number with its middle starred.
     */
    public static String getCardStr(String card) {
        return StringUtil.getCardStr(card);
    }

    /**
     * A phone number with its middle starred.
     */
    public static String getPhoneStr(String phone) {
        return StringUtil.getPhoneStr(phone);
    }

    /**
     * The sex code as text: "1" 男, "2" 女, anything else "".
     */
    public static String getSexStr(String sex) {
        if (TextUtils.equals("1", sex)) {
            return "男";
        } else if (TextUtils.equals("2", sex)) {
            return "女";
        }
        return "";
    }

    /**
     * The user's name to show; "" for none.
     */
    public static String getUserName(String name) {
        return StringUtil.notNull(name);
    }

    /**
     * Gives the view a solid background of the colour resource, with corners of the radius in dp.
     */
    public static void setBackgroudShape(View view, int colorRes, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        drawable.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Shows the text with the characters from start to end in the colour resource.
     */
    public static void setSpannaColor(TextView textView, String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
