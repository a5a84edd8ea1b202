/*
 * Wires WorkloadActivity's five annotated view fields to views found by id under the given root,
 * which is the decor view by default, and clears them again in unbind. Every lookup is required,
 * so a missing id or a wrong view type fails at binding time.
 */
package com.bs.cloud.activity.app.my.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class WorkloadActivity_ViewBinding implements Unbinder {
  private WorkloadActivity target;

  @UiThread
  public WorkloadActivity_ViewBinding(WorkloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkloadActivity_ViewBinding(WorkloadActivity target, View source) {
    this.target = target;

    target.tv_full_name = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tv_full_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'tv_time'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.textView_sure_review, "field 'tv_sure'", TextView.class);
    target.tv_review_name = Utils.findRequiredViewAsType(source, R.id.textView_review_name, "field 'tv_review_name'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkloadActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_full_name = null;
    target.tv_time = null;
    target.tv_sure = null;
    target.tv_review_name = null;
    target.recyclerview = null;
  }
}
