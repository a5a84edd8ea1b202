/*
 * Assigns the label details screen's view fields from ids found under a root view and clears them
 * on unbind. The one-argument constructor hands the activity's window decor view to the
 * two-argument constructor, which performs every lookup. unbind nulls its target before the
 * fields, so a second call throws.
 */
package com.bs.cloud.activity.app.residents.managementtype;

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

public class LabelDetailsActivity_ViewBinding implements Unbinder {
  private LabelDetailsActivity target;

  @UiThread
  public LabelDetailsActivity_ViewBinding(LabelDetailsActivity target) {
    // Valid only after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelDetailsActivity_ViewBinding(LabelDetailsActivity target, View source) {
    this.target = target;

    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    // The field rl_type uses the id resident_type.
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.resident_type, "field 'rl_type'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // news_load is bound without a type check, as a plain View.
    target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
    // tv_tip reads the id news_tip; ly_no below reads linearLayout_no.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // A missing id or wrong view class makes binding fail with an error naming the field.
    target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDetailsActivity target = this.target;
    // Rejects a second unbind, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type = null;
    target.rl_type = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
