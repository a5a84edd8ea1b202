/*
 * Gives typed access to the views of the mall_activity_order_confirm layout and holds two bindable
 * values, a ShopModel and a View.OnClickListener. A subclass supplies the views to the protected
 * constructor and implements setShop and setClick, which store into mShop and mClick; the getters
 * only read those fields back. Callers obtain an instance through the static inflate and bind
 * methods, where any overload lacking a DataBindingComponent uses DataBindingUtil's default.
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
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.ShSwitchView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

/**
 * Abstract: the setters and the work of pushing values into views belong to a subclass; every
 * public view field is final and assigned once.
 */
public abstract class MallActivityOrderConfirmBinding extends ViewDataBinding {

        @NonNull
    public final TextView addressDetail;
        @NonNull
    public final ImageView addressImg;
        @NonNull
    public final TextView addressMobile;
        @NonNull
    public final TextView addressUserName;
        @NonNull
    public final MaterialTextView buyNow;
        @NonNull
    public final LinearLayout buyNowLayout;
        @NonNull
    public final DeleteEditText buyValidity;
        @NonNull
    public final ImageView checked;
        @NonNull
    public final LinearLayout contentView;
        @NonNull
    public final TextView getInvoiceHeader;
        @NonNull
    public final LinearLayout getInvoiceHeaderLayout;
        @NonNull
    public final DeleteEditText invoiceHeaderName;
        @NonNull
    public final LinearLayout layout;
        @NonNull
    public final LinearLayout layoutFreight;
        @NonNull
    public final MaterialTextView mallPayAlipay;
        @NonNull
    public final MaterialTextView mallPayWechat;
        @NonNull
    public final ShSwitchView mallSwitch;
        @NonNull
    public final TextView noteDescription;
        @NonNull
    public final LinearLayout noteDescriptionLayout;
        @NonNull
    public final NetImageView orderImg;
        @NonNull
    public final TextView orderName;
        @NonNull
    public final TextView packageName;
        @NonNull
    public final MaterialRelativeLayout receiveAddress;
        @NonNull
    public final MaterialTextView selectAddress;
        @NonNull
    public final TextView totalPrice;
    
        /**
         * Written by the subclass setter; getShop returns the last value stored there, which may
         * be null.
         */
        @Bindable
    protected ShopModel mShop;
        /**
         * A single listener for the whole layout; which views receive it is decided by the
         * subclass, not here.
         */
        @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * Each view argument is assigned to the field of the same name, so the subclass must pass them
     * in this order; _localFieldCount goes to the superclass untouched. Every field here is a
     * plain view, so no nested binding is registered with setContainedBinding.
     */
    protected MallActivityOrderConfirmBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView addressDetail
        , ImageView addressImg
        , TextView addressMobile
        , TextView addressUserName
        , MaterialTextView buyNow
        , LinearLayout buyNowLayout
        , DeleteEditText buyValidity
        , ImageView checked
        , LinearLayout contentView
        , TextView getInvoiceHeader
        , LinearLayout getInvoiceHeaderLayout
        , DeleteEditText invoiceHeaderName
        , LinearLayout layout
        , LinearLayout layoutFreight
        , MaterialTextView mallPayAlipay
        , MaterialTextView mallPayWechat
        , ShSwitchView mallSwitch
        , TextView noteDescription
        , LinearLayout noteDescriptionLayout
        , NetImageView orderImg
        , TextView orderName
        , TextView packageName
        , MaterialRelativeLayout receiveAddress
        , MaterialTextView selectAddress
        , TextView totalPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressDetail = addressDetail;
        this.addressImg = addressImg;
        this.addressMobile = addressMobile;
        this.addressUserName = addressUserName;
        this.buyNow = buyNow;
        this.buyNowLayout = buyNowLayout;
        this.buyValidity = buyValidity;
        this.checked = checked;
        this.contentView = contentView;
        this.getInvoiceHeader = getInvoiceHeader;
        this.getInvoiceHeaderLayout = getInvoiceHeaderLayout;
        this.invoiceHeaderName = invoiceHeaderName;
        this.layout = layout;
        this.layoutFreight = layoutFreight;
        this.mallPayAlipay = mallPayAlipay;
        this.mallPayWechat = mallPayWechat;
        this.mallSwitch = mallSwitch;
        this.noteDescription = noteDescription;
        this.noteDescriptionLayout = noteDescriptionLayout;
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.packageName = packageName;
        this.receiveAddress = receiveAddress;
        this.selectAddress = selectAddress;
        this.totalPrice = totalPrice;
    }
    /**
     * Null is accepted; the subclass implementation defines what the views show in that case.
     */
    public abstract void setShop(@Nullable ShopModel Shop);
    @Nullable
    public ShopModel getShop() {
        return mShop;
    }
    /**
     * Abstract like setShop; getClick below returns only what this setter last stored in mClick.
     */
    public abstract void setClick(@Nullable android.view.View.OnClickListener Click);
    @Nullable
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result of DataBindingUtil.inflate is cast to this type, so the layout id must map to
        // this binding class.
        return (MallActivityOrderConfirmBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_activity_order_confirm, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing null and false means the root view is created detached and gets no layout
        // parameters from a parent.
        return (MallActivityOrderConfirmBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_activity_order_confirm, null, false, bindingComponent);
    }
    public static MallActivityOrderConfirmBinding bind(@NonNull View view) {
        // For a view already inflated from mall_activity_order_confirm, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallActivityOrderConfirmBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to ViewDataBinding.bind with this layout id; the cast again assumes that id
        // belongs to this binding class.
        return (MallActivityOrderConfirmBinding)bind(bindingComponent, view, R.layout.mall_activity_order_confirm);
    }
}
