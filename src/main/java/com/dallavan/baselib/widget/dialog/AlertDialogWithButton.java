package com.dallavan.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with buttons, held by the version check.
 */
public class AlertDialogWithButton extends Dialog {

    public AlertDialogWithButton(Context context) {
        super(context);
    }
}
