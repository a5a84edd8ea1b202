/*
 * Builds and shows AlertDialogs at once: two-button confirm/cancel dialogs and a single-choice
 * list dialog. All two-button overloads funnel into the six-argument
 * showSelectDialogCustomButtonName. Each click handler dismisses the dialog before calling back,
 * and a null listener is allowed, so the dialog then just closes. Every method returns the shown
 * dialog so the caller can dismiss it later.
 */
package com.ralvomex.xlibs.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The confirmation and choice dialogs of the app.
 */
public class XDialog {

    /**
     * Callback of the two-button dialogs; one of its methods fires per button press.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String item);
    }

    /**
     * No title, with the default labels "取消" on the cancel button and "确定" on the confirm button.
     */
    public static AlertDialog showSelectDialog(Context context, String message, DialogClickListener listener) {
        return showSelectDialogCustomButtonName(context, null, message, "取消", "确定", listener);
    }

    public static AlertDialog showSelectDialog(Context context, String title, String message, DialogClickListener listener) {
        return showSelectDialogCustomButtonName(context, title, message, "取消", "确定", listener);
    }

    public static AlertDialog showSelectDialogCustomButtonName(Context context, String message, String cancelText,
                                                               String confirmText, DialogClickListener listener) {
        return showSelectDialogCustomButtonName(context, null, message, cancelText, confirmText, listener);
    }

    /** A dialog with a cancel button on the left and a confirm button on the right. */
    public static AlertDialog showSelectDialogCustomButtonName(Context context, String title, String message,
                                                               String cancelText, String confirmText,
                                                               final DialogClickListener listener) {
        // The message is always set, even when null; only the title is conditional.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first means the listener runs with this dialog already
                        // closing, so it can open another dialog without stacking the two.
                        dialog.dismiss();
                        if (listener != null) listener.confirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.cancel();
                    }
                });
        // A null or empty title leaves the dialog without a title area rather than showing a blank
        // one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // show() both creates and displays the dialog, so the context must be able to host a
        // window.
        return builder.show();
    }

    /** A list of choices; the chosen text is handed back. */
    public static AlertDialog showListDialog(Context context, String title, final String[] items,
                                             final DialogItemClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // `which` is the index of the tapped row, so items[which] is the same
                        // string that row displayed.
                        if (listener != null) listener.confirm(items[which]);
                    }
                }).show();
    }
}
