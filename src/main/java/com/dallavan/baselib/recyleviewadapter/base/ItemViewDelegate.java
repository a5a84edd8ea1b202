package com.dallavan.baselib.recyleviewadapter.base;

/**
 * One kind of item in a {@link com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter}: its
 * layout, which items it shows, and how it fills them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
