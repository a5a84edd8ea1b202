/*
 * Stand-in for the UnionPay control's payment screen, which no registry here serves (it must be
 * declared in the manifest, as the real control's screen is). It takes no payment: it finishes at
 * once with "pay_result" = "cancel", as when the user backs out.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
