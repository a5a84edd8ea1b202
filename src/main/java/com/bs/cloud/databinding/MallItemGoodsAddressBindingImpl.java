/*
 * Binds a GoodsAddressModel to one address row: name, mobile, area, address and detail texts, plus
 * the visibility of a default marker and a chosen marker. setBean stores the model and sets the
 * bean bit; changes to five of its ObservableFields come back through onFieldChange, which sets
 * one dirty bit per field. executeBindings takes a copy of the bits and clears them, reads only
 * the fields whose group is dirty, registers those fields again, and then writes only the matching
 * views. mDirtyFlags is shared by the setter, the change callbacks and the rebind pass, so every
 * access to it is made under synchronized(this).
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralvomex.mall.model.GoodsAddressModel;
import com.bs.cloud.R;

public class MallItemGoodsAddressBindingImpl extends MallItemGoodsAddressBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by resource id and put in slots 8 to 11 of
        // the bindings array. Slots 0 to 7 hold the bound views, whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goods_address_item, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.item_delete, 11);
    }

    public MallItemGoodsAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: slots 0 to 11, so the highest mapped index, 11
        // (item_delete), still fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MallItemGoodsAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields, matching slots 0 to 4 in onFieldChange. Each
        // cast takes its view by slot, for example bindings[9] is the view mapped from
        // R.id.divider.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[10]
            );
        // The tags of the eight bound views are cleared after mapping, and invalidateAll then
        // schedules the first full bind.
        this.goodsAddressAddress.setTag(null);
        this.goodsAddressAddress1.setTag(null);
        this.goodsAddressAddress2.setTag(null);
        this.goodsAddressDefault.setTag(null);
        this.goodsAddressMobile.setTag(null);
        this.goodsAddressName.setTag(null);
        this.goodsIschoosed.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6. Every group mask in executeBindings (0x60, 0x61, 0x62, 0x64,
                // 0x68, 0x70) contains it, so a full invalidate makes every read and every view
                // write run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any setter or field change until executeBindings resets the
            // flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the bean, the same id that setBean passes to notifyPropertyChanged. Any
        // other id returns false and changes nothing.
        if (5 == variableId) {
            setBean((GoodsAddressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable GoodsAddressModel Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // 0x20 is flag 5. Masks 0x60 to 0x70 all contain it, so the next pass reads every
            // field of the new bean again and moves the five observer registrations onto that
            // bean's ObservableFields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 isDefault, 1
        // mobile, 2 name, 3 isChoosed, 4 area. A return of true tells the base class that a rebind
        // is needed.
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
    /**
     * Only fieldId 0 marks the field dirty; any other id returns false. Each handler sets the one
     * bit of its own group, here 0x1, so only the 0x61 reads and writes run.
     */
    private boolean onChangeBeanIsDefault(android.databinding.ObservableField<java.lang.Integer> BeanIsDefault, int fieldId) {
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

    /**
     * Each group mask is that group's own bit OR'ed with 0x60 (bean replaced or full invalidate).
     * For example, a change to mobile sets only 0x2, so only the 0x62 block runs and only the
     * mobile text is written again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String beanAddress = null;
        int beanIsDefaultViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.Integer> beanIsDefault = null;
        int beanIsChoosedViewVISIBLEViewGONE = 0;
        int beanIsDefaultInt = 0;
        java.lang.Integer beanIsDefaultGet = null;
        boolean beanIsDefaultIntInt1 = false;
        boolean javaLangBooleanBeanIsChoosedGet = false;
        java.lang.String beanMobileGet = null;
        java.lang.String beanNameGet = null;
        java.lang.String beanDetail = null;
        java.lang.Boolean beanIsChoosedGet = null;
        android.databinding.ObservableField<java.lang.String> beanMobile = null;
        android.databinding.ObservableField<java.lang.String> beanName = null;
        android.databinding.ObservableField<java.lang.Boolean> beanIsChoosed = null;
        GoodsAddressModel bean = mBean;
        android.databinding.ObservableField<java.lang.String> beanArea = null;
        java.lang.String beanAreaGet = null;

        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets a new bit, which keeps hasPendingBindings true.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x7f covers flags 0 to 6, every flag that a setter, a field change or invalidateAll can
        // set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // address and detail are plain reads with no observer, so they are read again only
            // when the bean is replaced or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (bean != null) {
                        // read Bean.address
                        beanAddress = bean.address;
                        // read Bean.detail
                        beanDetail = bean.getDetail();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (bean != null) {
                        // read Bean.isDefault
                        beanIsDefault = bean.isDefault;
                    }
                    // Slot 0 links the isDefault field to case 0 of onFieldChange, so later
                    // changes to it come back as bit 0x1.
                    updateRegistration(0, beanIsDefault);
                    // For example, a value of 1 gives VISIBLE, while 0, 2 or a null value (unboxed
                    // to 0) gives GONE.
                    if (beanIsDefault != null) {
                        // read Bean.isDefault.get()
                        beanIsDefaultGet = beanIsDefault.get();
                    }


                    // read Bean.isDefault.get() unboxed, null counts as 0
                    beanIsDefaultInt = ViewDataBinding.safeUnbox(beanIsDefaultGet);
                    // read Bean.isDefault.get() == 1
                    beanIsDefaultIntInt1 = (beanIsDefaultInt) == (1);
                if((dirtyFlags & 0x61L) != 0) {
                    if(beanIsDefaultIntInt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read Bean.isDefault.get() == 1 ? View.VISIBLE : View.GONE
                    beanIsDefaultViewVISIBLEViewGONE = (beanIsDefaultIntInt1) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (bean != null) {
                        // read Bean.mobile
                        beanMobile = bean.mobile;
                    }
                    // Slot 1 sends changes to mobile back as bit 0x2. A null bean or a null field
                    // leaves the text value null.
                    updateRegistration(1, beanMobile);


                    if (beanMobile != null) {
                        // read Bean.mobile.get()
                        beanMobileGet = beanMobile.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (bean != null) {
                        // read Bean.name
                        beanName = bean.name;
                    }
                    // Slot 2 sends changes to name back as bit 0x4.
                    updateRegistration(2, beanName);


                    if (beanName != null) {
                        // read Bean.name.get()
                        beanNameGet = beanName.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (bean != null) {
                        // read Bean.isChoosed
                        beanIsChoosed = bean.isChoosed;
                    }
                    // Slot 3 sends changes to isChoosed back as bit 0x8.
                    updateRegistration(3, beanIsChoosed);
                    // A null field or a null value unboxes to false, so the chosen marker becomes
                    // GONE.
                    if (beanIsChoosed != null) {
                        // read Bean.isChoosed.get()
                        beanIsChoosedGet = beanIsChoosed.get();
                    }


                    // read Bean.isChoosed.get() unboxed, null counts as false
                    javaLangBooleanBeanIsChoosedGet = ViewDataBinding.safeUnbox(beanIsChoosedGet);
                if((dirtyFlags & 0x68L) != 0) {
                    if(javaLangBooleanBeanIsChoosedGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read Bean.isChoosed.get() ? View.VISIBLE : View.GONE
                    beanIsChoosedViewVISIBLEViewGONE = (javaLangBooleanBeanIsChoosedGet) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (bean != null) {
                        // read Bean.area
                        beanArea = bean.area;
                    }
                    // Slot 4 sends changes to area back as bit 0x10.
                    updateRegistration(4, beanArea);


                    if (beanArea != null) {
                        // read Bean.area.get()
                        beanAreaGet = beanArea.get();
                    }
            }
        }
        // The view writes use the same masks as the reads, so a view is written only in a pass
        // that computed its value. With a null bean the texts receive null and both markers
        // receive GONE.
        if ((dirtyFlags & 0x60L) != 0) {

            // detail goes to goodsAddressAddress and address goes to goodsAddressAddress2; the
            // area text goes to goodsAddressAddress1 below.
            TextViewBindingAdapter.setText(this.goodsAddressAddress, beanDetail);
            TextViewBindingAdapter.setText(this.goodsAddressAddress2, beanAddress);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.goodsAddressAddress1, beanAreaGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.goodsAddressDefault.setVisibility(beanIsDefaultViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.goodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.goodsAddressName, beanNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.goodsIschoosed.setVisibility(beanIsChoosedViewVISIBLEViewGONE);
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
        flag 7 (0x80L): bean.isDefault.get() == 1 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): bean.isDefault.get() == 1 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): bean.isChoosed.get() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): bean.isChoosed.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
