/*
 * A TabLayout with nothing added to it; both constructors pass their arguments straight to the
 * library widget.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The mall's tab strip.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
