/*
 * Binds one shop item row layout to a ShopModel, filling an image, a name, a price and the follow
 * label on a button. setShop registers a listener on the model object itself in slot 0. Any
 * whole-object change then sets the single model bit and requests a rebind. executeBindings reads
 * all four getters together and refreshes all four views in one step. Instances come from the
 * static inflate and bind methods.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;

public class MallItemShopManageBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only mall_item_storage is located by id, at slot 5, which the constructor stores as
     * mallItemStorage; the other views are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mall_item_storage, 5);
    }
    // views
    @NonNull
    public final com.ralvomex.xlibs.widget.md.MaterialTextView mallItemBtn;
    @NonNull
    public final com.ralvomex.xlibs.widget.NetImageView mallItemImg;
    @NonNull
    public final android.widget.TextView mallItemName;
    @NonNull
    public final android.widget.TextView mallItemPrice;
    @NonNull
    public final android.widget.TextView mallItemStorage;
    @NonNull
    private final com.ralvomex.xlibs.widget.md.MaterialRelativeLayout mallItemRoot;
    // variables
    @Nullable
    private ShopModel mShop;

    /**
     * One listener slot is reserved for the model, and mapBindings fills six slots from the root's
     * tree.
     */
    public MallItemShopManageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mallItemBtn = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[2];
        // Clearing the tag removes the binding marker once the view is mapped; mallItemStorage,
        // found only by id, keeps its tag.
        this.mallItemBtn.setTag(null);
        this.mallItemImg = (com.ralvomex.xlibs.widget.NetImageView) bindings[1];
        this.mallItemImg.setTag(null);
        this.mallItemName = (android.widget.TextView) bindings[3];
        this.mallItemName.setTag(null);
        this.mallItemPrice = (android.widget.TextView) bindings[4];
        this.mallItemPrice.setTag(null);
        this.mallItemStorage = (android.widget.TextView) bindings[5];
        this.mallItemRoot = (com.ralvomex.xlibs.widget.md.MaterialRelativeLayout) bindings[0];
        this.mallItemRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask used throughout executeBindings, so this forces a
                // full refresh.
                mDirtyFlags = 0x2L;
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

    /**
     * Only variable id 2 is accepted; any other id returns false, and a non-null value of another
     * type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering before storing moves the listener from the old model to the new one. Passing
     * null removes it, and the next pass then clears the views' text.
     */
    public void setShop(@Nullable ShopModel Shop) {
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ShopModel getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((ShopModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a notification for the whole object, marks the model dirty. Notifications
     * naming one property return false and do not refresh the row.
     */
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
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
        // Reading and zeroing the flags under the lock keeps a change that arrives during this
        // pass for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsName = null;
        java.lang.String shopGoodsImage = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopFollow = null;
        java.lang.String shopGoodsPrice = null;

        // Bits 0x1 (model set or changed) and 0x2 (invalidateAll) both cause a full re-read. With
        // no model, all four values stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (shop != null) {
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                    // read shop.follow
                    shopFollow = shop.getFollow();
                    // read shop.goodsImage
                    shopGoodsImage = shop.getGoodsImage();
                    // read shop.goodsPrice
                    shopGoodsPrice = shop.getGoodsPrice();
                }
        }
        // Every view shares one mask, so a change to any one getter's value rewrites all four
        // views together.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemBtn, shopFollow);
            // The image URL or path goes through the library helper rather than a standard
            // adapter.
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, shopGoodsImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemName, shopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemPrice, shopGoodsPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallItemShopManageBinding)DataBindingUtil.<MallItemShopManageBinding>inflate(inflater, com.ralvomex.mall.R.layout.mall_item_shop_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemShopManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then applies the tag check in bind.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_item_shop_manage, null, false), bindingComponent);
    }
    @NonNull
    public static MallItemShopManageBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemShopManageBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker, including a root already bound
        // here, because the constructor clears that tag.
        if (!"layout/mall_item_shop_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemShopManageBinding(bindingComponent, view);
    }
}
