/*
 * Holds typed references to the views of the mall_act_mall_manage layout: a tab strip, a default
 * tab with its indicator, a divider, a filter button, a mask view and a view pager, plus one
 * bindable click listener. Every static inflate and bind overload ends in DataBindingUtil with
 * that layout id, and overloads without a binding component fill in the default one. How the
 * listener reaches the views is left to the subclass through the abstract setter.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xlibs.widget.MyTabLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

/**
 * Abstract so that a subclass decides how the listener is applied; the subclass in this package
 * sets it on filterBtn.
 */
public abstract class MallActMallManageBinding extends ViewDataBinding {
    @NonNull
    public final View defaultIndicator;
    @NonNull
    public final TextView defaultTab;
    @NonNull
    public final View divider;
    @NonNull
    public final MaterialTextView filterBtn;
    @NonNull
    public final View mallMask;
    @NonNull
    public final MyTabLayout tab;
    @NonNull
    public final ViewPager viewpager;
    /**
     * Written only by the subclass's setListener and read back by getListener; it stays null until
     * a listener is set.
     */
    @Bindable
    protected View.OnClickListener mListener;

    /**
     * The views must arrive in this parameter order; _localFieldCount goes to ViewDataBinding as
     * the number of observed local fields.
     */
    protected MallActMallManageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View defaultIndicator, TextView defaultTab, View divider, MaterialTextView filterBtn, View mallMask
        , MyTabLayout tab, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.defaultIndicator = defaultIndicator;
        this.defaultTab = defaultTab;
        this.divider = divider;
        this.filterBtn = filterBtn;
        this.mallMask = mallMask;
        this.tab = tab;
        this.viewpager = viewpager;
    }

    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }

    /**
     * Fills in the default binding component and then inflates as the four-argument overload does.
     */
    @NonNull
    public static MallActMallManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActMallManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only while mall_act_mall_manage maps to this binding type;
        // DataBindingUtil picks the binding class from the layout id.
        return (MallActMallManageBinding) DataBindingUtil.<MallActMallManageBinding>inflate(inflater, R.layout.mall_act_mall_manage, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActMallManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActMallManageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent with attachToRoot false leaves the inflated root detached, so the
        // caller must add it to a view hierarchy.
        return (MallActMallManageBinding) DataBindingUtil.<MallActMallManageBinding>inflate(inflater, R.layout.mall_act_mall_manage, null, false, bindingComponent);
    }

    public static MallActMallManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallActMallManageBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated mall_act_mall_manage layout for the binding
        // lookup to succeed.
        return (MallActMallManageBinding)bind(bindingComponent, view, R.layout.mall_act_mall_manage);
    }
}
