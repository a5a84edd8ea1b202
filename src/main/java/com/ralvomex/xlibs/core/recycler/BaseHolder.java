package com.ralvomex.xlibs.core.recycler;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of BaseAdapter; it may keep the binding of its item.
 */
public class BaseHolder<Q extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private Q mBinding;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder<Q> setViewDataBinding(Q binding) {
        mBinding = binding;
        return this;
    }

    public Q getViewDataBinding() {
        return mBinding;
    }
}
