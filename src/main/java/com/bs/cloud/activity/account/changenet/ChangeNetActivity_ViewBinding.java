/*
 * Binds the change-net screen's views for Butter Knife. The constructors look up the action bar,
 * radio group and edit text by id and store them in the activity's fields, and unbind() nulls
 * those fields again.
 */
package com.bs.cloud.activity.account.changenet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ChangeNetActivity_ViewBinding implements Unbinder {
  private ChangeNetActivity target;

  @UiThread
  public ChangeNetActivity_ViewBinding(ChangeNetActivity target) {
    // Uses the window's decor view as the search root, so all three ids are looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNetActivity_ViewBinding(ChangeNetActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.changeItems = Utils.findRequiredViewAsType(source, R.id.change_items, "field 'changeItems'", RadioGroup.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNetActivity target = this.target;
    // unbind() works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so the binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.actionBar = null;
    target.changeItems = null;
    target.edit = null;
  }
}
