/*
 * Binds the views of a resident-choosing activity's layout onto that activity's fields, and later
 * clears them. The one-argument constructor uses the window's decor view as the lookup root and
 * hands off to the two-argument one. Each required view is found by id and cast to its field's
 * type; ButterKnife's Utils throws if a view is missing or has the wrong type. unbind nulls every
 * field set by the constructor and may run only once per binding.
 */
package com.bs.cloud.activity.app.home.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ChoiceResidentsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private ChoiceResidentsActivity target;

    @UiThread
    public ChoiceResidentsActivity_ViewBinding(ChoiceResidentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceResidentsActivity_ViewBinding(ChoiceResidentsActivity target, View source) {
        this.target = target;

        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
        // The field name and the layout id differ here (news_tip), as they do for ly_no
        // (linearLayout_no), so renaming either side needs care.
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceResidentsActivity target = this.target;
        // A second unbind on the same binding fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.iv_clear = null;

        target.swipeRefreshLayout = null;
        target.scrollView = null;
        target.news_load = null;
        target.tv_tip = null;
        target.recyclerview = null;
        target.ly_no = null;
    }
}
