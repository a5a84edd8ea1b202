/*
 * Butter Knife view binding for WorkRecordListActivity: the constructor finds each view by id
 * under a root view and writes it into the activity's fields, and unbind sets those fields back to
 * null. findRequiredViewAsType throws an exception naming the field when a view is absent or has
 * the wrong type, so layout ids and field types must match.
 */
package com.bs.cloud.activity.app.my.work;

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

public class WorkRecordListActivity_ViewBinding implements Unbinder {
  private WorkRecordListActivity target;

  @UiThread
  public WorkRecordListActivity_ViewBinding(WorkRecordListActivity target) {
    // With no root given, the search runs from the window's decor view, which covers the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkRecordListActivity_ViewBinding(WorkRecordListActivity target, View source) {
    this.target = target;

    target.tv_add = Utils.findRequiredViewAsType(source, R.id.textView_add, "field 'tv_add'", TextView.class);
    target.tv_supplement = Utils.findRequiredViewAsType(source, R.id.texTView_supplement, "field 'tv_supplement'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // news_load is a plain View, so no type check is needed.
    target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkRecordListActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_add = null;
    target.tv_supplement = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
