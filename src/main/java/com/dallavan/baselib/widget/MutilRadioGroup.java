/*
 * Links RadioButtons found anywhere under this layout. Each added child's subtree is searched and
 * every RadioButton in it gets one shared listener; when a button becomes checked, that listener
 * walks the whole tree unchecking the others, then reports the button's id. Buttons are hooked
 * only when the subtree holding them is added here, and hooking replaces any checked-change
 * listener the button already had.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others
 * and reports its id.
 */
public class MutilRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * Set while the other buttons are being unchecked, so listener calls raised by those
     * setChecked calls return at once.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignoring unchecks means the listener reports only the newly checked button, once per
            // check.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            // Starting from the group itself reaches buttons at any depth of nested layouts.
            uncheckOthers(MutilRadioGroup.this, buttonView);
            updating = false;
            if (listener != null) {
                // getId() is View.NO_ID when the button was given no id.
                listener.onCheckedChanged(MutilRadioGroup.this, buttonView.getId());
            }
        }
    };

    public MutilRadioGroup(Context context) {
        super(context);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added first, then its whole subtree is searched for buttons to hook.
        super.addView(child, index, params);
        hook(child);
    }

    private void hook(View view) {
        // RadioButton is tested before ViewGroup; any other view is skipped, and groups are
        // searched recursively.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The checked button is kept by identity; every other RadioButton in the tree is
            // unchecked.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
