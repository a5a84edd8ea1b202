/*
 * Binds the views of IMTeamListSearchAct. Each constructor assigns the five fields by id through
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type; the
 * one-argument form looks them up under the activity's decor view. unbind nulls those same fields
 * and then the target.
 */
package com.bs.cloud.activity.app.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

public class IMTeamListSearchAct_ViewBinding implements Unbinder {
  private IMTeamListSearchAct target;

  @UiThread
  public IMTeamListSearchAct_ViewBinding(IMTeamListSearchAct target) {
    // The decor view is the window's root, so views anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMTeamListSearchAct_ViewBinding(IMTeamListSearchAct target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.floatinggroup = Utils.findRequiredViewAsType(source, R.id.floatinggroup, "field 'floatinggroup'", FloatingGroupExpandableListView.class);
    target.loadLay = Utils.findRequiredViewAsType(source, R.id.loadLay, "field 'loadLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMTeamListSearchAct target = this.target;
    // A cleared target marks the bindings as already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.et_search = null;
    target.iv_clear = null;
    target.floatinggroup = null;
    target.loadLay = null;
  }
}
