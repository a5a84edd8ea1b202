/*
 * Holds direct references to the views of the mall manage layout and wires one click listener onto
 * the filter button. The constructor maps the view tree once into an index-addressed array and
 * keeps the views by index. It then marks everything dirty, so the first rebind applies the
 * listener. setListener stores the listener and sets a dirty bit; executeBindings later consumes
 * the bits under the lock and installs the listener through a reusable wrapper. Every static
 * inflate and bind factory ends in the constructor, and bind checks the root view's tag first.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.widget.MyTabLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public class MallActMallManageBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view ids to array slots for views found by id. Slots 0 and 1 are absent here; those two
	 * views are the ones whose tags the constructor clears.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {

		sViewsWithIds.put(R.id.tab, 2);
		sViewsWithIds.put(R.id.default_tab, 3);
		sViewsWithIds.put(com.ralvomex.mall.R.id.default_indicator, 4);
		sViewsWithIds.put(R.id.divider, 5);
		sViewsWithIds.put(R.id.viewpager, 6);
		sViewsWithIds.put(R.id.mall_mask, 7);
	}

	public final @NonNull
	View defaultIndicator;
	public final @NonNull TextView defaultTab;
	public final @NonNull View divider;
	public final @NonNull MaterialTextView filterBtn;
	public final @NonNull View mallMask;
	public final @NonNull MyTabLayout tab;
	public final @NonNull ViewPager viewpager;

	private @Nullable View.OnClickListener mListener;
	private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

	/**
	 * Bit 0x1 means the listener changed and 0x2 means a full invalidation. The initial all-bits
	 * value counts as pending until invalidateAll in the constructor overwrites it.
	 */
	private long mDirtyFlags = -0x1L;
	private @NonNull
	final LinearLayout mboundView0;

	public MallActMallManageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// 8 is the slot count, one past the highest index 7 above; each cast below relies on its
		// index matching the layout.
		final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
		this.defaultIndicator = (View) bindings[4];
		this.defaultTab = (TextView) bindings[3];
		this.divider = (View) bindings[5];
		this.filterBtn = (MaterialTextView) bindings[1];
		this.filterBtn.setTag(null);
		this.mallMask = (View) bindings[7];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.tab = (MyTabLayout) bindings[2];
		this.viewpager = (ViewPager) bindings[6];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, so a pending 0x1 is replaced; 0x2 alone still passes
				// the 0x3 test in executeBindings, so the listener is reapplied anyway.
				mDirtyFlags = 0x2L;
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
		// Only variable id 3 is accepted; any other id returns false and changes nothing, and a
		// non-listener object for id 3 throws ClassCastException.
		if (3 == variableId) {
			setListener((View.OnClickListener) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	public void setListener(@Nullable View.OnClickListener Listener) {
		this.mListener = Listener;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Observers of this binding are told first; the button itself changes only when
		// executeBindings runs after the scheduled rebind.
		notifyPropertyChanged(3);
		super.requestRebind();
	}
	public @Nullable View.OnClickListener getListener() {
		return mListener;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and clearing under the lock keeps any bit set during binding for the next
			// pass instead of losing it.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener listener = mListener;
		OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
		// Either bit triggers the update. With a null listener the local stays null, so the
		// button's listener is cleared.
		if ((dirtyFlags & 0x3L) != 0) {
			if (listener != null) {
				if (mListenerOnClickAndroidViewViewOnClickListener == null) {
					// The wrapper is created once and reused; setValue only swaps its target.
					mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
				}
			listenerOnClickAndroidViewViewOnClickListener = mListenerOnClickAndroidViewViewOnClickListener.setValue(listener);
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			this.filterBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations
	public static class OnClickListenerImpl implements android.view.View.OnClickListener{
		private android.view.View.OnClickListener value;
		public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
			this.value = value;
			// A null target yields null, so the caller installs no listener rather than a wrapper
			// with nothing to forward to.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onClick(arg0); }
	}
	public static @NonNull MallActMallManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActMallManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (MallActMallManageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_act_mall_manage, root, attachToRoot, bindingComponent);
	}

	public static @NonNull MallActMallManageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActMallManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and unattached, then goes through bind so the tag check still
		// applies.
		return bind(inflater.inflate(R.layout.mall_act_mall_manage,
			null, false), bindingComponent);
	}

	public static @NonNull MallActMallManageBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static @NonNull MallActMallManageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Rejects a view whose root tag does not name this layout, before the constructor casts
		// anything.
		if (!"layout/mall_act_mall_manage_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MallActMallManageBinding(bindingComponent, view);
	}
}
