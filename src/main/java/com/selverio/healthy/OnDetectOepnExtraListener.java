package com.selverio.healthy;

import android.content.Context;
import android.view.View;

import com.selverio.healthy.bean.ExtraItemBean;

/**
 * Set by the host app to open the extras of the health pages: type 2 a graph's news item, 3 the
 * step page's entry.
 */
public interface OnDetectOepnExtraListener {

    void OnExtraClick(int type, Context context, View view, ExtraItemBean item);
}
