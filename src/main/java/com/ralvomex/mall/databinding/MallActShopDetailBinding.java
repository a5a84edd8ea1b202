/*
 * Binds the product-detail screen layout to a ShopModel and an EvaluatModel, and drives an
 * included evaluation-list layout as a nested binding. Setters store a value, set a dirty bit and
 * request a rebind. The shop is also registered as an observable, so a whole-object change
 * notification from it marks the shop bit dirty without a new setShop call. executeBindings takes
 * and clears the mask, writes five shop strings into text views, passes the evaluation model to
 * the nested binding and then runs that binding's own pass. invalidateAll and hasPendingBindings
 * reach into the nested binding so both stay in step.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.StateBarView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallActShopDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 6, the LinearLayout kept as mboundView6, holds an included mall_act_evaluat_list
        // layout whose binding is stored at slot 7; 25 matches the array size passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(6, new String[]{"mall_act_evaluat_list"}, new int[]{7}, new int[]{R.layout.mall_act_evaluat_list});
        // IDs of views without binding expressions, mapped to slots 8 to 24.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bs.cloud.R.id.advertLayout, 8);
        sViewsWithIds.put(com.bs.cloud.R.id.share, 9);
        sViewsWithIds.put(com.bs.cloud.R.id.good_price, 10);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_detail_origin_price, 11);
        sViewsWithIds.put(R.id.sale_num, 12);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_eva_nodata, 13);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_eva_all, 14);
        sViewsWithIds.put(R.id.tabIntro, 15);
        sViewsWithIds.put(com.bs.cloud.R.id.webview, 16);
        sViewsWithIds.put(com.bs.cloud.R.id.good_qr_code, 17);
        sViewsWithIds.put(com.bs.cloud.R.id.shop_share, 18);
        sViewsWithIds.put(com.bs.cloud.R.id.buyNow, 19);
        sViewsWithIds.put(com.bs.cloud.R.id.shop_back, 20);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_mask, 21);
        sViewsWithIds.put(R.id.mall_support_bar, 22);
        sViewsWithIds.put(R.id.mall_state_bar, 23);
        sViewsWithIds.put(com.bs.cloud.R.id.share_icon, 24);
    }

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
    @Nullable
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
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView6;
    @Nullable
    private ShopModel mShop;
    @Nullable
    private EvaluatModel mEva;
    /**
     * Dirty bits: 0x1 means shop changed, 0x2 means the nested layout reported a change, 0x4 means
     * eva changed, 0x8 means full rebind. The initial -1 sets all bits until invalidateAll narrows
     * it to 0x8.
     */
    private long mDirtyFlags = -1;

    public MallActShopDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves local observer slots: 0 for the shop model and 1 for the nested binding,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.advertLayout = (AdvertLayout) bindings[8];
        this.buyNow = (MaterialTextView) bindings[19];
        this.goodPrice = (TextView) bindings[10];
        this.goodQrCode = (ImageView) bindings[17];
        this.layout = (FrameLayout) bindings[0];
        this.layout.setTag(null);
        this.mallDetailOriginPrice = (TextView) bindings[11];
        this.mallEvaAll = (MaterialTextView) bindings[14];
        this.mallEvaLayout = (MallActEvaluatListBinding) bindings[7];
        // Marks the included binding as contained by this one, so its rebinds are coordinated by
        // this binding, which runs it through executeBindingsOn.
        setContainedBinding(this.mallEvaLayout);
        this.mallEvaNodata = (TextView) bindings[13];
        this.mallMask = (View) bindings[21];
        this.mallStateBar = (StateBarView) bindings[23];
        this.mallSupportBar = (LinearLayout) bindings[22];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.saleNum = (TextView) bindings[12];
        this.share = (ImageView) bindings[9];
        this.shareIcon = (NetImageView) bindings[24];
        this.shopBack = (ImageView) bindings[20];
        this.shopShare = (MaterialRelativeLayout) bindings[18];
        this.shopUseAddressTitle = (TextView) bindings[4];
        this.shopUseAddressTitle.setTag(null);
        this.shopUseTitle = (TextView) bindings[5];
        this.shopUseTitle.setTag(null);
        this.tabIntro = (TextView) bindings[15];
        this.webview = (WebView) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too, so a full rebind here also refreshes every view
        // of the evaluation list.
        mallEvaLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, because that work runs only
        // from this binding's executeBindings.
        if (mallEvaLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the shop and 1 is the evaluation; other ids return false and leave all
        // state untouched.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        } else if (1 == variableId) {
            setEva((EvaluatModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(@Nullable ShopModel Shop) {
        // Registering at local field 0 before storing the value replaces any observer on a
        // previous shop, so only the current model's notifications reach onChangeShop; passing
        // null unregisters.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ShopModel getShop() {
        return mShop;
    }

    public void setEva(@Nullable EvaluatModel Eva) {
        // Unlike the shop, the evaluation model is not observed; changes inside it reach the
        // nested list only through another setEva or invalidateAll.
        this.mEva = Eva;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public EvaluatModel getEva() {
        return mEva;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects which registered observable fired; the return value tells the
        // caller whether a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeShop((ShopModel) object, fieldId);
            case 1:
                return onChangeMallEvaLayout((MallActEvaluatListBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Only fieldId 0, the whole-object notification, marks the shop dirty; a notification for
        // a single property id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMallEvaLayout(MallActEvaluatListBinding MallEvaLayout, int fieldId) {
        // Follows the same rule as onChangeShop, recording the change under bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means setter calls made during the pass set fresh
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsFreight = null;
        com.ralvomex.mall.model.EvaluatModel eva = mEva;
        java.lang.String shopSupplierName = null;
        java.lang.String shopUcList = null;
        java.lang.String shopGoodsSaleNum = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopGoodsName = null;

        // 0x9 is shop-changed or full rebind. A null shop leaves all five strings null, so the
        // text views get null rather than keeping the previous product's text.
        if ((dirtyFlags & 0x9L) != 0) {

            if (shop != null) {
                // read shop.goodsFreight
                shopGoodsFreight = shop.getGoodsFreight();
                // read shop.supplierName
                shopSupplierName = shop.getSupplierName();
                // read shop.ucList
                shopUcList = shop.getUcList();
                // read shop.goodsSaleNum
                shopGoodsSaleNum = shop.getGoodsSaleNum();
                // read shop.goodsName
                shopGoodsName = shop.getGoodsName();
            }
        }
        // 0xc is eva-changed or full rebind. Example: after only setEva, dirtyFlags is 0x4; 0x4 &
        // 0xc is 4 so the nested binding receives the model, and 0x4 & 0x9 is 0 so the shop texts
        // are not rewritten.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mallEvaLayout.setEva(eva);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            TextViewBindingAdapter.setText(this.mboundView2, shopGoodsSaleNum);
            TextViewBindingAdapter.setText(this.mboundView3, shopGoodsFreight);
            TextViewBindingAdapter.setText(this.shopUseAddressTitle, shopUcList);
            TextViewBindingAdapter.setText(this.shopUseTitle, shopSupplierName);
        }
        // Runs on every pass and comes last, so a model handed over by setEva above is applied to
        // the nested views in this same pass.
        executeBindingsOn(mallEvaLayout);
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MallActShopDetailBinding>inflate(inflater, com.bs.cloud.R.layout.mall_act_shop_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_shop_detail, null, false), bindingComponent);
    }

    @NonNull
    public static MallActShopDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag marks it as this layout is accepted; any other view throws here,
        // before a constructor cast could fail.
        if (!"layout/mall_act_shop_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActShopDetailBinding(bindingComponent, view);
    }
}
