/*
 * Looks up each of the search screen's views by id in a root view, stores it in a field of the
 * activity, and later clears those fields. The one-argument constructor uses the activity's window
 * decor view as that root and passes it to the two-argument constructor, which does all the
 * lookups. unbind nulls the stored target first and then every field, so a second call throws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class AddResidentSearchActivity_ViewBinding implements Unbinder {
  private AddResidentSearchActivity target;

  @UiThread
  public AddResidentSearchActivity_ViewBinding(AddResidentSearchActivity target) {
    // Only valid once the activity's content view is set, because the lookups below search this
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddResidentSearchActivity_ViewBinding(AddResidentSearchActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the given type; otherwise it fails with
    // an error naming the quoted field.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.layYet = Utils.findRequiredViewAsType(source, R.id.layYet, "field 'layYet'", LinearLineWrapLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Bound as a plain View, so any widget type at this id is accepted.
    target.news_load = Utils.findRequiredView(source, R.id.news_load, "field 'news_load'");
    // The field tv_tip is filled from the id news_tip; the names differ, so search by id when
    // changing the layout.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.news_tip, "field 'tv_tip'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The field ly_no comes from the id linearLayout_no.
    target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddResidentSearchActivity target = this.target;
    // A null target means unbind already ran; clearing twice is rejected instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_clear = null;
    target.layYet = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.news_load = null;
    target.tv_tip = null;
    target.recyclerview = null;
    target.ly_no = null;
  }
}
