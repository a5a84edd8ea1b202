/*
 * Fills one shop item row from a ShopModel and an image URL. setShop and setUrl each set their own
 * bit in mDirtyFlags and request a rebind. executeBindings writes the name, price and sale-count
 * texts when the shop bit is set, and passes the URL to DataBindingUtils.imageLoder when the URL
 * bit is set. Only the shop is observed, in listener slot 0, so a new URL takes effect only
 * through setUrl. Static inflate and bind overloads create the binding after checking the root
 * view's layout tag.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;

public class MallFragmentShopItemsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every mapped view carries a binding expression, so no id table is needed besides the
        // tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final com.ralvomex.xlibs.widget.NetImageView mallItemImg;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private ShopModel mShop;
    @Nullable
    private String mUrl;

    public MallFragmentShopItemsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observed slot, used for the shop, because the URL is a plain string and is
        // not observed.
        super(bindingComponent, root, 1);
        // Maps the five tagged views into positions 0 to 4, and the casts below assume each
        // position holds that widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mallItemImg = (com.ralvomex.xlibs.widget.NetImageView) bindings[1];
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
        // The first pass writes all views, so with no variables set the texts start out null and
        // the image call receives a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside both masks used by executeBindings (0x5 and 0x6), so it
                // rewrites the texts and the image together.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: variable id of "shop", 6: variable id of "url"
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else if (6 == variableId) {
            setUrl((String) variable);
        }
        else {
            // Ids other than 2 and 6 are not part of this layout and report false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setShop(@Nullable ShopModel Shop) {
        // Moves the slot-0 listener to the new shop so its later notifications reach onChangeShop.
        // The URL setter has no such step.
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

    public void setUrl(@Nullable String Url) {
        // Changing only the URL sets bit 0x2, which reloads the image and leaves the three texts
        // untouched.
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Only field id 0 marks the shop dirty. Notifications for other field ids return false and
        // do not rebind.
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
        // Snapshot and clear under the lock, so a change made during this pass schedules another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopGoodsPrice = null;
        java.lang.String shopSaleNumShopGoodsSaleNum = null;
        java.lang.String url = mUrl;
        java.lang.String shopGoodsName = null;

        // For example, after setShop the flags are 0x1, which passes this 0x5 test and fails the
        // 0x6 test, so the texts update but the image is not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null shop leaves all three strings null, which clears the texts.
                if (shop != null) {
                    // read shop.goodsPrice
                    shopGoodsPrice = shop.getGoodsPrice();
                    // read shop.goodsSaleNum
                    shopSaleNumShopGoodsSaleNum = shop.getGoodsSaleNum();
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, url);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, shopGoodsName);
            TextViewBindingAdapter.setText(this.mboundView3, shopGoodsPrice);
            TextViewBindingAdapter.setText(this.mboundView4, shopSaleNumShopGoodsSaleNum);
        }
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates under the given parent and hands back the
        // mapped binding.
        return (MallFragmentShopItemsBinding) DataBindingUtil.inflate(inflater, R.layout.mall_fragment_shop_items, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then binds.
        return bind(inflater.inflate(R.layout.mall_fragment_shop_items, null, false), bindingComponent);
    }

    @NonNull
    public static MallFragmentShopItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentShopItemsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not name this layout, quoting the tag it found.
        if (!"layout/mall_fragment_shop_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallFragmentShopItemsBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): url
        flag 2 (0x4L): null
    flag mapping end*/
}
