/*
 * Binds the seven view fields of AppointDeptDetailTwoActivity to views found by id in its layout,
 * and clears them again. The one-argument constructor uses the activity window's decor view as the
 * root. The two-argument constructor looks up each field under the given source, and unbind nulls
 * the same fields.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointDeptDetailTwoActivity_ViewBinding implements Unbinder {
  private AppointDeptDetailTwoActivity target;

  @UiThread
  public AppointDeptDetailTwoActivity_ViewBinding(AppointDeptDetailTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointDeptDetailTwoActivity_ViewBinding(AppointDeptDetailTwoActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException that names the quoted field
    // when the id is missing or the view is not of the given class, so a layout change fails here
    // at bind time.
    target.tvMorePlan = Utils.findRequiredViewAsType(source, R.id.tvMorePlan, "field 'tvMorePlan'", TextView.class);
    target.layWeek = Utils.findRequiredViewAsType(source, R.id.layWeek, "field 'layWeek'", LinearLayout.class);
    target.layAM = Utils.findRequiredViewAsType(source, R.id.layAM, "field 'layAM'", LinearLayout.class);
    target.layPM = Utils.findRequiredViewAsType(source, R.id.layPM, "field 'layPM'", LinearLayout.class);
    target.layNT = Utils.findRequiredViewAsType(source, R.id.layNT, "field 'layNT'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind sees null
    // and throws instead of clearing twice.
    AppointDeptDetailTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the activity drop its references to the views; the list must
    // match the fields set in the constructor.
    target.tvMorePlan = null;
    target.layWeek = null;
    target.layAM = null;
    target.layPM = null;
    target.layNT = null;
    target.tvFee = null;
    target.tvAddress = null;
  }
}
