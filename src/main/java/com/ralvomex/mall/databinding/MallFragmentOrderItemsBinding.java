/*
 * Keeps the views of one order row in step with an OrderModel. The bean arrives through setBean or
 * setVariable, and each change sets bits in mDirtyFlags under the instance lock. requestRebind
 * then leads to executeBindings, which snapshots and clears those bits and writes only the views
 * they cover. The bean and the first entry of its goods list are both observed, in listener slots
 * 1 and 0, so a whole-object notification from either schedules a new pass. Static inflate and
 * bind overloads create the instance, and bind refuses a root view that lacks this layout's tag.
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

import com.ralvomex.mall.model.OrderModel;
import com.bs.cloud.R;

public class MallFragmentOrderItemsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no binding expression sit at indices 7 to 10 of the mapped array,
        // and the constructor leaves their tags alone, unlike the bound views.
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
    @NonNull
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    @NonNull
    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderLeftBtn;
    @NonNull
    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderRightBtn;
    @NonNull
    public final android.widget.TextView orderShopName;
    @NonNull
    public final android.widget.TextView orderShopNum;
    @NonNull
    public final android.widget.TextView orderShopPrice;
    @NonNull
    public final android.widget.TextView orderState;
    @NonNull
    public final android.widget.TextView packageName;
    // variables
    @Nullable
    private OrderModel mBean;

    public MallFragmentOrderItemsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed-object slots: updateRegistration uses slot 0 for the
        // first goods item and slot 1 for the bean.
        super(bindingComponent, root, 2);
        // Walks the view tree into an 11-entry array indexed by binding position, and the casts
        // below assume each index holds that widget class.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.orderImg = (com.ralvomex.xlibs.widget.NetImageView) bindings[7];
        this.orderLeftBtn = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[5];
        this.orderLeftBtn.setTag(null);
        this.orderRightBtn = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[6];
        this.orderRightBtn.setTag(null);
        this.orderShopName = (android.widget.TextView) bindings[8];
        this.orderShopNum = (android.widget.TextView) bindings[10];
        this.orderShopPrice = (android.widget.TextView) bindings[9];
        this.orderState = (android.widget.TextView) bindings[2];
        this.orderState.setTag(null);
        this.packageName = (android.widget.TextView) bindings[3];
        this.packageName.setTag(null);
        setRootTag(root);
        // Forces a first pass over every bound view even before a bean is set, so the texts start
        // out null and the left button starts GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside both masks that executeBindings tests (0x6 and 0x7), so this
                // single bit makes every bound view be rewritten.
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
        // 5: variable id of "bean"
        if (5 == variableId) {
            setBean((OrderModel) variable);
        }
        else {
            // Ids other than 5 leave the binding untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable OrderModel Bean) {
        // Moves the slot-1 listener to the new bean so its later notifications reach onChangeBean,
        // and a null bean just drops the listener.
        updateRegistration(1, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its own bean property changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public OrderModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot, matching the updateRegistration calls: 0 is the first goods item and
        // 1 is the bean.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanGoods0((com.ralvomex.mall.model.ShopModel) object, fieldId);
            case 1 :
                return onChangeBean((OrderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanGoods0(com.ralvomex.mall.model.ShopModel BeanGoods0, int fieldId) {
        // Only field id 0 marks the view dirty. A notification for any other field id returns
        // false and schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBean(OrderModel Bean, int fieldId) {
        // This follows the same rule as the goods item but sets the bean bit 0x2, so a notified
        // bean rewrites all of its views.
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
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanLeftBtnVisibility = 0;
        java.lang.String beanCompanyName = null;
        java.lang.String beanGoodsGoodsSpecName = null;
        com.ralvomex.mall.model.ShopModel beanGoods0 = null;
        java.lang.String beanOrderAmount = null;
        java.util.List<com.ralvomex.mall.model.ShopModel> beanGoods = null;
        java.lang.String beanOrderStateTxt = null;
        java.lang.String javaLangStringBeanRightBtn = null;
        java.lang.String javaLangStringBeanLeftBtn = null;
        com.ralvomex.mall.model.OrderModel bean = mBean;
        boolean beanLeftBtnVisible = false;

        // The bits are 0x1 for the goods item, 0x2 for the bean and 0x4 for a full invalidate. For
        // example, a goods-item notification gives 0x1, which passes this test but fails the 0x6
        // test, so only the spec-name text is refreshed.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null bean the six values stay null or false, so the texts are cleared and
                // the left button becomes GONE.
                if (bean != null) {
                    beanOrderAmount = bean.getOrderAmount();
                    beanOrderStateTxt = bean.getOrderStateTxt();
                    javaLangStringBeanRightBtn = bean.getRightBtn();
                    javaLangStringBeanLeftBtn = bean.getLeftBtn();
                    beanCompanyName = bean.getCompanyName();
                    beanLeftBtnVisible = bean.getLeftBtnVisible();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(beanLeftBtnVisible) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read bean.leftBtnVisible ? View.VISIBLE : View.GONE
                beanLeftBtnVisibility = ((beanLeftBtnVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                // read bean.goods
                beanGoods = bean != null ? bean.goods : null;


                // read bean.goods[0]
                if (beanGoods != null) {
                    // getFromList yields null when the index is past the end, so an empty goods
                    // list leaves the spec-name text null.
                    beanGoods0 = getFromList(beanGoods, 0);
                }

            // Registering again each time this block runs keeps slot 0 on whichever item is first
            // now, and passing null releases the old listener when there is no item.
            updateRegistration(0, beanGoods0);


            if (beanGoods0 != null) {
                // read bean.goods[0].getGoodsSpecName()
                beanGoodsGoodsSpecName = beanGoods0.getGoodsSpecName();
            }
        }
        // The bean-derived views are skipped when only the goods item changed.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, beanCompanyName);
            TextViewBindingAdapter.setText(this.mboundView4, beanOrderAmount);
            TextViewBindingAdapter.setText(this.orderLeftBtn, javaLangStringBeanLeftBtn);
            this.orderLeftBtn.setVisibility(beanLeftBtnVisibility);
            TextViewBindingAdapter.setText(this.orderRightBtn, javaLangStringBeanRightBtn);
            TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The spec name depends on both the bean and its first item, so it is written under
            // the wider 0x7 mask.
            TextViewBindingAdapter.setText(this.packageName, beanGoodsGoodsSpecName);
        }
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout under the given parent and return the binding it
        // maps, cast to this class.
        return (MallFragmentOrderItemsBinding) DataBindingUtil.inflate(inflater, com.ralvomex.mall.R.layout.mall_fragment_order_items, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds, so the returned root view has
        // no parent.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_fragment_order_items, null, false), bindingComponent);
    }

    @NonNull
    public static MallFragmentOrderItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragmentOrderItemsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout, so binding a view from a different layout fails at once
        // with the found tag in the message.
        if (!"layout/mall_fragment_order_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallFragmentOrderItemsBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean.goods[0]
        flag 1 (0x2L): bean
        flag 2 (0x4L): null
        flag 3 (0x8L): bean.leftBtnVisible ? View.VISIBLE : View.GONE
        flag 4 (0x10L): bean.leftBtnVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
