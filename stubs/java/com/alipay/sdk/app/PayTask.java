/*
 * Stand-in for the Alipay SDK's PayTask, which no registry here serves. Billing is not rebuilt:
 * every payment answers that the user cancelled it, so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status Alipay gives for a payment the user cancelled. */
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, for any order string, with the cancelled status and no result.
     *
     * @param orderInfo the signed order the app got from its server
     * @param showLoading whether the SDK would show its own loading view
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
