/*
 * Stand-in for the API handle of WeChat's old SDK, which no registry here serves. Only the calls the
 * app makes to start a payment.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
