/*
 * Fills TeamAllLabelActivity's bound view fields by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. unbind can run only once.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class TeamAllLabelActivity_ViewBinding implements Unbinder {
  private TeamAllLabelActivity target;

  @UiThread
  public TeamAllLabelActivity_ViewBinding(TeamAllLabelActivity target) {
    // The decor view as root lets the ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamAllLabelActivity_ViewBinding(TeamAllLabelActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the helper throw,
    // naming the field in the message.
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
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
    TeamAllLabelActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ll_search = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
