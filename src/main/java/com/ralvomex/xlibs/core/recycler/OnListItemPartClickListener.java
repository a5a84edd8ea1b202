package com.ralvomex.xlibs.core.recycler;

import android.view.View;

/**
 * A click on a row, or on a part of it, with the row's item and position.
 */
public interface OnListItemPartClickListener<T> {
    void onListItemPartClick(View view, T item, int position);
}
