/*
 * Binds an order-confirmation screen layout to one ShopModel and one click listener, pushing shop
 * data into text, visibility and listener settings on its views. The constructor picks every view
 * out of a slot array, clears binding tags on the bound ones and marks everything dirty. Setters
 * and change callbacks on the shop and its observable fields only set bits in mDirtyFlags under
 * the object lock and request a rebind. executeBindings later takes and clears those bits and
 * refreshes just the views fed by the changed sources. Two edit fields also write user input back
 * into shop.note and shop.invoiceHead, which then returns through the same dirty-bit path.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.ShSwitchView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallActivityOrderConfirmBinding extends ViewDataBinding {
    /**
     * No layouts are included into this one, so no included-layout table is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids of views that have ids but no binding expressions to slots 21 to 33 of the
     * array built by mapBindings; slots 0 to 20 hold the views the layout binds.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.contentView, 21);
        sViewsWithIds.put(R.id.address_img, 22);
        sViewsWithIds.put(R.id.layout, 23);
        sViewsWithIds.put(R.id.address_user_name, 24);
        sViewsWithIds.put(R.id.address_mobile, 25);
        sViewsWithIds.put(R.id.address_detail, 26);
        sViewsWithIds.put(R.id.checked, 27);
        sViewsWithIds.put(com.bs.cloud.R.id.order_img, 28);
        sViewsWithIds.put(R.id.note_description_layout, 29);
        sViewsWithIds.put(R.id.note_description, 30);
        sViewsWithIds.put(R.id.mall_switch, 31);
        sViewsWithIds.put(R.id.get_invoice_header, 32);
        sViewsWithIds.put(R.id.buy_now_layout, 33);
    }
    // views
    @NonNull
    public final TextView addressDetail;
    @NonNull
    public final ImageView addressImg;
    @NonNull
    public final TextView addressMobile;
    @NonNull
    public final TextView addressUserName;
    @NonNull
    public final MaterialTextView buyNow;
    @NonNull
    public final LinearLayout buyNowLayout;
    @NonNull
    public final DeleteEditText buyValidity;
    @NonNull
    public final ImageView checked;
    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final TextView getInvoiceHeader;
    @NonNull
    public final LinearLayout getInvoiceHeaderLayout;
    @NonNull
    public final DeleteEditText invoiceHeaderName;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final LinearLayout layoutFreight;
    @NonNull
    public final MaterialTextView mallPayAlipay;
    @NonNull
    public final MaterialTextView mallPayWechat;
    @NonNull
    public final ShSwitchView mallSwitch;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final View mboundView13;
    @NonNull
    private final RelativeLayout mboundView14;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final View mboundView8;
    @NonNull
    public final TextView noteDescription;
    @NonNull
    public final LinearLayout noteDescriptionLayout;
    @NonNull
    public final NetImageView orderImg;
    @NonNull
    public final TextView orderName;
    @NonNull
    public final TextView packageName;
    @NonNull
    public final MaterialRelativeLayout receiveAddress;
    @NonNull
    public final MaterialTextView selectAddress;
    @NonNull
    public final TextView totalPrice;
    @Nullable
    private ShopModel mShop;
    @Nullable
    private View.OnClickListener mClick;
    // Writes the edited text back into shop.note
    private InverseBindingListener buyValidityTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the edit field's current content as a String, which becomes the new note
            // value.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(buyValidity);
            // localize variables for thread safety
            ShopModel shop = mShop;
            // With no shop bound, or a shop whose note field is null, the typed text stays only in
            // the view and nothing is written back.
            if (shop != null) {
                ObservableField<String> shopNote = shop.note;
                if (shopNote != null) {
                    shopNote.set(callbackArg_0);
                }
            }
        }
    };
    // Writes the edited text back into shop.invoiceHead
    private InverseBindingListener invoiceHeaderNameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(invoiceHeaderName);
            // localize variables for thread safety
            ShopModel shop = mShop;
            // Same null guards as the note listener; when both pass, setting invoiceHead triggers
            // onChangeShopInvoiceHead and bit 0x8.
            if (shop != null) {
                ObservableField<String> shopInvoiceHead = shop.invoiceHead;
                if (shopInvoiceHead != null) {
                    shopInvoiceHead.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits: 0x1 shop, 0x2 needInvoice, 0x4 specModel, 0x8 invoiceHead, 0x10 note, 0x20 click, 0x40
     * full rebind; the starting value of all ones is replaced by invoiceAll at the end of the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public MallActivityOrderConfirmBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 reserves the registration slots used by updateRegistration with local ids
        // 0 to 4.
        super(bindingComponent, root, 5);
        // Returns 34 slots, indexes 0 to 33, matching the highest slot in sViewsWithIds; a cast
        // below fails if a layout view does not have the type its slot expects.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.addressDetail = (TextView) bindings[26];
        this.addressImg = (ImageView) bindings[22];
        this.addressMobile = (TextView) bindings[25];
        this.addressUserName = (TextView) bindings[24];
        this.buyNow = (MaterialTextView) bindings[20];
        // Clearing the tag removes the binding marker on each bound view once its slot has been
        // taken.
        this.buyNow.setTag(null);
        this.buyNowLayout = (LinearLayout) bindings[33];
        this.buyValidity = (DeleteEditText) bindings[11];
        this.buyValidity.setTag(null);
        this.checked = (ImageView) bindings[27];
        this.contentView = (LinearLayout) bindings[21];
        this.getInvoiceHeader = (TextView) bindings[32];
        this.getInvoiceHeaderLayout = (LinearLayout) bindings[15];
        this.getInvoiceHeaderLayout.setTag(null);
        this.invoiceHeaderName = (DeleteEditText) bindings[16];
        this.invoiceHeaderName.setTag(null);
        this.layout = (LinearLayout) bindings[23];
        this.layoutFreight = (LinearLayout) bindings[9];
        this.layoutFreight.setTag(null);
        this.mallPayAlipay = (MaterialTextView) bindings[17];
        this.mallPayAlipay.setTag(null);
        this.mallPayWechat = (MaterialTextView) bindings[18];
        this.mallPayWechat.setTag(null);
        this.mallSwitch = (ShSwitchView) bindings[31];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        this.noteDescription = (TextView) bindings[30];
        this.noteDescriptionLayout = (LinearLayout) bindings[29];
        this.orderImg = (NetImageView) bindings[28];
        this.orderName = (TextView) bindings[4];
        this.orderName.setTag(null);
        this.packageName = (TextView) bindings[5];
        this.packageName.setTag(null);
        this.receiveAddress = (MaterialRelativeLayout) bindings[2];
        this.receiveAddress.setTag(null);
        this.selectAddress = (MaterialTextView) bindings[1];
        this.selectAddress.setTag(null);
        this.totalPrice = (TextView) bindings[19];
        this.totalPrice.setTag(null);
        // Tags the root with this binding so the root view can be mapped back to it.
        setRootTag(root);
        // Sets bit 0x40 so the first executeBindings fills every view and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough because every branch mask in
                // executeBindings includes 0x40, so the cleared bits are covered anyway.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a lone click change 0x20, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than 2 and 4 so the caller can tell the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 2 is the same id setShop passes to notifyPropertyChanged, and 4 the one setClick passes.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else if (4 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShop(@Nullable ShopModel Shop) {
        // Registering under local id 0 routes later change notices from this shop to
        // onFieldChange; it happens before the field is replaced so callbacks follow the new
        // object.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            // Only bit 0x1 is set; executeBindings reregisters the shop's observable fields
            // because every masks 0x41, 0x43, 0x45, 0x49 and 0x51 includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings rather than binding at once, so several setter calls in a row
        // collapse into one pass.
        super.requestRebind();
    }
    @Nullable
    public ShopModel getShop() {
        return mShop;
    }
    public void setClick(@Nullable View.OnClickListener Click) {
        // Setting the listener marks bit 0x20, which makes executeBindings reattach it to all five
        // clickable views.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration; returning true tells the base
        // class a rebind is needed, false that the notice is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((ShopModel) object, fieldId);
            case 1 :
                return onChangeShopNeedInvoice((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeShopSpecModel((ShopSpecificationModel) object, fieldId);
            case 3 :
                return onChangeShopInvoiceHead((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeShopNote((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Field id 0 is the notice data binding sends when all properties of an object may have
        // changed; notices for single properties of the shop are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopNeedInvoice(android.databinding.ObservableField<java.lang.Boolean> ShopNeedInvoice, int fieldId) {
        // A set() on shop.needInvoice arrives here and marks bit 0x2, which makes executeBindings
        // reread it and update the invoice header row's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopSpecModel(ShopSpecificationModel ShopSpecModel, int fieldId) {
        // Marks bit 0x4, so only the price and spec-name texts from specModel are refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopInvoiceHead(android.databinding.ObservableField<java.lang.String> ShopInvoiceHead, int fieldId) {
        // Marks bit 0x8, which leads to invoiceHeaderName being set from the field again,
        // including after the user's own edit writes it back.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopNote(android.databinding.ObservableField<java.lang.String> ShopNote, int fieldId) {
        // Marks bit 0x10, so buyValidity gets the note text again, including after its own inverse
        // listener wrote it.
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
        // Bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsFreight = null;
        java.lang.Boolean shopNeedInvoiceGet = null;
        java.lang.String shopFinalPrice = null;
        // shop.goodsVat == 1 ? 0 : 8
        int shopGoodsVatViewVISIBLEViewGONE = 0;
        // shop.needInvoice.get()
        boolean shopNeedInvoiceGet1 = false;
        // shop.needInvoice.get() ? 0 : 8
        int shopNeedInvoiceGetViewVISIBLEViewGONE = 0;
        // shop
        ShopModel shop = mShop;
        // view click
        View.OnClickListener click = mClick;
        java.lang.String shopGoodsNum = null;
        java.lang.String shopInvoiceHeadGet = null;
        java.lang.String shopSpecModelGoodsPrice = null;
        // shop.specModel
        ShopSpecificationModel shopSpecModel = null;
        java.lang.String shopTotalPrice = null;
        // shop.getGoodsDelivery() > 0
        boolean shopGoodsDeliveryGt0 = false;
        java.lang.String shopSpecModelGoodsSpecName = null;
        // shop.getGoodsDelivery()
        int shopGoodsDeliveryGet = 0;
        // shop.needInvoice
        android.databinding.ObservableField<java.lang.Boolean> shopNeedInvoice = null;
        java.lang.String shopGoodsName = null;
        java.lang.String shopNoteGet = null;
        // shop.getGoodsDelivery() > 0 ? 0 : 8
        int shopGoodsDeliveryGt0ViewVISIBLEViewGONE = 0;
        // shop.invoiceHead
        android.databinding.ObservableField<java.lang.String> shopInvoiceHead = null;
        java.lang.String shopSupplierNameNoHead = null;
        // shop.goodsVat
        int shopGoodsVat = 0;
        // shop.note
        android.databinding.ObservableField<java.lang.String> shopNote = null;
        // shop.goodsVat == 1
        boolean goodsVat = false;

        // 0x5f covers the shop-related bits 0x1 to 0x10 plus 0x40; a lone click change 0x20 skips
        // all shop reads.
        if ((dirtyFlags & 0x5fL) != 0) {


            // 0x41 means the shop object itself changed or everything is dirty.
            if ((dirtyFlags & 0x41L) != 0) {

                    // With no shop the strings stay null, goodsVat stays 0 and goodsDelivery stays
                    // 0, so the VAT and freight views end up hidden.
                    if (shop != null) {
                        // read shop.getGoodsName()
                        shopGoodsName = shop.getGoodsName();
                        // read shop.getGoodsFreight()
                        shopGoodsFreight = shop.getGoodsFreight();
                        // read shop.getGoodsNum()
                        shopGoodsNum = shop.getGoodsNum();
                        // read shop.goodsVat
                        shopGoodsVat = shop.goodsVat;
                        // read shop.getGoodsDelivery()
                        shopGoodsDeliveryGet = shop.getGoodsDelivery();
                        // read shop.getFinalPrice()
                        shopFinalPrice = shop.getFinalPrice();
                        // read shop.getTotalPrice()
                        shopTotalPrice = shop.getTotalPrice();
                        // read shop.getSupplierNameNoHead()
                        shopSupplierNameNoHead = shop.getSupplierNameNoHead();
                    }


                    // read shop.goodsVat == 1
                    goodsVat = (shopGoodsVat) == (1);
                    // read shop.getGoodsDelivery() > 0
                    shopGoodsDeliveryGt0 = (shopGoodsDeliveryGet) > (0);
                    if((dirtyFlags & 0x41L) != 0) {
                        if(goodsVat) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x41L) != 0) {
                        if(shopGoodsDeliveryGt0) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                    // read shop.goodsVat == 1 ? 0 : 8
                    shopGoodsVatViewVISIBLEViewGONE = ((goodsVat) ? (0) : (8));
                    // read shop.getGoodsDelivery() > 0 ? 0 : 8
                    shopGoodsDeliveryGt0ViewVISIBLEViewGONE = ((shopGoodsDeliveryGt0) ? (0) : (8));
            }


            // Runs for a new shop (0x1), a needInvoice change (0x2) or a full rebind, so a
            // reassigned needInvoice field is reregistered.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (shop != null) {
                        // read shop.needInvoice
                        shopNeedInvoice = shop.needInvoice;
                    }
                    // Moves the change listener in slot 1 onto the current shop's needInvoice
                    // field so its set() calls reach onChangeShopNeedInvoice.
                    updateRegistration(1, shopNeedInvoice);


                    if (shopNeedInvoice != null) {
                        // read shop.needInvoice.get()
                        shopNeedInvoiceGet = shopNeedInvoice.get();
                    }


                    // read shop.needInvoice.get()
                    shopNeedInvoiceGet1 = safeUnbox(shopNeedInvoiceGet);
                    if((dirtyFlags & 0x43L) != 0) {
                        if(shopNeedInvoiceGet1) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                    // read shop.needInvoice.get() ? 0 : 8
                    shopNeedInvoiceGetViewVISIBLEViewGONE = ((shopNeedInvoiceGet1) ? (0) : (8));
            }


            // Runs for a new shop, a specModel property notice (0x4) or a full rebind.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (shop != null) {
                        // read shop.specModel
                        shopSpecModel = shop.specModel;
                    }
                    // Tracks the current specModel in slot 2 so its change notices mark bit 0x4.
                    updateRegistration(2, shopSpecModel);


                    if (shopSpecModel != null) {
                        // read shop.specModel.getGoodsSpecName()
                        shopSpecModelGoodsSpecName = shopSpecModel.getGoodsSpecName();
                        // read shop.specModel.getGoodsPrice()
                        shopSpecModelGoodsPrice = shopSpecModel.getGoodsPrice();
                    }
            }


            // Runs for a new shop, an invoiceHead change (0x8) or a full rebind.
            if ((dirtyFlags & 0x49L) != 0) {

                    if (shop != null) {
                        // read shop.invoiceHead
                        shopInvoiceHead = shop.invoiceHead;
                    }
                    // Keeps slot 3 on the current shop's invoiceHead so the inverse listener's
                    // writes are observed.
                    updateRegistration(3, shopInvoiceHead);


                    if (shopInvoiceHead != null) {
                        // read shop.invoiceHead.get()
                        shopInvoiceHeadGet = shopInvoiceHead.get();
                    }
            }


            // Runs for a new shop, a note change (0x10) or a full rebind.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (shop != null) {
                        // read shop.note
                        shopNote = shop.note;
                    }
                    // Keeps slot 4 on the current shop's note field.
                    updateRegistration(4, shopNote);


                    if (shopNote != null) {
                        // read shop.note.get()
                        shopNoteGet = shopNote.get();
                    }
            }
        }
        // 0x60 is the click bit or a full rebind; all five views get the same listener, so it must
        // tell them apart by the view it receives.
        if ((dirtyFlags & 0x60L) != 0) {

                this.buyNow.setOnClickListener(click);
                this.mallPayAlipay.setOnClickListener(click);
                this.mallPayWechat.setOnClickListener(click);
                this.receiveAddress.setOnClickListener(click);
                this.selectAddress.setOnClickListener(click);
        }
        // Writes the note into buyValidity under the same mask as the note read above, so the
        // value read is always the one written.
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.buyValidity, shopNoteGet);
        }
        // Text watchers are attached only on a full rebind because the two listener objects never
        // change after construction.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.buyValidity, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, buyValidityTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.invoiceHeaderName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, invoiceHeaderNameTextAttrChanged);
        }
        // Example: needInvoice true gives 0 (visible), false or null gives 8 (gone) for the
        // invoice header layout.
        if ((dirtyFlags & 0x43L) != 0) {

            this.getInvoiceHeaderLayout.setVisibility(shopNeedInvoiceGetViewVISIBLEViewGONE);
        }
        // Sets the invoice head text, which is null when no shop or no invoiceHead field is
        // present.
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.invoiceHeaderName, shopInvoiceHeadGet);
        }
        // Example: goodsDelivery 3 is above 0, so layoutFreight and mboundView8 get 0 (visible);
        // goodsVat 2 is not 1, so mboundView13 and mboundView14 get 8 (gone).
        if ((dirtyFlags & 0x41L) != 0) {

            this.layoutFreight.setVisibility(shopGoodsDeliveryGt0ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView10, shopGoodsFreight);
            TextViewBindingAdapter.setText(this.mboundView12, shopTotalPrice);
            this.mboundView13.setVisibility(shopGoodsVatViewVISIBLEViewGONE);
            this.mboundView14.setVisibility(shopGoodsVatViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView3, shopSupplierNameNoHead);
            TextViewBindingAdapter.setText(this.mboundView7, shopGoodsNum);
            this.mboundView8.setVisibility(shopGoodsDeliveryGt0ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
            TextViewBindingAdapter.setText(this.totalPrice, shopFinalPrice);
        }
        // Price and spec name come from specModel, and are null when the shop has none.
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, shopSpecModelGoodsPrice);
            TextViewBindingAdapter.setText(this.packageName, shopSpecModelGoodsSpecName);
        }
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the three-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout through DataBindingUtil, which attaches it to root only when
        // attachToRoot is true and returns this binding for it.
        return (MallActivityOrderConfirmBinding)DataBindingUtil.<MallActivityOrderConfirmBinding>inflate(inflater, com.bs.cloud.R.layout.mall_activity_order_confirm, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and no parent view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root view to bind, which
        // checks its layout tag.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_activity_order_confirm, null, false), bindingComponent);
    }
    @NonNull
    public static MallActivityOrderConfirmBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MallActivityOrderConfirmBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout or a view without a
        // tag throws instead of being cast wrongly.
        if (!"layout/mall_activity_order_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Constructs the binding on the view, which maps its children and schedules a full bind.
        return new MallActivityOrderConfirmBinding(bindingComponent, view);
    }
}
