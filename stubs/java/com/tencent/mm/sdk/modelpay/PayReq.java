/*
 * Stand-in for the pay request of WeChat's old SDK, which no registry here serves: the order fields
 * the app fills in before handing it to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
