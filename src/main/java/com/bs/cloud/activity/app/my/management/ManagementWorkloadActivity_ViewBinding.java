/*
 * Connects ManagementWorkloadActivity's view fields to the views in a layout and clears them
 * again. The constructor looks up each of the 18 ids in the source view, casts the result to the
 * field's type and assigns it to the activity; unbind later sets those same fields back to null.
 * The single-argument constructor uses the activity window's decor view as the source, so it can
 * only work after setContentView has added the layout.
 */
package com.bs.cloud.activity.app.my.management;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ManagementWorkloadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private ManagementWorkloadActivity target;

  @UiThread
  public ManagementWorkloadActivity_ViewBinding(ManagementWorkloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagementWorkloadActivity_ViewBinding(ManagementWorkloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view is not of the
    // given class. Its message names the field in the quoted text, so a layout change that drops
    // or retypes one of these views fails here.
    target.rl_time_1 = Utils.findRequiredViewAsType(source, R.id.rl_time_1, "field 'rl_time_1'", RelativeLayout.class);
    target.rl_time_2 = Utils.findRequiredViewAsType(source, R.id.rl_time_2, "field 'rl_time_2'", RelativeLayout.class);
    target.rl_time_3 = Utils.findRequiredViewAsType(source, R.id.rl_time_3, "field 'rl_time_3'", RelativeLayout.class);
    target.rl_team = Utils.findRequiredViewAsType(source, R.id.rl_team, "field 'rl_team'", RelativeLayout.class);
    target.rl_member = Utils.findRequiredViewAsType(source, R.id.rl_member, "field 'rl_member'", RelativeLayout.class);
    target.rl_start_time = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    target.rl_end_time = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    target.tv_query = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'tv_query'", TextView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tv_team'", TextView.class);
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_time_1 = Utils.findRequiredViewAsType(source, R.id.tv_time_1, "field 'tv_time_1'", TextView.class);
    target.tv_time_2 = Utils.findRequiredViewAsType(source, R.id.tv_time_2, "field 'tv_time_2'", TextView.class);
    target.tv_time_3 = Utils.findRequiredViewAsType(source, R.id.tv_time_3, "field 'tv_time_3'", TextView.class);
    target.iv_time_1 = Utils.findRequiredViewAsType(source, R.id.iv_time_1, "field 'iv_time_1'", ImageView.class);
    target.iv_time_2 = Utils.findRequiredViewAsType(source, R.id.iv_time_2, "field 'iv_time_2'", ImageView.class);
    target.iv_time_3 = Utils.findRequiredViewAsType(source, R.id.iv_time_3, "field 'iv_time_3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagementWorkloadActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets all 18 fields to null, so any later use of them in the activity will fail with a
    // NullPointerException.
    target.rl_time_1 = null;
    target.rl_time_2 = null;
    target.rl_time_3 = null;
    target.rl_team = null;
    target.rl_member = null;
    target.rl_start_time = null;
    target.rl_end_time = null;
    target.tv_query = null;
    target.tv_team = null;
    target.tv_member = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_time_1 = null;
    target.tv_time_2 = null;
    target.tv_time_3 = null;
    target.iv_time_1 = null;
    target.iv_time_2 = null;
    target.iv_time_3 = null;
  }
}
