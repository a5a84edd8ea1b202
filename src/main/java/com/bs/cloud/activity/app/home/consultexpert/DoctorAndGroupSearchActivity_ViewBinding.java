/*
 * Binds the five views that DoctorAndGroupSearchActivity's fields refer to, looking each id up
 * under a root view and casting it to the field's type, and clears those fields again in unbind.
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

public class DoctorAndGroupSearchActivity_ViewBinding implements Unbinder {
    private DoctorAndGroupSearchActivity target;

    @UiThread
    public DoctorAndGroupSearchActivity_ViewBinding(DoctorAndGroupSearchActivity target) {
        // Without an explicit root, the window's decor view is searched, so the activity's content
        // view must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorAndGroupSearchActivity_ViewBinding(DoctorAndGroupSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so the layout must contain all five ids.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.floatinggroup = Utils.findRequiredViewAsType(source, R.id.floatinggroup, "field 'floatinggroup'", FloatingGroupExpandableListView.class);
        target.loadLay = Utils.findRequiredViewAsType(source, R.id.loadLay, "field 'loadLay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorAndGroupSearchActivity target = this.target;
        // The target reference is dropped on the first call, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released with the activity, and any later use of
        // them fails at once.
        target.iv_back = null;
        target.et_search = null;
        target.iv_clear = null;
        target.floatinggroup = null;
        target.loadLay = null;
    }
}
