/*
 * Binds the five views that SearchActivity's fields use, looking each id up under a root view, and
 * clears those fields in unbind.
 */
package com.bs.cloud.activity.app.home.consultexpert;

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

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // ButterKnife.bind(this) in SearchActivity.onCreate reaches this constructor after
        // setContentView, so the decor view already holds the search layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view is of another
        // type, so consult_search must define all five ids.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.floatinggroup = Utils.findRequiredViewAsType(source, R.id.floatinggroup, "field 'floatinggroup'", FloatingGroupExpandableListView.class);
        target.loadLay = Utils.findRequiredViewAsType(source, R.id.loadLay, "field 'loadLay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // The first unbind drops the target reference, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the activity's hold on its views, and later use of them
        // fails at once.
        target.iv_back = null;
        target.et_search = null;
        target.iv_clear = null;
        target.floatinggroup = null;
        target.loadLay = null;
    }
}
