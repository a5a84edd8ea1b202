/*
 * Wraps the key-value map returned by a payment call, copying its "resultStatus", "result" and
 * "memo" entries into read-only fields.
 */
package com.bs.cloud.activity.common.pay;

import java.util.Map;

/**
 * The answer of an Alipay payment: status (9000 paid, 6001 cancelled), result text and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
