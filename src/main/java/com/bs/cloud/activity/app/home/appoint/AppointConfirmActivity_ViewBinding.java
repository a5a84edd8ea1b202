/*
 * Fills the 23 view fields of AppointConfirmActivity from views found by resource id, and sets
 * them back to null in unbind. The one-argument constructor searches the activity's window decor
 * view, while the two-argument constructor searches any root view it is given. Every lookup is
 * required, so the layout must hold each id with a matching view class, or construction throws.
 * unbind can run once per binding, because it clears target first and throws if target is already
 * null. The activity's own bind call in onCreate must finish before findView reads any of these
 * fields.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AppointConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, and that null marks the binding
   * as cleared.
   */
  private AppointConfirmActivity target;

  @UiThread
  public AppointConfirmActivity_ViewBinding(AppointConfirmActivity target) {
    // Uses the decor view so every view in the window is searchable; the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointConfirmActivity_ViewBinding(AppointConfirmActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException if the id is absent or the view is not of the
    // requested class. The quoted field name appears in that message.
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tvOrg, "field 'tvOrg'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tvAppointDate, "field 'tvAppointDate'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tvAppointTime, "field 'tvAppointTime'", TextView.class);
    target.tvAppointArea = Utils.findRequiredViewAsType(source, R.id.tvAppointArea, "field 'tvAppointArea'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.layPerson = Utils.findRequiredViewAsType(source, R.id.layPerson, "field 'layPerson'", LinearLayout.class);
    target.tvPersonCard = Utils.findRequiredViewAsType(source, R.id.tvPersonCard, "field 'tvPersonCard'", TextView.class);
    target.layCard = Utils.findRequiredViewAsType(source, R.id.layCard, "field 'layCard'", LinearLayout.class);
    target.btnFirstVisit = Utils.findRequiredViewAsType(source, R.id.btnFirstVisit, "field 'btnFirstVisit'", RadioButton.class);
    target.btnNextVisit = Utils.findRequiredViewAsType(source, R.id.btnNextVisit, "field 'btnNextVisit'", RadioButton.class);
    // The visit-type control is read as SegmentedGroup, the RadioGroup subclass whose check
    // listener the activity installs.
    target.segmented = Utils.findRequiredViewAsType(source, R.id.segmented, "field 'segmented'", SegmentedGroup.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.layPayType = Utils.findRequiredViewAsType(source, R.id.layPayType, "field 'layPayType'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvNameStr = Utils.findRequiredViewAsType(source, R.id.tvNameStr, "field 'tvNameStr'", TextView.class);
    target.ivNameArrow = Utils.findRequiredViewAsType(source, R.id.ivNameArrow, "field 'ivNameArrow'", ImageView.class);
    target.tvCardStr = Utils.findRequiredViewAsType(source, R.id.tvCardStr, "field 'tvCardStr'", TextView.class);
    target.ivCardArrow = Utils.findRequiredViewAsType(source, R.id.ivCardArrow, "field 'ivCardArrow'", ImageView.class);
    target.tvPayStr = Utils.findRequiredViewAsType(source, R.id.tvPayStr, "field 'tvPayStr'", TextView.class);
    // The last six fields are the labels and arrows that findView greys or hides according to the
    // build flags.
    target.ivPayArrow = Utils.findRequiredViewAsType(source, R.id.ivPayArrow, "field 'ivPayArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointConfirmActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity from keeping views after its layout is
    // gone.
    target.tvDept = null;
    target.tvInfo = null;
    target.tvOrg = null;
    target.tvFee = null;
    target.tvAppointDate = null;
    target.tvAppointTime = null;
    target.tvAppointArea = null;
    target.tvPersonName = null;
    target.layPerson = null;
    target.tvPersonCard = null;
    target.layCard = null;
    target.btnFirstVisit = null;
    target.btnNextVisit = null;
    target.segmented = null;
    target.tvPayType = null;
    target.layPayType = null;
    target.tvSubmit = null;
    target.tvNameStr = null;
    target.ivNameArrow = null;
    target.tvCardStr = null;
    target.ivCardArrow = null;
    target.tvPayStr = null;
    target.ivPayArrow = null;
  }
}
