/*
 * Stand-in for the UnionPay payment control, which no registry here serves. Billing is not rebuilt:
 * the control counts as installed, and its screen (UPPayActivity) hands every payment back to the
 * calling activity's onActivityResult as cancelled by the user ("pay_result" = "cancel").
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    private static final int PLUGIN_VALID = 0;
    private static final int REQUEST_CODE = 10;

    /**
     * @param spId        the merchant's service provider id, may be null
     * @param sysProvider the system provider, may be null
     * @param orderInfo   the trade number from the app's server
     * @param mode        "00" for the live service, "01" for testing
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    /** Would open the store page of the control; the stand-in's control is always there. */
    public static void installUPPayPlugin(Context context) {
    }
}
