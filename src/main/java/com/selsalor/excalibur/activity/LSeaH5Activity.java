/*
 * Cordova screen that loads the start page with the encoded user data, the app key and the secret
 * as query parameters. It shows a loading dialog sized to the window height until told to hide it.
 * A broadcast receiver registered in onCreate and unregistered in onDestroy closes the screen on
 * CLOSEAPP and dismisses the dialog on HIDDENLOADING.
 */
package com.selsalor.excalibur.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.utils.LSeaUtils;
import com.selsalor.excalibur.view.LSeaLoadHomeDialog;

import org.apache.cordova.CordovaActivity;

public class LSeaH5Activity extends CordovaActivity {
    private LSeaLoadHomeDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.notAnimation);
        LSeaUtils.setWindowStatusBarColor(this);
        // The user record is serialised to JSON and passed through getEncode twice. getLSeaAclVo
        // is called twice on this line, and each call re-signs the shared access record, so
        // setLSeaAclVo must have run before.
        loadUrl(launchUrl + "?data=" + LSeaUtils.getEncode(LSeaUtils.getEncode(JSON.toJSONString(LseaOftenData.getInstance().getUserVo())))
                + "&appkey=" + LseaOftenData.getInstance().getLSeaAclVo().appKey + "&secret=" + LseaOftenData.getInstance().getLSeaAclVo().secret);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LSeaConstants.CLOSEAPP);
        intentFilter.addAction(LSeaConstants.HIDDENLOADING);
        this.registerReceiver(broadcastReceiver, intentFilter);
        dialog = new LSeaLoadHomeDialog(this, LSeaUtils.getWindowsHeight(this));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The receiver field is set when the object is built and never reassigned in this class,
        // so the check always passes. Unregistering pairs with the registration in onCreate.
        if (broadcastReceiver != null) {
            this.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LSeaConstants.CLOSEAPP)) {
                finish();
            } else if (intent.getAction().equals(LSeaConstants.HIDDENLOADING)) {
                dialog.dismiss();
            }
        }
    };
}
