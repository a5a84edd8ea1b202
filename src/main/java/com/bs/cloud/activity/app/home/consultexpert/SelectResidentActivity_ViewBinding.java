/*
 * Connects the annotated view fields of SelectResidentActivity to views in its layout and clears
 * them on unbind. The one-argument constructor uses the window's decor view as the root for the
 * lookups.
 */
package com.bs.cloud.activity.app.home.consultexpert;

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

public class SelectResidentActivity_ViewBinding implements Unbinder {
  private SelectResidentActivity target;

  @UiThread
  public SelectResidentActivity_ViewBinding(SelectResidentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectResidentActivity_ViewBinding(SelectResidentActivity target, View source) {
    this.target = target;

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
    SelectResidentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
