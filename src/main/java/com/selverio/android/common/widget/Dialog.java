/*
 * Builds and shows platform AlertDialogs and hands the user's choice to a small callback: the
 * two-button question reports confirm or cancel, and the list picker reports the chosen item's
 * text. Each method returns the dialog already shown, so callers can keep it and dismiss it later.
 */
package com.selverio.android.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The health module's two dialogs: a yes/no question and a pick from a list.
 */
public class Dialog {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String item);
    }

    /**
     * The positive button calls confirm and the negative one calls cancel. Closing the dialog
     * another way, such as with the back key, calls neither, and listener must be non-null or a
     * button tap throws.
     */
    public static AlertDialog showSelectDialog(Context context, String title, String message, final DialogClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    /**
     * Lists items under title; the chosen one goes to the listener. color tints the title.
     */
    public static AlertDialog showListDialog(Context context, String title, final String[] items, int color, final DialogItemClickListener listener) {
        android.text.SpannableString coloredTitle = new android.text.SpannableString(title);
        // The span runs from 0 to the title's length, so it colours the whole title; a null title
        // throws here, before any dialog is built.
        coloredTitle.setSpan(new android.text.style.ForegroundColorSpan(color), 0, title.length(), 0);
        return new AlertDialog.Builder(context)
                .setTitle(coloredTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into items, so the listener gets that
                        // row's text. The cancel button has no listener and only closes the
                        // dialog.
                        listener.confirm(items[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
