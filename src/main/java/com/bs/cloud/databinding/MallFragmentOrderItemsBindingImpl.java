/*
 * Binds an order row: a bound order model fills the shop name, amount, state text, two button
 * labels and the left button's visibility, while the first goods item of that order supplies one
 * more text. The setter and the change callbacks raise bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock and writes only the
 * views they select. The first goods item is observed on its own, and its registration is
 * refreshed on each pass that reads it, so a new goods list makes the row follow its new first
 * item.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallFragmentOrderItemsBindingImpl extends MallFragmentOrderItemsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by resource id and stored at the given slot of the bindings
        // array; the other slots are filled from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_img, 7);
        sViewsWithIds.put(R.id.order_shop_name, 8);
        sViewsWithIds.put(R.id.order_shop_price, 9);
        sViewsWithIds.put(R.id.order_shop_num, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView4;

    public MallFragmentOrderItemsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indices 0 to 10, the highest index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MallFragmentOrderItemsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves two observer slots: slot 0 for the first goods item and slot 1 for
        // the order model.
        super(bindingComponent, root, 2
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[7]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[5]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared once the views are captured, so the layout's binding tags do not stay
        // on the live views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.orderLeftBtn.setTag(null);
        this.orderRightBtn.setTag(null);
        this.orderState.setTag(null);
        this.packageName.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both the 0x6 and 0x7 masks in executeBindings, so a full
                // invalidation rewrites every view. Assigning instead of OR-ing drops any bits
                // already pending, since this bit alone already selects every write.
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
        // Only variable id 5 is accepted; any other id leaves the binding unchanged and returns
        // false, so the caller can tell the variable does not belong to this layout.
        if (5 == variableId) {
            setBean((com.ralvomex.mall.model.OrderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.ralvomex.mall.model.OrderModel Bean) {
        // Moves the slot-1 observer from the previous model to this one before storing it, so
        // later changes on the old model no longer dirty this row.
        updateRegistration(1, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x2 makes the next pass rewrite all the order-level texts and the goods text,
            // not only the goods text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notice by observer slot; an unknown slot returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanGoods0((com.ralvomex.mall.model.ShopModel) object, fieldId);
            case 1 :
                return onChangeBean((com.ralvomex.mall.model.OrderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanGoods0(com.ralvomex.mall.model.ShopModel BeanGoods0, int fieldId) {
        // Only field id 0 marks the row dirty; any other field id returns false and triggers no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBean(com.ralvomex.mall.model.OrderModel Bean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock means a change raised during
            // this pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanGetOrderAmount = null;
        com.ralvomex.mall.model.OrderModel bean = mBean;
        java.lang.String beanOrderStateTxt = null;
        java.lang.String packageNameGetGoodsSpecNamePackageNameBeanGoodsPackageNameBeanGoodsGet0BeanGoodsGet0 = null;
        java.lang.String beanRightBtn = null;
        java.lang.String beanLeftBtn = null;
        java.lang.String beanCompanyName = null;
        com.ralvomex.mall.model.ShopModel packageNameBeanGoodsPackageNameBeanGoodsGet0 = null;
        boolean beanLeftBtnVisible = false;
        java.util.List<com.ralvomex.mall.model.ShopModel> beanGoods = null;
        int mboundView4AndroidVisibilityInvisibleViewVISIBLE = 0;

        // Mask 0x7 covers a goods-item change, a model change and a full invalidation, while 0x6
        // below leaves out the goods-item bit. So a change in only the first goods item (flags
        // 0x1) skips the order-level reads and writes and refreshes only the package text.
        if ((dirtyFlags & 0x7L) != 0) {

            if((dirtyFlags & 0x6L) != 0) {

                // With a null model every local keeps its default: null texts and a false
                // visibility flag, so the left button ends up hidden.
                if (bean != null) {
                    // read bean.orderAmount
                    beanGetOrderAmount = bean.getOrderAmount();
                    // read bean.orderStateTxt
                    beanOrderStateTxt = bean.getOrderStateTxt();
                    // read bean.rightBtn
                    beanRightBtn = bean.getRightBtn();
                    // read bean.leftBtn
                    beanLeftBtn = bean.getLeftBtn();
                    // read bean.companyName
                    beanCompanyName = bean.getCompanyName();
                    // read bean.leftBtnVisible
                    beanLeftBtnVisible = bean.getLeftBtnVisible();
                }
                if(beanLeftBtnVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }

                // read !bean.leftBtnVisible ? View.GONE : View.VISIBLE
                mboundView4AndroidVisibilityInvisibleViewVISIBLE = ((beanLeftBtnVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // This part runs for every bit in 0x7, a goods-only change included, because the
                // first item must be read again before it can be re-registered.
                if (bean != null) {
                    // read bean.goods
                    beanGoods = bean.goods;
                }
                // getFromList returns null for an index past the end, so an empty goods list
                // leaves the first item null.
                if (beanGoods != null) {
                    // read bean.goods[0]
                    packageNameBeanGoodsPackageNameBeanGoodsGet0 = getFromList(bean.goods, 0);
                }
                // Re-registering slot 0 on each pass moves the observer to whatever item is now
                // first, or drops it when there is none.
                updateRegistration(0, packageNameBeanGoodsPackageNameBeanGoodsGet0);


                // read bean.goods[0].goodsSpecName
                packageNameGetGoodsSpecNamePackageNameBeanGoodsPackageNameBeanGoodsGet0BeanGoodsGet0 = ((packageNameBeanGoodsPackageNameBeanGoodsGet0) != null) ? packageNameBeanGoodsPackageNameBeanGoodsGet0.getGoodsSpecName() : null;
        }
        if ((0x6L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, beanGetOrderAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
            // A false leftBtnVisible gives View.GONE, so the hidden button also gives up its
            // space; true gives View.VISIBLE.
            this.orderLeftBtn.setVisibility(mboundView4AndroidVisibilityInvisibleViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Written for any bit in 0x7, since this text depends on both the model and its first
            // goods item.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, packageNameGetGoodsSpecNamePackageNameBeanGoodsPackageNameBeanGoodsGet0BeanGoodsGet0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean.goods[0]
        flag 1 (0x2L): bean
        flag 2 (0x4L): null
        flag 3 (0x8L): bean.leftBtnVisible ? View.VISIBLE : View.GONE
        flag 4 (0x10L): bean.leftBtnVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
