/*
 * Replaces the parent's plain RecyclerView with an ItemRemoveRecyclerView. It keeps the inherited
 * pull handling and end-of-list auto load, and passes item click listeners through to the list.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveRecyclerView;
import com.ralvomex.xlibs.core.recycler.removeitem.OnItemClickListener;

/**
 * A pull-to-refresh ItemRemoveRecyclerView, whose rows slide to show a delete button.
 */
public class PullToRefreshRecyclerRemoveItemView extends PullToRefreshRecyclerView {

    public PullToRefreshRecyclerRemoveItemView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerRemoveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ItemRemoveRecyclerView view = new ItemRemoveRecyclerView(context);
        // This override replaces the parent's createRefreshableView, so it must register the end
        // watcher itself.
        watchEnd(view);
        return view;
    }

    /**
     * The cast holds because createRefreshableView here always creates an ItemRemoveRecyclerView.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        ((ItemRemoveRecyclerView) getRefreshableView()).setOnItemClickListener(listener);
    }
}
