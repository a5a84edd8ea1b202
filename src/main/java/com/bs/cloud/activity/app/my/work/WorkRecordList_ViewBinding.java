/*
 * Assigns WorkRecordList's recyclerview, tv_add and tv_supplement fields from views found by id,
 * each required and cast to its type, and sets all three back to null in unbind.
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

/** The binding ButterKnife.bind looks up for WorkRecordList's @BindView fields. */
public class WorkRecordList_ViewBinding implements Unbinder {
  private WorkRecordList target;

  @UiThread
  public WorkRecordList_ViewBinding(WorkRecordList target) {
    // Searching the decor view means setContentView must already have run when this constructor is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkRecordList_ViewBinding(WorkRecordList target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has a different type, and the quoted field name
    // is used in that message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_supplement = Utils.findRequiredViewAsType(source, R.id.tv_supplement, "field 'tv_supplement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkRecordList target = this.target;
    // A second unbind throws; the target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tv_add = null;
    target.tv_supplement = null;
  }
}
