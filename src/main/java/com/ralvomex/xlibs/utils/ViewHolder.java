package com.ralvomex.xlibs.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view under a row once and keeps it in the row's tag for the next lookups.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag(com.ralvomex.mall.R.id.mall_view_holder_tag);
        SparseArray<View> holder;
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            view.setTag(com.ralvomex.mall.R.id.mall_view_holder_tag, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
