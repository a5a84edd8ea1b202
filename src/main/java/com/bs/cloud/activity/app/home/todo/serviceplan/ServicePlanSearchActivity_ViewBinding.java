/*
 * Binds ServicePlanSearchActivity's view fields to views found by id, and sets them back to null
 * on unbind. Each lookup is required and checked by type, and the quoted field name labels the
 * failure if a view is absent or of the wrong class.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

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

public class ServicePlanSearchActivity_ViewBinding implements Unbinder {
    private ServicePlanSearchActivity target;

    @UiThread
    public ServicePlanSearchActivity_ViewBinding(ServicePlanSearchActivity target) {
        // Looks up views under the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServicePlanSearchActivity_ViewBinding(ServicePlanSearchActivity target, View
            source) {
        this.target = target;

        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field " +
                        "'et_search'",
                EditText.class);
        // Some fields use ids with other names: tv_tip binds to news_tip and ly_no to
        // linearLayout_no.
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'",
                ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id
                        .swipeRefreshLayout,
                "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field " +
                "'scrollView'", NestedScrollView.class);
        // news_load is a plain View field, so it is looked up without a type check.
        target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'",
                TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field " +
                        "'recyclerview'",
                RecyclerView.class);
        target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServicePlanSearchActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call before the
        // fields are set to null.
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
