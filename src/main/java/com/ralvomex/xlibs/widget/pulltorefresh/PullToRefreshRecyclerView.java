/*
 * Supplies a RecyclerView as the pull-to-refresh content and judges its top and end by whether it
 * can still scroll up or down. A scroll listener turns reaching the end while scrolling down into
 * loadMore when auto load is on. loadMore acts only if the mode allows pulling from the end and no
 * refresh is running.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that refreshes when pulled; with auto load more it also loads the next page
 * when its last row comes into view.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    /**
     * Off by default; it is read later by the scroll listener that the base constructor installs.
     */
    private boolean mAutoLoadMore;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context);
        watchEnd(view);
        return view;
    }

    protected void watchEnd(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the content scrolled toward its end; repeated events while loading
                // are absorbed by the refresh guard.
                if (mAutoLoadMore && dy > 0 && isReadyForPullEnd()) {
                    loadMore();
                }
            }
        });
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty or short list cannot scroll either way, so both ready checks are then true.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
