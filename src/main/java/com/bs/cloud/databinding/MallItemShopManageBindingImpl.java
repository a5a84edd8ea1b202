/*
 * Shows a ShopModel in the shop-manage row: the follow text on the button, the goods image, the
 * goods name and the price. The whole model is observed as the one local field in slot 0. setShop
 * and a change notified by the shop with fieldId 0 therefore set the same bit 0x1, and the next
 * executeBindings reads all four values again. The storage view is mapped by id only and is never
 * written here.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallItemShopManageBindingImpl extends MallItemShopManageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The storage view has no binding expression, so it is found by id and placed in slot 5.
        sViewsWithIds.put(R.id.mall_item_storage, 5);
    }

    // views
    @NonNull
    private final com.ralvomex.xlibs.widget.md.MaterialRelativeLayout mboundView0;

    public MallItemShopManageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MallItemShopManageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one local field is observed: the shop itself.
        super(bindingComponent, root, 1
                , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[2]
                , (com.ralvomex.xlibs.widget.NetImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.mallItemBtn.setTag(null);
        this.mallItemImg.setTag(null);
        this.mallItemName.setTag(null);
        this.mallItemPrice.setTag(null);
        // Slot 0 is the root layout, kept here because the base class does not expose it.
        this.mboundView0 = (com.ralvomex.xlibs.widget.md.MaterialRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is flag 1, which falls inside the 0x3 mask, so a full invalidate writes all four
            // views.
            mDirtyFlags = 0x2L;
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
        // Variable id 2 is the shop, the same id that setShop passes to notifyPropertyChanged.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShop(@Nullable com.ralvomex.mall.model.ShopModel Shop) {
        // The shop is registered in slot 0 before it is stored, so its change notifications reach
        // case 0 of onFieldChange. In the address binding, by contrast, registration happens
        // inside executeBindings.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Only fieldId 0 marks the shop dirty; any other notified field id returns false and
        // triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String shopImage = null;
        java.lang.String shopFollow = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopPrice = null;
        java.lang.String shopGetGoodsName = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Both the shop bit and the invalidate bit fall in 0x3, so any pending flag reads all four
        // values, and the inner check tests the same mask again.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                // A null shop leaves all four strings null, and those nulls are passed to the
                // views below.
                if (shop != null) {
                    // read shop.follow
                    shopFollow = shop.getFollow();
                    // read shop.goods_image
                    shopImage = shop.getGoodsImage();
                    // read shop.goods_price
                    shopPrice = shop.getGoodsPrice();
                    // read shop.getGoodsName()
                    shopGetGoodsName = shop.getGoodsName();
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemBtn, shopFollow);
            // The image string goes to the project's DataBindingUtils.imageLoder helper instead of
            // a text adapter.
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, shopImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemName, shopGetGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemPrice, shopPrice);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}
