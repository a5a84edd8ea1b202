package com.dallavan.baselib.recyleviewadapter;

import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

/**
 * An adapter of one item layout; subclasses fill each item in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(int layoutId) {
        this(layoutId, null);
    }

    public CommonAdapter(final int layoutId, List<T> datas) {
        super(datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // the row's position in the list shown, a header wrapper's rows counted
                CommonAdapter.this.convert(holder, t, holder.getAdapterPosition());
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
