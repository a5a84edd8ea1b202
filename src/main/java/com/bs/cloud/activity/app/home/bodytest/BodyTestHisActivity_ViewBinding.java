/*
 * Assigns the activity's view fields from views looked up by id under a root view, which defaults
 * to the window's decor view, and sets them back to null in unbind.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class BodyTestHisActivity_ViewBinding implements Unbinder {
    private BodyTestHisActivity target;

    @UiThread
    public BodyTestHisActivity_ViewBinding(BodyTestHisActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BodyTestHisActivity_ViewBinding(BodyTestHisActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", RelativeLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BodyTestHisActivity target = this.target;
        // target is cleared first, so unbind works only once and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearch = null;
        target.laySearch = null;
        target.swipeRefreshLayout = null;
        target.scrollView = null;
        target.news_load = null;
        target.tv_tip = null;
        target.recyclerview = null;
        target.ly_no = null;
    }
}
