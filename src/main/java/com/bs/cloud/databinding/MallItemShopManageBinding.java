/*
 * Abstract binding for the shop-manage item layout. It holds the five views that the layout
 * exposes and the ShopModel variable. Its static helpers create the binding by inflating
 * R.layout.mall_item_shop_manage or by binding a view that already exists. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). Subclasses implement setShop and push the
 * model into the views.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallItemShopManageBinding extends ViewDataBinding {
    /**
     * getShop returns this field; only the subclass's setShop assigns it.
     */
    @Bindable
    protected ShopModel mShop;

    @NonNull
    public final MaterialTextView mallItemBtn;
    @NonNull
    public final NetImageView mallItemImg;
    @NonNull
    public final TextView mallItemName;
    @NonNull
    public final TextView mallItemPrice;
    @NonNull
    public final TextView mallItemStorage;

    /**
     * localFieldCount is passed straight to ViewDataBinding, and the five views are stored as
     * given, in the order of the parameters.
     */
    protected MallItemShopManageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        MaterialTextView mallItemBtn, NetImageView mallItemImg, TextView mallItemName, TextView mallItemPrice,
        TextView mallItemStorage) {
        super(bindingComponent, root, localFieldCount);
        this.mallItemBtn = mallItemBtn;
        this.mallItemImg = mallItemImg;
        this.mallItemName = mallItemName;
        this.mallItemPrice = mallItemPrice;
        this.mallItemStorage = mallItemStorage;
    }

    public abstract void setShop(@Nullable ShopModel shop);

    @Nullable
    public ShopModel getShop() {
        return mShop;
    }

    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil creating a binding of this type for this layout.
        return (MallItemShopManageBinding)DataBindingUtil.inflate(inflater, R.layout.mall_item_shop_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the row is inflated standalone, so the caller
        // must add binding.getRoot() to a parent itself.
        return (MallItemShopManageBinding)DataBindingUtil.inflate(inflater, R.layout.mall_item_shop_manage, null, false, bindingComponent);
    }
    public static MallItemShopManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemShopManageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // This maps a view hierarchy that is already inflated from this layout, with no new
        // inflation.
        return (MallItemShopManageBinding)bind(bindingComponent, view, R.layout.mall_item_shop_manage);
    }
}
