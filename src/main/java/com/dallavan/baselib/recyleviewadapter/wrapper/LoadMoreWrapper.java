/*
 * Puts one extra row after the inner adapter's items once a load-more view is set, and passes
 * every other position through unchanged. That row gets its own view type and a FrameLayout
 * holder. Each bind moves the single load-more view into that holder and calls the listener. On a
 * GridLayoutManager the row also spans the full width.
 */
package com.dallavan.baselib.recyleviewadapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * Adds a load-more view after the items of an inner adapter; each time that view is shown
 * (the list scrolled to its end) the listener is asked for the next page.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder checks this type before asking the inner adapter, so the inner adapter's
     * view types must differ from it.
     */
    static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private View loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return loadMoreView != null;
    }

    private boolean isShowLoadMore(int position) {
        // Example: with 10 inner items and a view set, position 10 is the load-more row.
        return hasLoadMore() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // a holder of its own around the one load-more view, which the bound holder takes
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return ViewHolder.createViewHolder(parent.getContext(), box);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            // A view can have only one parent, so it is taken out of the holder that held it
            // before being added to this one. Rebinding the same holder leaves it in place.
            if (loadMoreView.getParent() != holder.itemView) {
                if (loadMoreView.getParent() != null) {
                    ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
                }
                ((ViewGroup) holder.itemView).addView(loadMoreView);
            }
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The lookup set before attaching is kept for the inner items, which take 1 span each
            // when there is none.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isShowLoadMore(position)) {
                        // Example: with 3 spans, the load-more row takes all 3.
                        return grid.getSpanCount();
                    }
                    return inner != null ? inner.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    /**
     * Returns the wrapper for chaining. With null, the extra row goes away.
     */
    public LoadMoreWrapper setLoadMoreView(View view) {
        loadMoreView = view;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
