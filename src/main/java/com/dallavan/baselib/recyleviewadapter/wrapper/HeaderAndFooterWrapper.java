/*
 * Lays out positions as headers first, then the inner adapter's items, then footers, and maps each
 * position to the matching part. Header and footer views get view types from two key ranges, so
 * onCreateViewHolder can tell them from inner types by a lookup and wrap the stored view. Any
 * other type, and every middle position, goes to the inner adapter with the header count
 * subtracted. Headers and footers are only shown, never bound.
 */
package com.dallavan.baselib.recyleviewadapter.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * Shows header views above and footer views below the items of an inner adapter.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys count up from here in the order views are added: the first header gets 100000 and the
     * second 100001; footers do the same from 200000.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> footViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), headerViews.get(viewType));
        } else if (footViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), footViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // A header position is the index into headerViews, whose keys rise in the order the
            // headers were added.
            return headerViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // Example: with 2 headers and 5 items, position 8 is footer index 8 - 2 - 5 = 1.
            return footViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            // Header and footer views arrive already filled, so there is nothing to bind.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        footViews.put(footViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footViews.size();
    }
}
