/*
 * Fills the label editing screen's view fields by looking up ids under a root view, and nulls them
 * again on unbind. The single-argument constructor passes the activity's window decor view as the
 * root to the two-argument constructor. unbind drops its own target reference before clearing the
 * fields, so the binding can be cleared only once.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class EditLabelActivity_ViewBinding implements Unbinder {
  private EditLabelActivity target;

  @UiThread
  public EditLabelActivity_ViewBinding(EditLabelActivity target) {
    // Requires setContentView to have run already, because the lookups search the decor view's
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLabelActivity_ViewBinding(EditLabelActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes binding fail with
    // the quoted field name in the message.
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.rl_default = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rl_default'", RelativeLayout.class);
    target.ed_type = Utils.findRequiredViewAsType(source, R.id.ed_type, "field 'ed_type'", EditText.class);
    target.rl_custom = Utils.findRequiredViewAsType(source, R.id.rl_custom, "field 'rl_custom'", RelativeLayout.class);
    // The field rl_type is bound to the id resident_type, not to an id of the same name.
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.resident_type, "field 'rl_type'", RelativeLayout.class);
    target.iv_clean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'iv_clean'", ImageView.class);
    target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
    target.tv_classify_del = Utils.findRequiredViewAsType(source, R.id.tv_classify_del, "field 'tv_classify_del'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // news_load is kept as a plain View, so the layout may use any widget type for it.
    target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
    // tv_tip reads the id news_tip.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditLabelActivity target = this.target;
    // The target is null only after an earlier unbind, and a repeated call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the activity keeps no view references
    // after unbinding.
    target.tv_type = null;
    target.rl_default = null;
    target.ed_type = null;
    target.rl_custom = null;
    target.rl_type = null;
    target.iv_clean = null;
    target.tv_del = null;
    target.tv_classify_del = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
  }
}
