/*
 * Stand-in for the page holder of ConvenientBanner, which no registry here serves: makes one page's
 * view and shows an item in it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
