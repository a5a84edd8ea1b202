package com.ralvomex.xlibs.core.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout: subclasses give the layout and fill a row from its item;
 * clicks on the parts they register reach the item click listener.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context mContext;
    private final List<T> mList = new ArrayList<>();
    private OnListItemPartClickListener mItemClick;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View convertView, int position, T item);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindView(holder.itemView, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setItemClick(OnListItemPartClickListener itemClick) {
        mItemClick = itemClick;
    }

    /** Makes a click on the view report the item and position to the item click listener. */
    public void setOnClick(View view, final Object item, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.onListItemPartClick(v, item, position);
                }
            }
        });
    }

    public TextView setText(View convertView, int id, CharSequence text) {
        TextView view = ViewHolder.get(convertView, id);
        view.setText(text);
        return view;
    }
}
