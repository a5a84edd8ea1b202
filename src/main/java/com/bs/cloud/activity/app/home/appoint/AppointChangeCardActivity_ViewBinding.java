/*
 * Butter Knife style binder: one constructor looks up the list view by id and assigns it to the
 * activity's field, and unbind hands it back as null.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

/**
 * Binds this activity's list field to the view looked up by id, and sets it back to null in unbind.
 */
public class AppointChangeCardActivity_ViewBinding implements Unbinder {
  private AppointChangeCardActivity target;

  @UiThread
  public AppointChangeCardActivity_ViewBinding(AppointChangeCardActivity target) {
    // Without an explicit root view, binding searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointChangeCardActivity_ViewBinding(AppointChangeCardActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or it is not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointChangeCardActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
