/*
 * Declares the goods-address item layout's bound views and its address model variable, and leaves
 * the setter, which does the rebinding, to a subclass. The constructor stores the twelve view
 * references handed in by that subclass. The static methods inflate the layout or attach to an
 * existing view, and each overload without a component falls back to DataBindingUtil's default
 * component.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.GoodsAddressModel;
import com.bs.cloud.R;

public abstract class MallItemGoodsAddressBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView goodsAddressAddress;

  @NonNull
  public final TextView goodsAddressAddress1;

  @NonNull
  public final TextView goodsAddressAddress2;

  @NonNull
  public final TextView goodsAddressDefault;

  @NonNull
  public final RelativeLayout goodsAddressItem;

  @NonNull
  public final TextView goodsAddressMobile;

  @NonNull
  public final TextView goodsAddressName;

  @NonNull
  public final ImageView goodsIschoosed;

  @NonNull
  public final TextView itemDelete;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final View line;

  /**
   * The subclass's setter writes this field, and getBean returns null until a model is set.
   */
  @Bindable
  protected GoodsAddressModel mBean;

  /**
   * Takes the root view and the count of observed local fields for the base class, then the views
   * in the order stored below. A subclass must pass them in this exact order, because several
   * share the TextView type and a swap would still compile.
   */
  protected MallItemGoodsAddressBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView goodsAddressAddress, TextView goodsAddressAddress1,
      TextView goodsAddressAddress2, TextView goodsAddressDefault, RelativeLayout goodsAddressItem,
      TextView goodsAddressMobile, TextView goodsAddressName, ImageView goodsIschoosed,
      TextView itemDelete, LinearLayout itemLayout, View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.goodsAddressAddress = goodsAddressAddress;
    this.goodsAddressAddress1 = goodsAddressAddress1;
    this.goodsAddressAddress2 = goodsAddressAddress2;
    this.goodsAddressDefault = goodsAddressDefault;
    this.goodsAddressItem = goodsAddressItem;
    this.goodsAddressMobile = goodsAddressMobile;
    this.goodsAddressName = goodsAddressName;
    this.goodsIschoosed = goodsIschoosed;
    this.itemDelete = itemDelete;
    this.itemLayout = itemLayout;
    this.line = line;
  }

  public abstract void setBean(@Nullable GoodsAddressModel bean);

  @Nullable
  public GoodsAddressModel getBean() {
    return mBean;
  }

  @NonNull
  public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the new view is added to root; with it false, root is used only for
    // layout parameters.
    return DataBindingUtil.<MallItemGoodsAddressBinding>inflate(inflater, R.layout.mall_item_goods_address, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns an unattached view, so the caller adds the binding's root view where it is needed.
    return DataBindingUtil.<MallItemGoodsAddressBinding>inflate(inflater, R.layout.mall_item_goods_address, null, false, bindingComponent);
  }

  public static MallItemGoodsAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MallItemGoodsAddressBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The binding is looked up by this layout's id, so view should be the root of that layout.
    return (MallItemGoodsAddressBinding)bind(bindingComponent, view, R.layout.mall_item_goods_address);
  }
}
