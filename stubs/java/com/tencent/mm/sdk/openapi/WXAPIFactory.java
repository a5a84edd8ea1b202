/*
 * Stand-in for the factory of WeChat's old SDK, which no registry here serves. Billing is not
 * rebuilt: the handle it gives answers every payment as cancelled by the user. WeChat hands a pay
 * result to the app as a broadcast of action "03" with an "errCode" extra (-2 when cancelled), which
 * PayUtil listens for, so that is how the cancelled answer comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ACTION_PAY_RESULT = "03";
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (registeredAppId == null || req == null) {
                    return false;
                }
                Intent result = new Intent(ACTION_PAY_RESULT);
                result.putExtra("errCode", ERR_USER_CANCEL);
                context.sendBroadcast(result);
                return true;
            }
        };
    }
}
