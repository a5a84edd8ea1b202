/*
 * Gives typed access to the views of the mall_act_shop_detail layout and holds its two bindable
 * values, a ShopModel and an EvaluatModel. A subclass finds the views and hands them to the
 * protected constructor in a fixed order. The subclass also implements setShop and setEva so that
 * each new value is stored in mShop or mEva and the views are rebound. Callers obtain an instance
 * through the static inflate and bind methods; each overload without a DataBindingComponent falls
 * back to the default one from DataBindingUtil.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.StateBarView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

/**
 * Abstract because the setters and the binding logic live in a subclass; every public view field
 * is final and is set once in the constructor.
 */
public abstract class MallActShopDetailBinding extends ViewDataBinding {

        @NonNull
    public final AdvertLayout advertLayout;
        @NonNull
    public final MaterialTextView buyNow;
        @NonNull
    public final TextView goodPrice;
        @NonNull
    public final ImageView goodQrCode;
        @NonNull
    public final FrameLayout layout;
        @NonNull
    public final TextView mallDetailOriginPrice;
        @NonNull
    public final MaterialTextView mallEvaAll;
        /**
         * Unlike the other fields this is a nested binding for an included layout rather than a
         * View, so it carries its own variables and its own pending updates.
         */
        @NonNull
    public final MallActEvaluatListBinding mallEvaLayout;
        @NonNull
    public final TextView mallEvaNodata;
        @NonNull
    public final View mallMask;
        @NonNull
    public final StateBarView mallStateBar;
        @NonNull
    public final LinearLayout mallSupportBar;
        @NonNull
    public final TextView saleNum;
        @NonNull
    public final ImageView share;
        @NonNull
    public final NetImageView shareIcon;
        @NonNull
    public final ImageView shopBack;
        @NonNull
    public final MaterialRelativeLayout shopShare;
        @NonNull
    public final TextView shopUseAddressTitle;
        @NonNull
    public final TextView shopUseTitle;
        @NonNull
    public final TextView tabIntro;
        @NonNull
    public final WebView webview;
    
        /**
         * Protected so the subclass setter can store into it; getShop returns whatever was last
         * stored, including null.
         */
        @Bindable
    protected ShopModel mShop;
        @Bindable
    protected EvaluatModel mEva;

    /**
     * _localFieldCount is the number of observed slots the subclass tracks and goes straight to
     * the superclass; the view arguments must arrive in exactly this parameter order, since each
     * is assigned to the field of the same name.
     */
    protected MallActShopDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AdvertLayout advertLayout
        , MaterialTextView buyNow
        , TextView goodPrice
        , ImageView goodQrCode
        , FrameLayout layout
        , TextView mallDetailOriginPrice
        , MaterialTextView mallEvaAll
        , MallActEvaluatListBinding mallEvaLayout
        , TextView mallEvaNodata
        , View mallMask
        , StateBarView mallStateBar
        , LinearLayout mallSupportBar
        , TextView saleNum
        , ImageView share
        , NetImageView shareIcon
        , ImageView shopBack
        , MaterialRelativeLayout shopShare
        , TextView shopUseAddressTitle
        , TextView shopUseTitle
        , TextView tabIntro
        , WebView webview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertLayout = advertLayout;
        this.buyNow = buyNow;
        this.goodPrice = goodPrice;
        this.goodQrCode = goodQrCode;
        this.layout = layout;
        this.mallDetailOriginPrice = mallDetailOriginPrice;
        this.mallEvaAll = mallEvaAll;
        this.mallEvaLayout = mallEvaLayout;
        // Records this binding as the container of the nested one, so a rebind the nested binding
        // requests is routed through this binding instead of being scheduled alone.
        setContainedBinding(this.mallEvaLayout);
        this.mallEvaNodata = mallEvaNodata;
        this.mallMask = mallMask;
        this.mallStateBar = mallStateBar;
        this.mallSupportBar = mallSupportBar;
        this.saleNum = saleNum;
        this.share = share;
        this.shareIcon = shareIcon;
        this.shopBack = shopBack;
        this.shopShare = shopShare;
        this.shopUseAddressTitle = shopUseAddressTitle;
        this.shopUseTitle = shopUseTitle;
        this.tabIntro = tabIntro;
        this.webview = webview;
    }
    /**
     * Null is allowed; the subclass decides what the views show for a null ShopModel.
     */
    public abstract void setShop(@Nullable ShopModel Shop);
    @Nullable
    public ShopModel getShop() {
        return mShop;
    }
    public abstract void setEva(@Nullable EvaluatModel Eva);
    @Nullable
    public EvaluatModel getEva() {
        return mEva;
    }

    /**
     * Same as the four-argument overload, using the default binding component.
     */
    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallActShopDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_act_shop_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (MallActShopDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_act_shop_detail, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from mall_act_shop_detail; uses the default binding component.
     */
    public static MallActShopDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallActShopDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (MallActShopDetailBinding)bind(bindingComponent, view, R.layout.mall_act_shop_detail);
    }
}
