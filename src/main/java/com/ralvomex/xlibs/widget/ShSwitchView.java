/*
 * A SwitchCompat with no behaviour of its own; both constructors hand their arguments straight to
 * the support switch.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch of the mall's forms.
 */
public class ShSwitchView extends SwitchCompat {

    public ShSwitchView(Context context) {
        super(context);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
