/*
 * Binds the confirmation page's nine TextView fields to their layout views, and clears them again
 * on unbind.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointSubmitSuccessActivity_ViewBinding implements Unbinder {
  private AppointSubmitSuccessActivity target;

  @UiThread
  public AppointSubmitSuccessActivity_ViewBinding(AppointSubmitSuccessActivity target) {
    // With only an activity, the window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointSubmitSuccessActivity_ViewBinding(AppointSubmitSuccessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted field name
    // appears in that error.
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tvOrg, "field 'tvOrg'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tvAppointDate, "field 'tvAppointDate'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tvAppointTime, "field 'tvAppointTime'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.tvPersonCard = Utils.findRequiredViewAsType(source, R.id.tvPersonCard, "field 'tvPersonCard'", TextView.class);
    target.tvAppointArea = Utils.findRequiredViewAsType(source, R.id.tvAppointArea, "field 'tvAppointArea'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointSubmitSuccessActivity target = this.target;
    // Calling unbind a second time is rejected, because the target reference has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds references to the views.
    target.tvDept = null;
    target.tvOrg = null;
    target.tvFee = null;
    target.tvAppointDate = null;
    target.tvAppointTime = null;
    target.tvPersonName = null;
    target.tvPersonCard = null;
    target.tvAppointArea = null;
    target.tvPayType = null;
  }
}
