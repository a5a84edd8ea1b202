package com.dallavan.baselib.recyleviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose items are shown by the first added delegate that
 * claims them; a tap or long press on an item goes to the item click listener.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public MultiItemTypeAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        if (delegates.size() == 0) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        setListener(parent, holder, viewType);
        return holder;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    mOnItemClickListener.onItemClick(parent, v, viewHolder, mDatas, position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    return mOnItemClickListener.onItemLongClick(parent, v, viewHolder, mDatas, position);
                }
                return false;
            }
        });
    }

    /**
     * Fills the holder through the delegate of the item's view type.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows these items instead of the current ones (none for null).
     */
    public void setDatas(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Appends items (the next page) to the list.
     */
    public void addDatas(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            List<T> all = new ArrayList<>(mDatas);
            all.addAll(datas);
            mDatas = all;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends items and returns this adapter, to set it up in one expression.
     */
    public MultiItemTypeAdapter<T> newAddDatas(List<T> datas) {
        addDatas(datas);
        return this;
    }

    /**
     * Removes every item.
     */
    public void clear() {
        mDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Removes the item at position.
     */
    public void remove(int position) {
        if (position >= 0 && position < mDatas.size()) {
            List<T> rest = new ArrayList<>(mDatas);
            rest.remove(position);
            mDatas = rest;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the item equal to item.
     */
    public void remove(T item) {
        remove(mDatas.indexOf(item));
    }

    /**
     * Redraws the item at position.
     */
    public void update(int position) {
        notifyItemChanged(position);
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * What the adapter reports: a tap or long press on an item, or a tap on a view inside it
     * (subPosition tells which, -1 for the whole row).
     */
    public interface OnItemClickListener<T> {
        default void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position) {
        }

        default boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position) {
            return false;
        }

        default void onItemViewClick(View view, ViewHolder holder, T item, int position, int subPosition) {
        }
    }
}
