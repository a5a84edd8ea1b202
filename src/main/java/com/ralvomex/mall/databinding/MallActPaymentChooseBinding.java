/*
 * Binds the payment-choice screen layout to an OrderCreateModel and one click listener, using a
 * bit mask so each rebind touches only the views whose inputs changed. The constructor collects
 * the layout's views through mapBindings and marks everything dirty. setShop and setClick store a
 * value, set a bit and request a rebind. executeBindings later takes and clears the mask, copies
 * three order strings into text views and attaches the same listener to three views. Setters and
 * the binding pass share the mask, so every access to it is synchronized.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallActPaymentChooseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentView, 7);
        sViewsWithIds.put(R.id.order_total_price_str, 8);
        sViewsWithIds.put(R.id.time_count, 9);
        sViewsWithIds.put(R.id.good_name_str, 10);
        sViewsWithIds.put(R.id.order_code_str, 11);
        sViewsWithIds.put(R.id.mall_pay_ali_icon, 12);
        sViewsWithIds.put(R.id.pay_divider, 13);
        sViewsWithIds.put(R.id.mall_pay_wx_icon, 14);
        sViewsWithIds.put(R.id.pay_now_layout, 15);
    }

    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final TextView goodName;
    @NonNull
    public final TextView goodNameStr;
    @NonNull
    public final ImageView mallPayAliIcon;
    @NonNull
    public final MaterialTextView mallPayAlipay;
    @NonNull
    public final MaterialTextView mallPayWechat;
    @NonNull
    public final ImageView mallPayWxIcon;
    @NonNull
    public final TextView orderCode;
    @NonNull
    public final TextView orderCodeStr;
    @NonNull
    public final TextView orderTotalPrice;
    @NonNull
    public final TextView orderTotalPriceStr;
    @NonNull
    public final View payDivider;
    @NonNull
    public final MaterialTextView payNow;
    @NonNull
    public final LinearLayout payNowLayout;
    @NonNull
    public final TextView timeCount;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private OrderCreateModel mShop;
    @Nullable
    private View.OnClickListener mClick;
    /**
     * Dirty bits: 0x1 means shop changed, 0x2 means click changed, 0x4 means full rebind. Starting
     * at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public MallActPaymentChooseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 16 covers slots 0 to 15; each cast below relies on the view at that slot having
        // the stated type, otherwise construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.contentView = (LinearLayout) bindings[7];
        this.goodName = (TextView) bindings[2];
        // Clearing the tag removes the marker that mapBindings used to find this bound view; the
        // same is done for every view that receives a bound value.
        this.goodName.setTag(null);
        this.goodNameStr = (TextView) bindings[10];
        this.mallPayAliIcon = (ImageView) bindings[12];
        this.mallPayAlipay = (MaterialTextView) bindings[4];
        this.mallPayAlipay.setTag(null);
        this.mallPayWechat = (MaterialTextView) bindings[5];
        this.mallPayWechat.setTag(null);
        this.mallPayWxIcon = (ImageView) bindings[14];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderCode = (TextView) bindings[3];
        this.orderCode.setTag(null);
        this.orderCodeStr = (TextView) bindings[11];
        this.orderTotalPrice = (TextView) bindings[1];
        this.orderTotalPrice.setTag(null);
        this.orderTotalPriceStr = (TextView) bindings[8];
        this.payDivider = (View) bindings[13];
        this.payNow = (MaterialTextView) bindings[6];
        this.payNow.setTag(null);
        this.payNowLayout = (LinearLayout) bindings[15];
        this.timeCount = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by the single full-rebind bit,
            // which both masks in executeBindings include.
            mDirtyFlags = 0x4L;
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
        if (2 == variableId) {
            setShop((OrderCreateModel) variable);
        } else if (4 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only the reference is tracked and no observer is registered on the model, so later changes
     * inside the same object reach the views only after another setShop or invalidateAll.
     */
    public void setShop(@Nullable OrderCreateModel Shop) {
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public OrderCreateModel getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask under the lock means a setter that runs during this
            // pass sets fresh bits and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopOrderSns = null;
        java.lang.String shopGoodsNames = null;
        java.lang.String shopTotalFees = null;
        com.ralvomex.mall.model.OrderCreateModel shop = mShop;
        android.view.View.OnClickListener click = mClick;

        // 0x5 is shop-changed or full rebind. With a null shop the three strings stay null, so the
        // text views receive null instead of keeping earlier order data.
        if ((dirtyFlags & 0x5L) != 0) {

            if (shop != null) {
                // read shop.orderSns
                shopOrderSns = shop.orderSns;
                // read shop.goodsNames
                shopGoodsNames = shop.goodsNames;
                // read shop.totalFees
                shopTotalFees = shop.totalFees;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.goodName, shopGoodsNames);
            TextViewBindingAdapter.setText(this.orderCode, shopOrderSns);
            TextViewBindingAdapter.setText(this.orderTotalPrice, shopTotalFees);
        }
        // 0x6 is click-changed or full rebind. Example: after only setClick, dirtyFlags is 0x2;
        // 0x2 & 0x5 is 0 so the texts are skipped, while 0x2 & 0x6 is 2 so the three listeners are
        // reassigned. A null listener removes click handling from all three.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mallPayAlipay.setOnClickListener(click);
            this.mallPayWechat.setOnClickListener(click);
            this.payNow.setOnClickListener(click);
        }
    }

    @NonNull
    public static MallActPaymentChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActPaymentChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MallActPaymentChooseBinding>inflate(inflater, com.bs.cloud.R.layout.mall_act_payment_choose, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActPaymentChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActPaymentChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root
        // tag.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_payment_choose, null, false), bindingComponent);
    }

    @NonNull
    public static MallActPaymentChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActPaymentChooseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout the view was inflated from; any other view, including one
        // with no tag, is rejected with a RuntimeException before any cast runs.
        if (!"layout/mall_act_payment_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActPaymentChooseBinding(bindingComponent, view);
    }
}
