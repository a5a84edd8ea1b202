/*
 * Keeps typed references to the 23 views of the mall_act_order_detail layout, including text
 * views, image views, layout containers, a DeleteEditText, a NetImageView and two MaterialTextView
 * buttons. It has one bindable variable, an OrderModel. Callers obtain an instance through the
 * static inflate or bind overloads, and each one hands the layout id to DataBindingUtil. The
 * subclass must supply setBean, which controls how the model reaches the views.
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

import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

/**
 * Abstract because setBean and the binding pass live in a subclass. Fields are final and set once
 * in the constructor, so the view references never change for the life of the binding.
 */
public abstract class MallActOrderDetailBinding extends ViewDataBinding {
    @NonNull
    public final DeleteEditText buyValidity;
    @NonNull
    public final TextView noteDescription;
    @NonNull
    public final LinearLayout noteDescriptionLayout;
    @NonNull
    public final RelativeLayout orderAddress;
    @NonNull
    public final ImageView orderAddressImg;
    @NonNull
    public final TextView orderAddressNo;
    @NonNull
    public final TextView orderAddressTitle;
    @NonNull
    public final RelativeLayout orderExp;
    @NonNull
    public final ImageView orderExpImg;
    @NonNull
    public final TextView orderExpNo;
    @NonNull
    public final TextView orderExpTitle;
    @NonNull
    public final TextView orderExtar;
    @NonNull
    public final NetImageView orderImg;
    @NonNull
    public final TextView orderInvoce;
    @NonNull
    public final MaterialTextView orderLeftBtn;
    @NonNull
    public final MaterialTextView orderRightBtn;
    @NonNull
    public final TextView orderShopName;
    @NonNull
    public final TextView orderShopNum;
    @NonNull
    public final TextView orderShopPrice;
    @NonNull
    public final TextView orderState;
    @NonNull
    public final LinearLayout orderStateLayout;
    @NonNull
    public final TextView orderSurplusTime;
    @NonNull
    public final TextView packageName;
    /**
     * The model shown by the layout. It is null until setBean is called, and getBean simply
     * returns the stored reference.
     */
    @Bindable
    protected OrderModel mBean;

    /**
     * The 23 view arguments are assigned positionally, so a subclass must pass them in exactly
     * this order. Swapping two views of the same type, such as the two MaterialTextView buttons or
     * any of the TextViews, would compile but bind the wrong widgets.
     */
    protected MallActOrderDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , DeleteEditText buyValidity, TextView noteDescription, LinearLayout noteDescriptionLayout
        , RelativeLayout orderAddress, ImageView orderAddressImg, TextView orderAddressNo, TextView orderAddressTitle
        , RelativeLayout orderExp, ImageView orderExpImg, TextView orderExpNo, TextView orderExpTitle
        , TextView orderExtar, NetImageView orderImg, TextView orderInvoce, MaterialTextView orderLeftBtn
        , MaterialTextView orderRightBtn, TextView orderShopName, TextView orderShopNum, TextView orderShopPrice
        , TextView orderState, LinearLayout orderStateLayout, TextView orderSurplusTime, TextView packageName) {
        // The superclass must be set up before any field assignment because it records the root
        // view and the binding component used later by rebinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.buyValidity = buyValidity;
        this.noteDescription = noteDescription;
        this.noteDescriptionLayout = noteDescriptionLayout;
        this.orderAddress = orderAddress;
        this.orderAddressImg = orderAddressImg;
        this.orderAddressNo = orderAddressNo;
        this.orderAddressTitle = orderAddressTitle;
        this.orderExp = orderExp;
        this.orderExpImg = orderExpImg;
        this.orderExpNo = orderExpNo;
        this.orderExpTitle = orderExpTitle;
        this.orderExtar = orderExtar;
        this.orderImg = orderImg;
        this.orderInvoce = orderInvoce;
        this.orderLeftBtn = orderLeftBtn;
        this.orderRightBtn = orderRightBtn;
        this.orderShopName = orderShopName;
        this.orderShopNum = orderShopNum;
        this.orderShopPrice = orderShopPrice;
        this.orderState = orderState;
        this.orderStateLayout = orderStateLayout;
        this.orderSurplusTime = orderSurplusTime;
        this.packageName = packageName;
    }

    /**
     * Implementations are expected to store the bean in mBean so that getBean reflects it; the
     * abstract class itself never writes mBean.
     */
    public abstract void setBean(@Nullable OrderModel bean);

    @Nullable
    public OrderModel getBean() {
        return mBean;
    }

    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses DataBindingUtil's default component when the caller has none to pass.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a non-null root and attachToRoot true, the inflated layout is added to root; with
        // false, root only supplies layout parameters.
        return (MallActOrderDetailBinding) DataBindingUtil.<MallActOrderDetailBinding>inflate(inflater, R.layout.mall_act_order_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that inflates without a parent and with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent means no layout parameters come from a container, and the root is returned
        // detached, ready for the caller to attach.
        return (MallActOrderDetailBinding) DataBindingUtil.<MallActOrderDetailBinding>inflate(inflater, R.layout.mall_act_order_detail, null, false, bindingComponent);
    }

    public static MallActOrderDetailBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallActOrderDetailBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of a mall_act_order_detail layout; the cast relies on the
        // layout id resolving to this binding class.
        return (MallActOrderDetailBinding)bind(bindingComponent, view, R.layout.mall_act_order_detail);
    }
}
