package com.selverio.android.common.view;

import android.view.View;

/**
 * Told when a part of a list row (or the row itself) is clicked, with the row's item and position.
 */
public interface OnListItemPartClickListener {

    void onListItemPartClick(View view, Object item, int position);
}
