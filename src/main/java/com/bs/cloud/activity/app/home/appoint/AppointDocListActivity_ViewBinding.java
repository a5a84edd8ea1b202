/*
 * Binds the five view fields of AppointDocListActivity to views found by id in its layout, and
 * clears them again. The one-argument constructor looks the views up under the activity window's
 * decor view. unbind nulls the same fields and throws if it is called a second time.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointDocListActivity_ViewBinding implements Unbinder {
  private AppointDocListActivity target;

  @UiThread
  public AppointDocListActivity_ViewBinding(AppointDocListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointDocListActivity_ViewBinding(AppointDocListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is missing or the view is not of
    // the given class.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.vpDate = Utils.findRequiredViewAsType(source, R.id.vp_date, "field 'vpDate'", ViewPager.class);
    target.timeSelect = Utils.findRequiredViewAsType(source, R.id.time_select, "field 'timeSelect'", RelativeLayout.class);
    target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing the views makes any later unbind call throw "Bindings already
    // cleared."
    AppointDocListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.vpDate = null;
    target.timeSelect = null;
    target.arrowLeft = null;
    target.arrowRight = null;
  }
}
