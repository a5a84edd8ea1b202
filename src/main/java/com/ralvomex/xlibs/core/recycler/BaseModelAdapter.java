/*
 * Turns list items into RecyclerView rows through data binding. onCreateViewHolder asks the
 * subclass's createBindView for a binding, wraps its root view in a BaseHolder and stores the
 * binding on it. onBindViewHolder later reads the item at that position from getList() and passes
 * the stored binding, cast back to Q, to the subclass's bindView.
 */
package com.ralvomex.xlibs.core.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
 * Class: BaseModelAdapter
 * Description: 基于Databinding
 */
public abstract class BaseModelAdapter<T, Q extends ViewDataBinding> extends BaseAdapter<T> {

    public BaseModelAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Q binding = createBindView(LayoutInflater.from(mContext), parent,
                viewType);

        return new BaseHolder(binding.getRoot()).setViewDataBinding(binding);
    }

    /**
     * 创建条目对应的ViewDataBinding
     */
    public abstract Q createBindView(LayoutInflater layoutInflater,
                                     ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        T itemData = getList().get(position);
        bindView((Q) holder.getViewDataBinding(), position, itemData);

    }

    /**
     * 设置模型对象
     *
     * @param dataBinding
     * @param PostBean    其他数据对象
     */
    public abstract void bindView(Q dataBinding, int position,
                                  T PostBean);

    @Override
    public void bindView(View convertView, int position,
                         Object object) {

    }

    /**
     * Rows are inflated by createBindView inside onCreateViewHolder, so this layout id is not used
     * on that path.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }
}
