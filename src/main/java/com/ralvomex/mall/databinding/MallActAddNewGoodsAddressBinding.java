/*
 * Binds an address-entry layout to a GoodsAddressModel and a click listener. Setters and
 * observable-field callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock, reads just the parts of the model whose bits
 * are set, re-registers listeners on the mobile, name and area fields, and writes the results into
 * the views. invalidateAll sets bit 32, which every mask in executeBindings includes, so the first
 * pass after construction fills every bound view.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.BR;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.ShSwitchView;

public class MallActAddNewGoodsAddressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression, keyed to their slot in the array from
     * mapBindings; the four text fields and the root (slots 0 to 4) are located by their binding
     * tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.temp, 5);
        sViewsWithIds.put(R.id.goods_address_set_default, 6);
        sViewsWithIds.put(R.id.default_address, 7);
    }

    @NonNull
    public final TextView addGoodsAddressArea;
    @NonNull
    public final DeleteEditText addGoodsAddressDetail;
    @NonNull
    public final DeleteEditText addGoodsAddressMobile;
    @NonNull
    public final DeleteEditText addGoodsAddressName;
    @NonNull
    public final ShSwitchView defaultAddress;
    @NonNull
    public final LinearLayout goodsAddressSetDefault;
    @NonNull
    public final TextView temp;
    @NonNull
    private final LinearLayout mboundView0;
    // Field definitions.
    private GoodsAddressModel mBean;
    private View.OnClickListener mClick;
    /**
     * Starts with every bit set; the constructor immediately replaces this with 32 through
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MallActAddNewGoodsAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the count of observable fields this binding watches: mobile, name and area,
        // registered as local ids 0, 1 and 2.
        super(bindingComponent, root, 3);
        // 8 slots, one per view index 0 to 7; the casts below depend on these indexes matching the
        // layout.
        Object[] os = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addGoodsAddressArea = (TextView) os[3];
        // Binding tags are cleared once a tag-located view is mapped; views 5 to 7, found by id,
        // keep their tags.
        this.addGoodsAddressArea.setTag(null);
        this.addGoodsAddressDetail = (DeleteEditText) os[4];
        this.addGoodsAddressDetail.setTag(null);
        this.addGoodsAddressMobile = (DeleteEditText) os[2];
        this.addGoodsAddressMobile.setTag(null);
        this.addGoodsAddressName = (DeleteEditText) os[1];
        this.addGoodsAddressName.setTag(null);
        this.defaultAddress = (ShSwitchView) os[7];
        this.goodsAddressSetDefault = (LinearLayout) os[6];
        this.mboundView0 = (LinearLayout) os[0];
        this.mboundView0.setTag(null);
        this.temp = (TextView) os[5];
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind, which checks its tag.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_add_new_goods_address, null, false), bindingComponent);
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallActAddNewGoodsAddressBinding) DataBindingUtil.inflate(inflater, com.bs.cloud.R.layout.mall_act_add_new_goods_address, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActAddNewGoodsAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; binding any other view, or a view with no
        // tag, throws.
        if ("layout/mall_act_add_new_goods_address_0".equals(view.getTag())) {
            return new MallActAddNewGoodsAddressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR'd: 32 (0x20) is in every mask executeBindings tests, so the
            // next pass rebuilds all views whatever bits were pending.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as a pending change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((View.OnClickListener) variable);
        } else if (BR.bean == variableId) {
            setBean((GoodsAddressModel) variable);
        } else {
            // Unknown ids return false so the caller can tell the variable does not belong to this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            // Bit 8 is only in the 0x28 mask, so a new listener rebinds the click handler without
            // rereading the model.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    public void setBean(@Nullable GoodsAddressModel Bean) {
        this.mBean = Bean;
        synchronized (this) {
            // Bit 16 is in masks 0x31, 0x30, 0x32 and 0x34, so a new bean refreshes all four text
            // views but not the click listener (0x28).
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Nullable
    public GoodsAddressModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings: 0 mobile, 1 name,
        // 2 area.
        switch (localFieldId) {
            case 0:
                return onChangeBeanMobile((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeBeanName((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeBeanArea((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBeanMobile(ObservableField<String> BeanMobile, int fieldId) {
        // Only whole-value notifications (BR._all) mark the field dirty; other ids return false
        // and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 1 is only in masks 0x37 and 0x31, so a changed mobile value rereads and
                // rewrites just the mobile field.
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBeanName(ObservableField<String> BeanName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBeanArea(ObservableField<String> BeanArea, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals stay null when bean or a field is null, so the matching views are set to null
        // text.
        java.lang.String beanMobileGet = null;
        android.view.View.OnClickListener click = mClick;
        com.ralvomex.mall.model.GoodsAddressModel bean = mBean;
        java.lang.String beanAddress = null;
        android.databinding.ObservableField<java.lang.String> beanMobile1 = null;
        android.databinding.ObservableField<java.lang.String> beanName1 = null;
        android.databinding.ObservableField<java.lang.String> beanArea1 = null;
        java.lang.String beanNameGet = null;
        java.lang.String beanAreaGet = null;

        // 0x37 is every bit except click (0x08): the model is read only if something model-related
        // changed.
        if ((dirtyFlags & 0x37L) != 0) {



            if (((dirtyFlags & 0x31L) != 0)) {

                if (bean != null) {
                    // read bean.mobile
                    beanMobile1 = bean.mobile;
                }
                // Called even when beanMobile1 is null, so the listener on the previous bean's
                // field is dropped and a later set() on the new field reaches onFieldChange as
                // local id 0.
                updateRegistration(0, beanMobile1);


                if (beanMobile1 != null) {
                    // read bean.mobile.get()
                    beanMobileGet = beanMobile1.get();
                }
            }
            // address is a plain field with no registration, so it is reread only when the bean is
            // replaced or everything is invalidated (0x30); later writes to it are not shown until
            // then.
            if (((dirtyFlags & 0x30L) != 0)) {

                if (bean != null) {
                    // read bean.address
                    beanAddress = bean.address;
                }
            }
            if (((dirtyFlags & 0x32L) != 0)) {

                if (bean != null) {
                    // read bean.name
                    beanName1 = bean.name;
                }
                // Same rule as mobile, under local id 1.
                updateRegistration(1, beanName1);


                if (beanName1 != null) {
                    // read bean.name.get()
                    beanNameGet = beanName1.get();
                }
            }
            if (((dirtyFlags & 0x34L) != 0)) {

                if (bean != null) {
                    // read bean.area
                    beanArea1 = bean.area;
                }
                // Same rule under local id 2; e.g. bean.area.set(v) sets bit 4, and 0x34 makes
                // this branch and the area text update run.
                updateRegistration(2, beanArea1);


                if (beanArea1 != null) {
                    // read bean.area.get()
                    beanAreaGet = beanArea1.get();
                }
            }
        }
        // 0x28: runs on a new listener or a full invalidate; the listener goes on the area text
        // view.
        if ((dirtyFlags & 0x28L) != 0) {

            this.addGoodsAddressArea.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.addGoodsAddressArea, beanAreaGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            TextViewBindingAdapter.setText(this.addGoodsAddressDetail, beanAddress);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.addGoodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Name text changes with bit 2, a new bean or a full invalidate.
            TextViewBindingAdapter.setText(this.addGoodsAddressName, beanNameGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): bean.mobile
        flag 1 (0x2L): bean.name
        flag 2 (0x4L): bean.area
        flag 3 (0x8L): click
        flag 4 (0x10L): bean
        flag 5 (0x20L): null
    flag mapping end*/
}
