package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The header or footer of a PullToRefreshBase: a line of text telling the state of the pull.
 */
public class LoadingLayout extends TextView {

    public LoadingLayout(Context context) {
        super(context);
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setVisibility(GONE);
    }

    void showState(String state) {
        setText(state);
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(GONE);
    }

    /** Shows a text at the end of the list, such as that no more items follow. */
    public void showBottomText(String text) {
        showState(text);
    }
}
