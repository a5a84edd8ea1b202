/*
 * Binds an EvaluatModel to a review row: buyer name, review text, time and a rating bar, with the
 * avatar view exposed but not bound. setEva stores the model, sets bit 1 and requests a rebind;
 * invalidateAll sets bit 2. executeBindings takes and clears the bits under the lock and, when
 * either bit is set, reads all four getters once and writes them into the views together. The
 * model itself is not observed, so edits to it show only after setEva or invalidateAll.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.BR;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public class MallActEvaluatListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the avatar is found by id (slot 5); the other views are located by binding tags at
        // slots 0 to 4.
        sViewsWithIds.put(R.id.eva_avatar, 5);
    }

    @NonNull
    public final NetImageView evaAvatar;
    @NonNull
    public final TextView evaContent;
    @NonNull
    public final TextView evaName;
    @NonNull
    public final TextView evaTime;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RatingBar ratingBar1;
    // Field definitions.
    private EvaluatModel mEva;
    private long mDirtyFlags = -1L;

    public MallActEvaluatListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields: the model's getters are read only on a rebind, never on their own
        // change.
        super(bindingComponent, root, 0);
        // 6 slots: the root, four bound views and the avatar.
        Object[] os = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.evaAvatar = (NetImageView) os[5];
        this.evaContent = (TextView) os[2];
        this.evaContent.setTag(null);
        this.evaName = (TextView) os[1];
        this.evaName.setTag(null);
        this.evaTime = (TextView) os[3];
        this.evaTime.setTag(null);
        this.mboundView0 = (RelativeLayout) os[0];
        this.mboundView0.setTag(null);
        this.ratingBar1 = (RatingBar) os[4];
        // Tags are cleared on every tag-located view; the avatar keeps its tag.
        this.ratingBar1.setTag(null);
        setRootTag(root);
        // Forces the first pass to run with bit 2, so views are written even if setEva is never
        // called (they receive null text and rating 0).
        invalidateAll();
    }

    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_act_evaluat_list, null, false), bindingComponent);
    }

    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallActEvaluatListBinding) DataBindingUtil.inflate(inflater, com.ralvomex.mall.R.layout.mall_act_evaluat_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActEvaluatListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActEvaluatListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Tag check on the layout root; any other view or a missing tag throws.
        if ("layout/mall_act_evaluat_list_0".equals(view.getTag())) {
            return new MallActEvaluatListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 (0x2) is within the 0x3 mask, so a full invalidate rewrites all four views.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.eva == variableId) {
            setEva((EvaluatModel) variable);
        } else {
            // Any id but BR.eva is rejected with false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setEva(@Nullable EvaluatModel Eva) {
        this.mEva = Eva;
        synchronized (this) {
            // Bit 1 also falls in 0x3; one model swap rewrites every bound view, there being no
            // finer flags.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.eva);
        super.requestRebind();
    }

    @Nullable
    public EvaluatModel getEva() {
        return mEva;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot-and-clear under the lock keeps a setEva racing with this pass from being
            // dropped: it sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String evaEvaluationTime = null;
        com.ralvomex.mall.model.EvaluatModel eva = mEva;
        java.lang.String evaBuyerName = null;
        // Defaults used when eva is null: null texts and a level of 0.
        int evaEvaluationLevel = 0;
        java.lang.String evaEvaluationInfo = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (eva != null) {
                // read eva.getEvaluationLevel()
                evaEvaluationLevel = eva.getEvaluationLevel();
                // read eva.getEvaluationTime()
                evaEvaluationTime = eva.getEvaluationTime();
                // read eva.getBuyerName()
                evaBuyerName = eva.getBuyerName();
                // read eva.getEvaluationInfo()
                evaEvaluationInfo = eva.getEvaluationInfo();
            }
        }
        // Same mask as the read block, so values are only written when they were just read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.evaContent, evaEvaluationInfo);
            TextViewBindingAdapter.setText(this.evaName, evaBuyerName);
            TextViewBindingAdapter.setText(this.evaTime, evaEvaluationTime);
            // The int level is widened to the float setRating takes, e.g. level 4 becomes rating
            // 4.0f.
            RatingBarBindingAdapter.setRating(this.ratingBar1, evaEvaluationLevel);
        }
    }
}
