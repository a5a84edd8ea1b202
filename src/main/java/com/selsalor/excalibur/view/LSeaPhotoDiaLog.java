/*
 * Wraps an AlertDialog whose list items call one of three listener methods by position, plus a 取消
 * button that only closes it.
 */
package com.selsalor.excalibur.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers 拍照 and 从相册选择 for a picture slot, and 删除 too when the slot already holds one.
 */
public class LSeaPhotoDiaLog {

    public interface OnClickListener {
        void cameraListener();

        void photoListener();

        void delListener();
    }

    private final AlertDialog dialog;

    public LSeaPhotoDiaLog(Context context, final boolean isDelete, final OnClickListener listener) {
        // The 删除 entry is present only when isDelete is true, so which can be 2 only then.
        String[] items = isDelete ? new String[]{"拍照", "从相册选择", "删除"} : new String[]{"拍照", "从相册选择"};
        dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Positions follow the items array: 0 is 拍照, 1 is 从相册选择, and anything else
                        // is 删除. The listener is called without a null check, so one must be
                        // given.
                        if (which == 0) {
                            listener.cameraListener();
                        } else if (which == 1) {
                            listener.photoListener();
                        } else {
                            // The dialog is closed before delListener runs.
                            d.dismiss();
                            listener.delListener();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
