/*
 * Declares the shop-item layout's bound image view and its two variables, a shop model and an
 * image url, and leaves the setters, which do the rebinding, to a subclass. The static methods
 * either inflate the layout or attach to a view that is already inflated. Each overload without a
 * component passes the default component from DataBindingUtil.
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

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public abstract class MallFragmentShopItemsBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView mallItemImg;

  @Bindable
  protected ShopModel mShop;

  @Bindable
  protected String mUrl;

  protected MallFragmentShopItemsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      NetImageView mallItemImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mallItemImg = mallItemImg;
  }

  public abstract void setShop(@Nullable ShopModel shop);

  @Nullable
  public ShopModel getShop() {
    return mShop;
  }

  public abstract void setUrl(@Nullable String url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  @NonNull
  public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the new view is added to root; with it false, root only supplies
    // layout parameters.
    return DataBindingUtil.<MallFragmentShopItemsBinding>inflate(inflater, R.layout.mall_fragment_shop_items, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the returned binding's
    // root view itself.
    return DataBindingUtil.<MallFragmentShopItemsBinding>inflate(inflater, R.layout.mall_fragment_shop_items, null, false, bindingComponent);
  }

  public static MallFragmentShopItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MallFragmentShopItemsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The lookup uses this layout's id, so view is expected to be the root of that layout.
    return (MallFragmentShopItemsBinding)bind(bindingComponent, view, R.layout.mall_fragment_shop_items);
  }
}
