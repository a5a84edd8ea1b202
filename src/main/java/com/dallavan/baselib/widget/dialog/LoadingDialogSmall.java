package com.dallavan.baselib.widget.dialog;

/**
 * A smaller loading dialog whose text can change while it shows (e.g. hints while recording).
 */
public class LoadingDialogSmall extends LoadingDialog {

    @Override
    public LoadingDialogSmall build(android.content.Context context) {
        super.build(context);
        return this;
    }

    @Override
    int size() {
        return 100;
    }

    public void setMassage(String message) {
        if (textView != null) {
            textView.setText(message);
        }
    }
}
