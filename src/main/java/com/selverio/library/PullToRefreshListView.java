/*
 * Supplies a plain ListView as the pulled content and judges readiness from its scroll position: a
 * pull down may start with the first row at the top edge, a pull up with the last row at the
 * bottom edge, and either on a list with no rows. The other public methods forward to that
 * ListView.
 */
package com.selverio.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // A list with no rows counts as at both ends, so either pull can start.
        if (list.getCount() == 0) return true;
        View first = list.getChildAt(0);
        // Position 0 must be first and not scrolled partly above the top padding; a missing child,
        // as before layout, counts as ready.
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) return true;
        // The last attached child is the lowest visible row; it must be the last position and end
        // at or above the bottom padding.
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shows view in place of the list while it has no rows; the view is put into this layout when
     * it has no parent.
     */
    public void setEmptyView(View view) {
        if (view.getParent() == null) {
            // Index 1 puts the view between the header and the list; a view that already has a
            // parent stays where it is.
            addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        getRefreshableView().setEmptyView(view);
    }
}
