package com.ralvomex.xlibs.compat;

import com.ralvomex.xlibs.widget.XDialog;

/**
 * A dialog listener for callers that only act on confirmation.
 */
public abstract class DialogClickListenerCompat implements XDialog.DialogClickListener {
    @Override
    public void cancel() {
    }
}
