/*
 * Base for list adapters: it keeps the items in its own list and answers count, item and id from
 * it. Subclasses build rows in getView with the help of setText, GONE, VISIBLE and setOnClick.
 * Clicks on parts of a row all go to the one part-click listener set through setOnItemPartClick.
 */
package com.selverio.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selverio.android.common.utils.ViewHolder;
import com.selverio.android.common.view.OnListItemPartClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items, with helpers for the rows its subclasses build.
 */
public abstract class ALDBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Filled with a copy of the constructor's items, so later changes to the caller's list do not
     * show here.
     */
    private final List<T> list = new ArrayList<>();
    private OnListItemPartClickListener onItemPartClick;

    public ALDBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (datas != null) {
            list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are removed.
        return position;
    }

    public List<T> getAllList() {
        // Returns the live list itself; changes made through it need notifyDataSetChanged before
        // the view shows them.
        return list;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        // Notifies even when items is null.
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // An out-of-range position is ignored, and no notification is sent.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the text of the row's child view id and returns that view.
     */
    public TextView setText(View convertView, int id, String text) {
        // ViewHolder.get finds the row's child by id, and that child must be a TextView.
        TextView textView = ViewHolder.get(convertView, id);
        textView.setText(text);
        return textView;
    }

    public void GONE(View view) {
        view.setVisibility(View.GONE);
    }

    public void VISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void setOnItemPartClick(OnListItemPartClickListener onItemPartClick) {
        this.onItemPartClick = onItemPartClick;
    }

    /**
     * Makes a click on view report item and position to the part-click listener.
     */
    protected void setOnClick(View view, final Object item, final int position) {
        // The item and position are fixed when the row is bound. The listener is read at click
        // time, so a listener set later still gets clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPartClick != null) {
                    onItemPartClick.onListItemPartClick(v, item, position);
                }
            }
        });
    }
}
