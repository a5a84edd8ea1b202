package com.selsalor.excalibur.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that the server needs a newer version of the module than this one.
 */
public class LSeaVersionDialog {

    private final AlertDialog dialog;

    public LSeaVersionDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("当前版本过低，请升级到最新版本后使用")
                .setPositiveButton("确定", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
