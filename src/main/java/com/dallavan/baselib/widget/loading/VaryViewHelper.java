/*
 * Captures on first use the original view's parent, its index there and its layout params.
 * showLayout then swaps whatever stands at that index for the given view, and restoreView brings
 * the original back through the same path. currentView records what now stands in the slot, so
 * repeated calls with the same view change nothing.
 */
package com.dallavan.baselib.widget.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view in the parent at the original view's place, with its layout params; the
 * original view comes back with {@link #restoreView}.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    /**
     * Stays 0 if the view is not found among the parent's children.
     */
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        // Right after init the original view is the one in the slot.
        currentView = view;
    }

    @Override
    public View inflate(int layoutId) {
        if (parentView == null) {
            init();
        }
        // attachToRoot false: the parent only supplies layout params for the inflated root, which
        // is not added yet.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, parentView, false);
    }

    @Override
    public void showLayout(View layout) {
        if (parentView == null) {
            init();
        }
        // Compared by identity; showing the view already in place is a no-op.
        if (currentView == layout) {
            return;
        }
        currentView = layout;
        // The slot is swapped only when it holds some other view.
        if (parentView.getChildAt(viewIndex) != layout) {
            ViewGroup layoutParent = (ViewGroup) layout.getParent();
            if (layoutParent != null) {
                // A view that still has a parent cannot be added elsewhere, so it is detached from
                // any earlier parent first.
                layoutParent.removeView(layout);
            }
            parentView.removeViewAt(viewIndex);
            // Reuses the original's layout params, so the replacement takes its size and position
            // rules.
            parentView.addView(layout, viewIndex, params);
        }
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
