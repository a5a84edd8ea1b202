/*
 * Fills the eight view fields of AppointChangePatientActivity2 from views found by resource id,
 * and sets them back to null in unbind. The one-argument constructor searches the activity's
 * window decor view, while the two-argument one searches any root view it is given. A binding can
 * be unbound once: unbind clears target, so a second call throws.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointChangePatientActivity2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Null after unbind, which is how a repeated unbind is
   * detected.
   */
  private AppointChangePatientActivity2 target;

  @UiThread
  public AppointChangePatientActivity2_ViewBinding(AppointChangePatientActivity2 target) {
    // The decor view is the root of the whole window, so it reaches every view in the content;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointChangePatientActivity2_ViewBinding(AppointChangePatientActivity2 target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class, so the layout must contain all eight views.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // news_load is stored as a plain View, so no class check is made for it.
    target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
    // The field and id names differ here: tv_tip is read from the view with id news_tip.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // ly_no is read from the view with id linearLayout_no.
    target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointChangePatientActivity2 target = this.target;
    // Throws on a second unbind instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer holds views from a layout that has been
    // torn down.
    target.et_search = null;
    target.iv_clear = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
