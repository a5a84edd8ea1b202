/*
 * Keeps references to the views of the order detail layout and fills them from an OrderModel bean,
 * its common record, its single shop and the first entry of its goods list. setBean and observable
 * change callbacks set bits in mDirtyFlags. executeBindings takes those bits under the lock and
 * refreshes only the view groups whose inputs changed. The bean, the first goods item and the
 * single shop are observed in slots 2, 0 and 1, so a change in any of them marks its own bit.
 * Every static inflate and bind factory ends in the constructor after a check of the root's layout
 * tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderExtraModel;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

import java.util.List;

public class MallActOrderDetailBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Ids for slots 19 to 25; these views are stored as fields but executeBindings never writes to
	 * them.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {

		sViewsWithIds.put(R.id.order_state_layout, 19);
		sViewsWithIds.put(R.id.order_exp_img, 20);
		sViewsWithIds.put(R.id.order_address, 21);
		sViewsWithIds.put(R.id.order_address_img, 22);
		sViewsWithIds.put(com.bs.cloud.R.id.order_img, 23);
		sViewsWithIds.put(R.id.note_description_layout, 24);
		sViewsWithIds.put(R.id.note_description, 25);
	}

	public final @NonNull
	DeleteEditText buyValidity;
	public final @NonNull TextView noteDescription;
	public final @NonNull
	LinearLayout noteDescriptionLayout;
	public final @NonNull RelativeLayout orderAddress;
	public final @NonNull ImageView orderAddressImg;
	public final @NonNull TextView orderAddressNo;
	public final @NonNull TextView orderAddressTitle;
	public final @NonNull RelativeLayout orderExp;
	public final @NonNull ImageView orderExpImg;
	public final @NonNull TextView orderExpNo;
	public final @NonNull TextView orderExpTitle;
	public final @NonNull TextView orderExtar;
	public final @NonNull NetImageView orderImg;
	public final @NonNull TextView orderInvoce;
	public final @NonNull MaterialTextView orderLeftBtn;
	public final @NonNull MaterialTextView orderRightBtn;
	public final @NonNull TextView orderShopName;
	public final @NonNull TextView orderShopNum;
	public final @NonNull TextView orderShopPrice;
	public final @NonNull TextView orderState;
	public final @NonNull
	LinearLayout orderStateLayout;
	public final @NonNull TextView orderSurplusTime;
	public final @NonNull TextView packageName;

	private @Nullable OrderModel mBean;

	/**
	 * Bit 0x1 marks a goods item change, 0x2 a single shop change, 0x4 a bean change and 0x8 a
	 * full invalidation.
	 */
	private long mDirtyFlags = -0x1L;
	private @NonNull
	final LinearLayout mboundView0;
	private @NonNull
	final TextView mboundView15;
	private @NonNull
	final View mboundView6;

	public MallActOrderDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 3 is the number of observed slots used with updateRegistration: 0 for the first goods
		// item, 1 for the single shop, 2 for the bean.
		super(bindingComponent, root, 3);
		// 26 slots, one past the highest index 25; each cast below depends on its index matching
		// the layout.
		final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
		this.buyValidity = (DeleteEditText) bindings[14];
		this.buyValidity.setTag(null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView15 = (TextView) bindings[15];
		this.mboundView15.setTag(null);
		this.mboundView6 = (View) bindings[6];
		this.mboundView6.setTag(null);
		this.noteDescription = (TextView) bindings[25];
		this.noteDescriptionLayout = (LinearLayout) bindings[24];
		this.orderAddress = (RelativeLayout) bindings[21];
		this.orderAddressImg = (ImageView) bindings[22];
		this.orderAddressNo = (TextView) bindings[9];
		this.orderAddressNo.setTag(null);
		this.orderAddressTitle = (TextView) bindings[8];
		this.orderAddressTitle.setTag(null);
		this.orderExp = (RelativeLayout) bindings[3];
		this.orderExp.setTag(null);
		this.orderExpImg = (ImageView) bindings[20];
		this.orderExpNo = (TextView) bindings[5];
		this.orderExpNo.setTag(null);
		this.orderExpTitle = (TextView) bindings[4];
		this.orderExpTitle.setTag(null);
		this.orderExtar = (TextView) bindings[16];
		this.orderExtar.setTag(null);
		this.orderImg = (NetImageView) bindings[23];
		this.orderInvoce = (TextView) bindings[7];
		this.orderInvoce.setTag(null);
		this.orderLeftBtn = (MaterialTextView) bindings[17];
		this.orderLeftBtn.setTag(null);
		this.orderRightBtn = (MaterialTextView) bindings[18];
		this.orderRightBtn.setTag(null);
		this.orderShopName = (TextView) bindings[10];
		this.orderShopName.setTag(null);
		this.orderShopNum = (TextView) bindings[13];
		this.orderShopNum.setTag(null);
		this.orderShopPrice = (TextView) bindings[12];
		this.orderShopPrice.setTag(null);
		this.orderState = (TextView) bindings[1];
		this.orderState.setTag(null);
		this.orderStateLayout = (LinearLayout) bindings[19];
		this.orderSurplusTime = (TextView) bindings[2];
		this.orderSurplusTime.setTag(null);
		this.packageName = (TextView) bindings[11];
		this.packageName.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
				// 0x8 alone passes every mask below (0xc, 0xd, 0xe), so all bound views are
				// rewritten on the next pass.
				mDirtyFlags = 0x8L;
		}
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only variable id 5 is accepted; other ids return false, and a non-OrderModel object for
		// id 5 throws ClassCastException.
		if (5 == variableId) {
			setBean((OrderModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	public void setBean(@Nullable OrderModel Bean) {
		// Registers the new bean in slot 2 before storing it, replacing the earlier one, so later
		// field changes on it reach onChangeBean.
		updateRegistration(2, Bean);
		this.mBean = Bean;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}
	public @Nullable OrderModel getBean() {
		return mBean;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The slot number picks the handler. Each handler reacts only to fieldId 0, sets the bit
		// tied to its slot and returns true so the base class requests a rebind; other field ids
		// are ignored.
		switch (localFieldId) {
			case 0 :
				return onChangeBeanGoods0((ShopModel) object, fieldId);
			case 1 :
				return onChangeBeanSingleShop((ShopModel) object, fieldId);
			case 2 :
				return onChangeBean((OrderModel) object, fieldId);
		}
		return false;
	}
	private boolean onChangeBeanGoods0(ShopModel beanGoods0, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBeanSingleShop(ShopModel beanSingleShop, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBean(OrderModel Bean, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and clearing under the lock keeps bits set during binding for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		OrderModel bean = mBean;
		ShopModel beanGoods0 = null;
		String beanGoods0GoodsSpecName = null;
		com.ralvomex.mall.model.ShopModel beanSingleShop = null;
		java.lang.String beanSingleShopGoodsName = null;
		java.lang.String beanCommonInvoiceInfo = null;
		java.lang.String beanShippingCode = null;
		java.lang.String beanCommonShippingExpressName = null;
		java.lang.String beanOrderAmount = null;
		java.lang.String beanSingleShopGoodsNum = null;
		java.lang.String beanOrderStateTxt = null;
		java.lang.String beanRightBtn = null;
		java.lang.String beanLeftBtn = null;
		java.lang.String beanSurplusTime = null;
		com.ralvomex.mall.model.OrderExtraModel beanCommon = null;
		java.lang.String beanSingleShopGoodsPrice = null;
		java.lang.String beanCommonOrderMessage = null;
		java.lang.String beanCommonAddress = null;
		java.util.List<com.ralvomex.mall.model.ShopModel> beanGoods = null;
		java.lang.String beanOrderDescription = null;
		java.lang.String beanCommonReciverTitle = null;
		boolean beanCommonGoodsVat = false;
		boolean beanLeftBtnVisible = false;
		int beanLeftBtnVisibleViewVisibleViewGone = 0;
		boolean beanNeedExp = false;
		int beanCommonGoodsVatViewVisibleViewGone = 0;
		int beanNeedExpViewVisibleViewGone = 0;

		// 0xf covers every input bit; with none set, nothing is read.
		if ((dirtyFlags & 0xfL) != 0) {

			// A bean change or full pass rereads the bean's scalar fields and its common record.
			// With a null bean every string stays null and every flag false, so the texts clear
			// and the three optional views become GONE.
			if ((dirtyFlags & 0xcL) != 0) {

					if (bean != null) {
						// read bean.common
						beanCommon = bean.getCommon();
						// read bean.shippingCode
						beanShippingCode = bean.getShippingCode();
						// read bean.orderAmount
						beanOrderAmount = bean.getOrderAmount();
						// read bean.orderStateTxt
						beanOrderStateTxt = bean.getOrderStateTxt();
						// read bean.rightBtn
						beanRightBtn = bean.getRightBtn();
						// read bean.leftBtn
						beanLeftBtn = bean.getLeftBtn();
						// read bean.surplusTime
						beanSurplusTime = bean.getSurplusTime();
						// read bean.leftBtnVisible
						beanLeftBtnVisible = bean.getLeftBtnVisible();
						// read bean.needExp()
						beanNeedExp = bean.needExp();
						// read bean.orderDescription
						beanOrderDescription = bean.getOrderDescription();
					}
				if ((dirtyFlags & 0xcL) != 0) {
					if (beanLeftBtnVisible) {
						dirtyFlags |= 0x20L;
					}
					else {
						dirtyFlags |= 0x10L;
					}
				}
				if ((dirtyFlags & 0xcL) != 0) {
					if (beanNeedExp) {
						dirtyFlags |= 0x80L;
					}
					else {
						dirtyFlags |= 0x40L;
					}
				}

					// A null common leaves the address, invoice and message texts null and
					// goodsVat false.
					if (beanCommon != null) {
						// read bean.common.invoiceInfo
						beanCommonInvoiceInfo = beanCommon.getInvoiceInfo();
						// read bean.common.shippingExpressName
						beanCommonShippingExpressName = beanCommon.getShippingExpressName();
						// read bean.common.orderMessage
						beanCommonOrderMessage = beanCommon.getOrderMessage();
						// read bean.common.goodsVat
						beanCommonGoodsVat = beanCommon.getGoodsVat();
						// read bean.common.address
						beanCommonAddress = beanCommon.getAddress();
						// read bean.common.reciverTitle
						beanCommonReciverTitle = beanCommon.getReciverTitle();
					}
				if ((dirtyFlags & 0xcL) != 0) {
					if (beanCommonGoodsVat) {
						dirtyFlags |= 0x200L;
					}
					else {
						dirtyFlags |= 0x100L;
					}
				}

				// Example: leftBtnVisible true gives VISIBLE for the left button; needExp false
				// hides the express row with GONE; goodsVat drives both the invoice text and the
				// view in slot 6.
				beanLeftBtnVisibleViewVisibleViewGone = beanLeftBtnVisible ? View.VISIBLE : View.GONE;
				beanNeedExpViewVisibleViewGone = beanNeedExp ? View.VISIBLE : View.GONE;
				beanCommonGoodsVatViewVisibleViewGone = beanCommonGoodsVat ? View.VISIBLE : View.GONE;
			}
			// Mask 0xd covers a goods item change, a bean change or a full pass. Only entry 0 is
			// shown; getFromList returns null for an out-of-range index, so an empty or null list
			// clears the spec text.
			if ((dirtyFlags & 0xdL) != 0) {

					if (bean != null) {
						// read bean.goods
						beanGoods = bean.goods;
					}

					if (beanGoods != null) {
						// read bean.goods.get(0)
						beanGoods0 = getFromList(beanGoods, 0);
					}
				// Re-registering slot 0 on each pass makes edits to whichever item is first now,
				// not a replaced one, set bit 0x1.
				updateRegistration(0, beanGoods0);

					if (beanGoods0 != null) {
						// read bean.goods.get(0).goodsSpecName
						beanGoods0GoodsSpecName = beanGoods0.getGoodsSpecName();
					}
			}
			// Mask 0xe covers a single shop change, a bean change or a full pass.
			if ((dirtyFlags & 0xeL) != 0) {

					if (bean != null) {
						// read bean.singleShop
						beanSingleShop = bean.getSingleShop();
					}
				// Same re-registration for the single shop in slot 1, which feeds bit 0x2.
				updateRegistration(1, beanSingleShop);

					if (beanSingleShop != null) {
						// read bean.singleShop.goodsName
						beanSingleShopGoodsName = beanSingleShop.getGoodsName();
						// read bean.singleShop.goodsNum
						beanSingleShopGoodsNum = beanSingleShop.getGoodsNum();
						// read bean.singleShop.goodsPrice
						beanSingleShopGoodsPrice = beanSingleShop.getGoodsPrice();
					}
			}
		}
		// Views fed by the bean and its common record are written only for 0x4 or 0x8, so a shop
		// or goods item change leaves them alone.
		if ((dirtyFlags & 0xcL) != 0) {

			TextViewBindingAdapter.setText(this.buyValidity, beanCommonOrderMessage);
			TextViewBindingAdapter.setText(this.mboundView15, beanOrderAmount);
			this.mboundView6.setVisibility(beanCommonGoodsVatViewVisibleViewGone);
			TextViewBindingAdapter.setText(this.orderAddressNo, beanCommonAddress);
			TextViewBindingAdapter.setText(this.orderAddressTitle, beanCommonReciverTitle);
			this.orderExp.setVisibility(beanNeedExpViewVisibleViewGone);
			TextViewBindingAdapter.setText(this.orderExpNo, beanShippingCode);
			TextViewBindingAdapter.setText(this.orderExpTitle, beanCommonShippingExpressName);
			TextViewBindingAdapter.setText(this.orderExtar, beanOrderDescription);
			TextViewBindingAdapter.setText(this.orderInvoce, beanCommonInvoiceInfo);
			this.orderInvoce.setVisibility(beanCommonGoodsVatViewVisibleViewGone);
			TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
			this.orderLeftBtn.setVisibility(beanLeftBtnVisibleViewVisibleViewGone);
			TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
			TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
			TextViewBindingAdapter.setText(this.orderSurplusTime, beanSurplusTime);
		}
		// Example: a single shop change sets 0x2; 0x2 & 0xe is nonzero while 0x2 & 0xc and 0x2 &
		// 0xd are zero, so only these three texts are rewritten.
		if ((dirtyFlags & 0xeL) != 0) {

			TextViewBindingAdapter.setText(this.orderShopName, beanSingleShopGoodsName);
			TextViewBindingAdapter.setText(this.orderShopNum, beanSingleShopGoodsNum);
			TextViewBindingAdapter.setText(this.orderShopPrice, beanSingleShopGoodsPrice);
		}
		if ((dirtyFlags & 0xdL) != 0) {

			TextViewBindingAdapter.setText(this.packageName, beanGoods0GoodsSpecName);
		}
	}
	public static @NonNull MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil builds the binding for this layout id; the cast assumes that layout maps
		// to this class.
		return (MallActOrderDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.bs.cloud.R.layout.mall_act_order_detail, root, attachToRoot, bindingComponent);
	}

	public static @NonNull MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and unattached, then goes through bind so the tag check still
		// applies.
		return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_order_detail,
			null, false), bindingComponent);
	}

	public static @NonNull MallActOrderDetailBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActOrderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Rejects a view whose root tag does not name this layout, before the constructor casts
		// any of its children.
		if (!"layout/mall_act_order_detail_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MallActOrderDetailBinding(bindingComponent, view);
	}
}
