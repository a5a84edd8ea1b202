package com.dallavan.baselib.widget.loading;

import android.view.View;

/**
 * Swaps a view for another layout in place and back.
 */
public interface IVaryViewHelper {

    /**
     * Inflates layoutId against the swapped view's parent, not yet attached.
     */
    View inflate(int layoutId);

    /**
     * Shows view where the original view stands.
     */
    void showLayout(View view);

    /**
     * Shows the original view again.
     */
    void restoreView();
}
