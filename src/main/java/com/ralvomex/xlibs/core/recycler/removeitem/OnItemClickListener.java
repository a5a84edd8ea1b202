package com.ralvomex.xlibs.core.recycler.removeitem;

import android.view.View;

/**
 * Clicks on a row of ItemRemoveRecyclerView and on its delete button.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
