/*
 * Holds typed references to the views of a goods-list layout: a pull-to-refresh list, a tip line
 * and a bottom bar with an image, a price text and an action text. It declares no binding
 * variables and registers no observables, so after construction the only work is the dirty-flag
 * bookkeeping: invalidateAll sets one bit and executeBindings clears it without writing to any
 * view.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerRemoveItemView;
import com.bs.cloud.R;

public class MallActCheckGoodsRecommendBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every child view here is found by id at slots 1 to 6; only the root (slot 0) comes from its
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.linear_bottom, 3);
        sViewsWithIds.put(R.id.image_all, 4);
        sViewsWithIds.put(R.id.tv_sum_price, 5);
        sViewsWithIds.put(R.id.tv_add, 6);
    }

    @NonNull
    public final ImageView imageAll;
    @NonNull
    public final LinearLayout linearBottom;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final PullToRefreshRecyclerRemoveItemView recyclerview;
    @NonNull
    public final TextView tvAdd;
    @NonNull
    public final TextView tvSumPrice;
    @NonNull
    public final TextView tvTip;
    private long mDirtyFlags = -1L;

    public MallActCheckGoodsRecommendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields: nothing in this layout is watched for changes.
        super(bindingComponent, root, 0);
        // 7 slots: the root plus the six views listed above.
        Object[] os = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imageAll = (ImageView) os[4];
        this.linearBottom = (LinearLayout) os[3];
        this.mboundView0 = (LinearLayout) os[0];
        // Only the root is cleared, as it is the only view located through a binding tag.
        this.mboundView0.setTag(null);
        this.recyclerview = (PullToRefreshRecyclerRemoveItemView) os[1];
        this.tvAdd = (TextView) os[6];
        this.tvSumPrice = (TextView) os[5];
        this.tvTip = (TextView) os[2];
        setRootTag(root);
        // Marks the binding dirty so hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent; bind then rejects the view unless its tag matches this layout.
        return bind(inflater.inflate(R.layout.mall_act_check_goods_recommend, null, false), bindingComponent);
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallActCheckGoodsRecommendBinding) DataBindingUtil.inflate(inflater, R.layout.mall_act_check_goods_recommend, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActCheckGoodsRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or with no tag, throws here.
        if ("layout/mall_act_check_goods_recommend_0".equals(view.getTag())) {
            return new MallActCheckGoodsRecommendBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it just records that a pass is owed.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases: with zero registered fields no change can arrive here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass; hasPendingBindings returns false afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
