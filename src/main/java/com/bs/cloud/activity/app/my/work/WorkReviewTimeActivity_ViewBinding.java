/*
 * Looks up WorkReviewTimeActivity's five view fields by id under a source view and assigns them,
 * then clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which
 * fails when the view is missing or of another type. unbind sets the fields to null and throws if
 * called a second time.
 */
package com.bs.cloud.activity.app.my.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class WorkReviewTimeActivity_ViewBinding implements Unbinder {
    private WorkReviewTimeActivity target;

    @UiThread
    public WorkReviewTimeActivity_ViewBinding(WorkReviewTimeActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkReviewTimeActivity_ViewBinding(WorkReviewTimeActivity target, View source) {
        this.target = target;

        target.rl_start_time = Utils.findRequiredViewAsType(source, R.id.relativeLayout_start_time, "field 'rl_start_time'", RelativeLayout.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.textView_start_time, "field 'tv_start_time'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.ly_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_no, "field 'ly_no'", LinearLayout.class);
        target.loadLay = Utils.findRequiredViewAsType(source, R.id.loadLay, "field 'loadLay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkReviewTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind hit the exception above.
        this.target = null;

        target.rl_start_time = null;
        target.tv_start_time = null;
        target.recyclerview = null;
        target.ly_no = null;
        target.loadLay = null;
    }
}
