package com.bs.cloud.util;

import android.text.TextUtils;

/**
 * Reads the sign-state codes of a sign record: 11 sign applied, 12 cancelled, 13 signed,
 * 14 not passed; 21 change applied, 22 changed, 23 not passed; 31 unsign applied, 32 cancelled,
 * 33 unsigned, 34 not passed; 90 expired. The resident's big state is led by 0 (not signed),
 * 1 (signing) or 2 (signed).
 */
public class SignDocStateUtil {

    public static boolean isSignApply(String state) {
        return TextUtils.equals("11", state);
    }

    public static boolean isSignWait(String state) {
        return TextUtils.equals("11", state);
    }

    public static boolean isSignConfirmed(String state) {
        return TextUtils.equals("13", state);
    }

    public static boolean isChangeApply(String state) {
        return TextUtils.equals("21", state);
    }

    public static boolean isChangeWait(String state) {
        return TextUtils.equals("21", state);
    }

    public static boolean isChangeConfirmed(String state) {
        return TextUtils.equals("22", state);
    }

    public static boolean isUnsignApply(String state) {
        return TextUtils.equals("31", state);
    }

    public static boolean isUnsignWait(String state) {
        return TextUtils.equals("31", state);
    }

    /** The unsign request was cancelled: the termination screen shows 已取消 with who cancelled. */
    public static boolean isUnsignConfirmed(String state) {
        return TextUtils.equals("32", state);
    }

    /** The unsign request was agreed: the termination screen shows 已解约. */
    public static boolean isUnsignRefuse(String state) {
        return TextUtils.equals("33", state);
    }

    public static boolean isUnsignNotPass(String state) {
        return TextUtils.equals("34", state);
    }

    public static boolean isBigUnsign(String bigState) {
        return bigState != null && bigState.startsWith("0");
    }

    public static boolean isBigSigning(String bigState) {
        return bigState != null && bigState.startsWith("1");
    }

    public static boolean isBigSigned(String bigState) {
        return bigState != null && bigState.startsWith("2");
    }

    /**
     * The title of the person who last acted on the record in this state.
     */
    public static String getOperatePersonStr(String state) {
        return getOperateStr(state) + "人";
    }

    /**
     * The title of the time of that act.
     */
    public static String getOperateTimeStr(String state) {
        return getOperateStr(state) + "时间";
    }

    private static String getOperateStr(String state) {
        if (state == null) {
            return "操作";
        }
        switch (state) {
            case "13":
            case "22":
                return "确认";
            case "12":
            case "32":
                return "取消";
            case "14":
            case "23":
            case "33":
            case "34":
                return "审核";
            default:
                return "操作";
        }
    }
}
