/*
 * Fills a shop-item row: the shop model supplies the name, price and sales-count texts, and a
 * separate url string drives the image load. The two setters and the shop's change callback each
 * raise their own bit in mDirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under the lock and redoes only the work they select. Only the shop is observed, since the
 * url is a plain string that changes only through its setter.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class MallFragmentShopItemsBindingImpl extends MallFragmentShopItemsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, every bound view is located by its binding tag alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public MallFragmentShopItemsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root, the image view and the three text views at indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MallFragmentShopItemsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, and it is used for the shop model.
        super(bindingComponent, root, 1
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[1]
            );
        this.mallItemImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within both the 0x5 and 0x6 masks, so a full invalidation reloads the
                // image and rewrites all three texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 2 and 6 are the only ones accepted; anything else returns false and changes
        // nothing.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
        }
        else if (6 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable com.ralvomex.mall.model.ShopModel Shop) {
        // Moves the slot-0 observer from the old shop to the new one, so edits on a replaced shop
        // no longer dirty this row.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUrl(@Nullable java.lang.String Url) {
        // Unlike setShop, this registers nothing: the url is not observed, so only another call to
        // this setter updates the image.
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Any field id other than 0 returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String url = mUrl;
        java.lang.String stringValueOfShopGetGoodsPrice = null;
        java.lang.String stringValueOfShopGetGoodsSaleNum = null;
        java.lang.String shopGetGoodsName = null;

        // Example: after setShop alone the flags hold 0x1, so 0x1 & 0x5 is nonzero and the texts
        // are read and written, while 0x1 & 0x6 is zero and the image is not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null shop all three texts stay null and are written as null, not left at
                // their earlier values.
                if (shop != null) {
                    // read shop.goodsName
                    shopGetGoodsName = shop.getGoodsName();
                    // read shop.goodsSaleNum
                    stringValueOfShopGetGoodsSaleNum = shop.getGoodsSaleNum();
                    // read shop.goodsPrice
                    stringValueOfShopGetGoodsPrice = shop.getGoodsPrice();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs for a url change or a full invalidation, and a null url is passed straight to
            // the loader.
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, url);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shopGetGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfShopGetGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringValueOfShopGetGoodsSaleNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): url
        flag 2 (0x4L): null
    flag mapping end*/
}
