package com.ralvomex.xlibs.core.recycler.removeitem;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvomex.xlibs.core.recycler.BaseHolder;

/**
 * A row of ItemRemoveRecyclerView: its root is the horizontal layout that slides to show the
 * delete button (R.id.item_delete) at its end.
 */
public class ItemRemoveViewHolder<Q extends ViewDataBinding> extends BaseHolder<Q> {
    public LinearLayout layout;

    public ItemRemoveViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView;
    }
}
