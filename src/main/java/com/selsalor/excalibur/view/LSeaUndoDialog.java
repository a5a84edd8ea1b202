/*
 * Wraps an AlertDialog that shows a message with 确定 and 取消 buttons; only 确定 reaches the listener.
 */
package com.selsalor.excalibur.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm a message; 确定 calls the listener, 取消 only closes.
 */
public class LSeaUndoDialog {

    public interface LSeaUndoListener {
        void successful();
    }

    private final AlertDialog dialog;

    public LSeaUndoDialog(Context context, String message, final LSeaUndoListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes first, so the listener runs with it already gone. A
                        // null listener makes 确定 only close it.
                        d.dismiss();
                        if (listener != null) {
                            listener.successful();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
