/*
 * Implements the shop detail binding by locating the layout's views into a 25-slot array, passing
 * the named ones to the base constructor and keeping four unnamed bound views privately. Bits of
 * mDirtyFlags record what changed: 0x1 shop, 0x2 the nested mallEvaLayout, 0x4 eva and 0x8 a full
 * invalidation. setShop, setEva, invalidateAll and the change callbacks set bits and request a
 * rebind. executeBindings then takes and clears the bits under the lock, writes five ShopModel
 * strings into TextViews, passes eva to the nested binding when its bits call for it, and finally
 * runs the nested binding.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bs.cloud.R;

public class MallActShopDetailBindingImpl extends MallActShopDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 24; slot 6 is the LinearLayout holding the include, and the included binding
        // itself goes into slot 7, which becomes mallEvaLayout.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(6, 
            new String[] {"mall_act_evaluat_list"},
            new int[] {7},
            new int[] {R.layout.mall_act_evaluat_list});
        // Views that have an id but no bound expression get fixed slots 8 to 24; slots 0 to 6 are
        // the root and the expression-bound views, which are found by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.advertLayout, 8);
        sViewsWithIds.put(R.id.share, 9);
        sViewsWithIds.put(R.id.good_price, 10);
        sViewsWithIds.put(R.id.mall_detail_origin_price, 11);
        sViewsWithIds.put(R.id.sale_num, 12);
        sViewsWithIds.put(R.id.mall_eva_nodata, 13);
        sViewsWithIds.put(R.id.mall_eva_all, 14);
        sViewsWithIds.put(R.id.tabIntro, 15);
        sViewsWithIds.put(R.id.webview, 16);
        sViewsWithIds.put(R.id.good_qr_code, 17);
        sViewsWithIds.put(R.id.shop_share, 18);
        sViewsWithIds.put(R.id.buyNow, 19);
        sViewsWithIds.put(R.id.shop_back, 20);
        sViewsWithIds.put(R.id.mall_mask, 21);
        sViewsWithIds.put(R.id.mall_support_bar, 22);
        sViewsWithIds.put(R.id.mall_state_bar, 23);
        sViewsWithIds.put(R.id.share_icon, 24);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    public MallActShopDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the root's view tree once and fills a 25-element array using sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MallActShopDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed slots, 0 for shop and 1 for mallEvaLayout, as in
        // onFieldChange; the indices must line up with the base constructor's parameters, e.g.
        // bindings[0], the root FrameLayout, becomes layout.
        super(bindingComponent, root, 2
            , (com.ralvomex.xlibs.widget.AdvertLayout) bindings[8]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[14]
            , (com.bs.cloud.databinding.MallActEvaluatListBinding) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[21]
            , (com.ralvomex.xlibs.widget.StateBarView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[24]
            , (android.widget.ImageView) bindings[20]
            , (com.ralvomex.xlibs.widget.md.MaterialRelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.webkit.WebView) bindings[16]
            );
        // Clears the tags by which mapBindings found these views, now that they are held in
        // fields.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.shopUseAddressTitle.setTag(null);
        this.shopUseTitle.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; it also replaces the all-ones starting value of
        // mDirtyFlags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, so any pending bits are replaced; 0x8 alone suffices
                // because 0x8 & 0x9 and 0x8 & 0xc are both non-zero, so executeBindings refreshes
                // the shop views and the nested eva.
                mDirtyFlags = 0x8L;
        }
        // The nested binding keeps its own flags, so it has to be invalidated separately.
        mallEvaLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts too, since executeBindings runs it on every
        // pass.
        if (mallEvaLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 2 and 1 are accepted, the same ids the setters pass to notifyPropertyChanged;
        // any other id returns false, and a value of the wrong type fails in the cast.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
        }
        else if (1 == variableId) {
            setEva((com.ralvomex.mall.model.EvaluatModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShop(@Nullable com.ralvomex.mall.model.ShopModel Shop) {
        // Ties Shop to observed slot 0 so its change notifications reach onFieldChange as
        // localFieldId 0; setEva has no such step, so only a new setEva call marks eva dirty.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setEva(@Nullable com.ralvomex.mall.model.EvaluatModel Eva) {
        this.mEva = Eva;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout shares this binding's lifecycle.
        mallEvaLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true means a flag was
        // set and a rebind is wanted.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
            case 1 :
                return onChangeMallEvaLayout((com.bs.cloud.databinding.MallActEvaluatListBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Only fieldId 0 marks shop dirty; a notification for any other property id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMallEvaLayout(com.bs.cloud.databinding.MallActEvaluatListBinding MallEvaLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is in neither mask tested by executeBindings; the nested binding is
                    // updated through executeBindingsOn regardless.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter running during this pass
        // leaves its bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsName = null;
        java.lang.String shopUcList = null;
        java.lang.String shopGoodsFreight = null;
        java.lang.String shopSupplierName = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopGoodsSaleNum = null;
        com.ralvomex.mall.model.EvaluatModel eva = mEva;

        if ((dirtyFlags & 0x9L) != 0) {



                // With a null shop all five strings stay null, and the TextViews are given null
                // text.
                if (shop != null) {
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                    // read shop.ucList
                    shopUcList = shop.getUcList();
                    // read shop.goodsFreight
                    shopGoodsFreight = shop.getGoodsFreight();
                    // read shop.supplierName
                    shopSupplierName = shop.getSupplierName();
                    // read shop.goodsSaleNum
                    shopGoodsSaleNum = shop.getGoodsSaleNum();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shopGoodsSaleNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, shopGoodsFreight);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shopUseAddressTitle, shopUcList);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shopUseTitle, shopSupplierName);
        }
        // After only setEva the flags are 0x4: 0x4 & 0x9 is 0, so the shop views are left alone,
        // while 0x4 & 0xc is 4, so eva is passed on.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mallEvaLayout.setEva(eva);
        }
        // Runs on every pass whatever the flags, so pending changes inside mallEvaLayout are
        // applied together with this binding's own.
        executeBindingsOn(mallEvaLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): mallEvaLayout
        flag 2 (0x4L): eva
        flag 3 (0x8L): null
    flag mapping end*/
}
