/*
 * Assigns SettingPwdActivity's eight annotated view fields from views found by id under a root
 * view, and sets them back to null on unbind. The one-argument constructor uses the window's decor
 * view as that root. Each lookup throws if the id is missing or the view has another type, naming
 * the field in the message.
 */
package com.bs.cloud.activity.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and that null value marks the binding as already cleared.
   */
  private SettingPwdActivity target;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target, View source) {
    this.target = target;

    target.old = Utils.findRequiredViewAsType(source, R.id.old, "field 'old'", EditText.class);
    target.oldclear = Utils.findRequiredViewAsType(source, R.id.oldclear, "field 'oldclear'", ImageView.class);
    target.newpwd = Utils.findRequiredViewAsType(source, R.id.newpwd, "field 'newpwd'", EditText.class);
    target.newclear = Utils.findRequiredViewAsType(source, R.id.newclear, "field 'newclear'", ImageView.class);
    target.surepwd = Utils.findRequiredViewAsType(source, R.id.editText_sure_pwd, "field 'surepwd'", EditText.class);
    target.sureclear = Utils.findRequiredViewAsType(source, R.id.imageView_pwd_clear, "field 'sureclear'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding keeps no hold on the
    // activity afterwards.
    this.target = null;

    target.old = null;
    target.oldclear = null;
    target.newpwd = null;
    target.newclear = null;
    target.surepwd = null;
    target.sureclear = null;
    target.submit = null;
    target.mainView = null;
  }
}
