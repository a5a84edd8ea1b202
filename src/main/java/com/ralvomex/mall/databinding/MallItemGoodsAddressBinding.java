/*
 * Binds one address row layout to a GoodsAddressModel, showing its name, mobile, area, address and
 * detail as text and toggling two views from its isDefault and isChoosed values. The constructor
 * maps the view tree into fields and marks everything dirty. setBean, or a change reported by one
 * of the model's five observable fields, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits, re-reads only the model parts whose bits are set,
 * moves its listeners onto the fields it just read, and writes the values into the views. The
 * static inflate and bind methods create instances.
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
import com.ralvomex.mall.model.GoodsAddressModel;

public class MallItemGoodsAddressBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their indexes in the array that mapBindings returns; the four views listed
     * here fill slots 8 to 11, which the constructor reads as goodsAddressItem, divider, line and
     * itemDelete.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goods_address_item, 8);
        sViewsWithIds.put(com.bs.cloud.R.id.divider, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(com.bs.cloud.R.id.item_delete, 11);
    }
    // views
    @NonNull
    public final android.view.View divider;
    /**
     * goodsAddressAddress shows the model's getDetail() result, goodsAddressAddress1 the value of
     * its area field and goodsAddressAddress2 its plain address field, as executeBindings assigns
     * them.
     */
    @NonNull
    public final android.widget.TextView goodsAddressAddress;
    @NonNull
    public final android.widget.TextView goodsAddressAddress1;
    @NonNull
    public final android.widget.TextView goodsAddressAddress2;
    /**
     * Visible only when isDefault holds exactly 1, otherwise GONE.
     */
    @NonNull
    public final android.widget.TextView goodsAddressDefault;
    @NonNull
    public final android.widget.RelativeLayout goodsAddressItem;
    @NonNull
    public final android.widget.TextView goodsAddressMobile;
    @NonNull
    public final android.widget.TextView goodsAddressName;
    /**
     * Visible only when isChoosed holds true; a null field or value leaves it GONE.
     */
    @NonNull
    public final android.widget.ImageView goodsIschoosed;
    @NonNull
    public final android.widget.TextView itemDelete;
    @NonNull
    public final android.widget.LinearLayout itemLayout;
    @NonNull
    public final android.view.View line;
    // variables
    @Nullable
    private GoodsAddressModel mBean;

    /**
     * The 5 passed to super reserves one listener slot for each observable model field, matching
     * local ids 0 to 4 in onFieldChange; mapBindings fills 12 slots from the root's tree.
     */
    public MallItemGoodsAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.divider = (android.view.View) bindings[9];
        this.goodsAddressAddress = (android.widget.TextView) bindings[3];
        // Clearing the tag removes the layout's binding marker once the view is mapped. Views
        // found only by id (divider, goodsAddressItem, itemDelete, line) keep their tags.
        this.goodsAddressAddress.setTag(null);
        this.goodsAddressAddress1 = (android.widget.TextView) bindings[4];
        this.goodsAddressAddress1.setTag(null);
        this.goodsAddressAddress2 = (android.widget.TextView) bindings[5];
        this.goodsAddressAddress2.setTag(null);
        this.goodsAddressDefault = (android.widget.TextView) bindings[6];
        this.goodsAddressDefault.setTag(null);
        this.goodsAddressItem = (android.widget.RelativeLayout) bindings[8];
        this.goodsAddressMobile = (android.widget.TextView) bindings[2];
        this.goodsAddressMobile.setTag(null);
        this.goodsAddressName = (android.widget.TextView) bindings[1];
        this.goodsAddressName.setTag(null);
        this.goodsIschoosed = (android.widget.ImageView) bindings[7];
        this.goodsIschoosed.setTag(null);
        this.itemDelete = (android.widget.TextView) bindings[11];
        this.itemLayout = (android.widget.LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.line = (android.view.View) bindings[10];
        // The root gets linked to this binding, and invalidateAll ensures the first
        // executeBindings pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x40 is part of every mask tested in executeBindings (0x60, 0x61, 0x62,
                // 0x64, 0x68, 0x70), so it alone forces every branch: 0x40 & 0x62 = 0x40, which is
                // not 0.
                mDirtyFlags = 0x40L;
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
     * Accepts only variable id 5. Any other id returns false, telling the caller this layout has
     * no such variable. A non-null value of another type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setBean((GoodsAddressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is in every mask, so a new model refreshes all views. Listeners on the new model's
     * fields are attached during the next executeBindings, not here.
     */
    public void setBean(@Nullable GoodsAddressModel Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public GoodsAddressModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Each slot sets
        // one dirty bit, 0x1 to 0x10, and returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanIsDefault((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBeanMobile((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBeanName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBeanIsChoosed((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeBeanArea((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanIsDefault(android.databinding.ObservableField<java.lang.Integer> BeanIsDefault, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its value is set. Any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanMobile(android.databinding.ObservableField<java.lang.String> BeanMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanName(android.databinding.ObservableField<java.lang.String> BeanName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanIsChoosed(android.databinding.ObservableField<java.lang.Boolean> BeanIsChoosed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanArea(android.databinding.ObservableField<java.lang.String> BeanArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing the flags under the lock means a change arriving mid-pass sets
        // fresh bits and triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanAddress = null;
        java.lang.Integer beanIsDefaultGet = null;
        java.lang.String beanDetail = null;
        java.lang.String beanMobileGet = null;
        java.lang.Boolean beanIsChoosedGet = null;
        boolean beanIsChoosedGetValue = false;
        int beanIsDefaultGetInt1View = 0;
        java.lang.String beanAreaGet = null;
        com.ralvomex.mall.model.GoodsAddressModel bean = mBean;
        java.lang.String beanNameGet = null;
        android.databinding.ObservableField<java.lang.String> beanMobile = null;
        android.databinding.ObservableField<java.lang.Integer> beanIsDefault = null;
        android.databinding.ObservableField<java.lang.Boolean> beanIsChoosed = null;
        int beanIsChoosedGetView = 0;
        boolean beanIsDefaultGetInt1 = false;
        android.databinding.ObservableField<java.lang.String> beanArea = null;
        android.databinding.ObservableField<java.lang.String> beanName = null;

        // address and detail are plain reads, not observables, so they refresh only when the model
        // is replaced (0x20) or everything is invalidated (0x40).
        if ((dirtyFlags & 0x60L) != 0) {

                if (bean != null) {
                    // read bean.address
                    beanAddress = bean.address;
                    // read bean.detail
                    beanDetail = bean.getDetail();
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {

                if (bean != null) {
                    // read bean.isDefault
                    beanIsDefault = bean.isDefault;
                }
            // Moves the slot-0 listener onto the field just read; a null field drops the listener.
            // Edits to a new model's field therefore reach onFieldChange only after this pass has
            // run.
            updateRegistration(0, beanIsDefault);

                // safeUnbox turns a null Integer into 0. Without a model or a value, the view is
                // GONE; a value of 1 gives VISIBLE, and 2 gives GONE.
                if (beanIsDefault != null) {
                    // read bean.isDefault.get()
                    beanIsDefaultGet = beanIsDefault.get();
                }


                // read safeUnbox(bean.isDefault.get()) == 1
                beanIsDefaultGetInt1 = android.databinding.ViewDataBinding.safeUnbox(beanIsDefaultGet) == 1;
            if((dirtyFlags & 0x61L) != 0) {
                if(beanIsDefaultGetInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read (safeUnbox(bean.isDefault.get()) == 1) ? (View.VISIBLE) : (View.GONE)
                beanIsDefaultGetInt1View = ((beanIsDefaultGetInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (bean != null) {
                    // read bean.mobile
                    beanMobile = bean.mobile;
                }
            // Each observable is re-registered in its own slot (mobile 1, name 2, isChoosed 3,
            // area 4), so that each field's changes set only their own bit.
            updateRegistration(1, beanMobile);

                if (beanMobile != null) {
                    // read bean.mobile.get()
                    beanMobileGet = beanMobile.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (bean != null) {
                    // read bean.name
                    beanName = bean.name;
                }
            updateRegistration(2, beanName);

                if (beanName != null) {
                    // read bean.name.get()
                    beanNameGet = beanName.get();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (bean != null) {
                    // read bean.isChoosed
                    beanIsChoosed = bean.isChoosed;
                }
            updateRegistration(3, beanIsChoosed);

                // safeUnbox turns a null Boolean into false, so a missing value hides
                // goodsIschoosed.
                if (beanIsChoosed != null) {
                    // read bean.isChoosed.get()
                    beanIsChoosedGet = beanIsChoosed.get();
                }


                // read safeUnbox(bean.isChoosed.get())
                beanIsChoosedGetValue = android.databinding.ViewDataBinding.safeUnbox(beanIsChoosedGet);
            if((dirtyFlags & 0x68L) != 0) {
                if(beanIsChoosedGetValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read (safeUnbox(bean.isChoosed.get())) ? (View.VISIBLE) : (View.GONE)
                beanIsChoosedGetView = ((beanIsChoosedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x70L) != 0) {

                if (bean != null) {
                    // read bean.area
                    beanArea = bean.area;
                }
            updateRegistration(4, beanArea);

                if (beanArea != null) {
                    // read bean.area.get()
                    beanAreaGet = beanArea.get();
                }
        }
        // View writes come after all reads, each guarded by the same mask as its read. A mobile
        // change sets only 0x2, so only goodsAddressMobile is updated, because 0x2 & 0x60 = 0.
        if ((dirtyFlags & 0x60L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress, beanDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress2, beanAddress);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress1, beanAreaGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.goodsAddressDefault.setVisibility(beanIsDefaultGetInt1View);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressName, beanNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.goodsIschoosed.setVisibility(beanIsChoosedGetView);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean.isDefault
        flag 1 (0x2L): bean.mobile
        flag 2 (0x4L): bean.name
        flag 3 (0x8L): bean.isChoosed
        flag 4 (0x10L): bean.area
        flag 5 (0x20L): bean
        flag 6 (0x40L): null
        flag 7 (0x80L): (safeUnbox(bean.isDefault.get()) == 1) ? (View.VISIBLE) : (View.GONE)
        flag 8 (0x100L): (safeUnbox(bean.isDefault.get()) == 1) ? (View.VISIBLE) : (View.GONE)
        flag 9 (0x200L): (safeUnbox(bean.isChoosed.get())) ? (View.VISIBLE) : (View.GONE)
        flag 10 (0x400L): (safeUnbox(bean.isChoosed.get())) ? (View.VISIBLE) : (View.GONE)
    flag mapping end*/
    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the address row layout through DataBindingUtil, optionally attaching the result
        // to root.
        return (MallItemGoodsAddressBinding)DataBindingUtil.<MallItemGoodsAddressBinding>inflate(inflater, com.ralvomex.mall.R.layout.mall_item_goods_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_item_goods_address, null, false), bindingComponent);
    }
    @NonNull
    public static MallItemGoodsAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallItemGoodsAddressBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry this layout's marker tag. A view from another layout fails,
        // and so does a view already bound here, because the constructor clears the root's tag.
        if (!"layout/mall_item_goods_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemGoodsAddressBinding(bindingComponent, view);
    }
}
