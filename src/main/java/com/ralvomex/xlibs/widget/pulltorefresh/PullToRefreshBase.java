/*
 * Stacks a header LoadingLayout, a FrameLayout holding the subclass's content view and an optional
 * empty view, and a footer LoadingLayout vertically. Touch interception uses the drag direction,
 * the mode and the subclass's isReadyForPullStart/End checks to decide whether a vertical drag
 * becomes a pull. During the pull the header or footer shows a hint, and releasing past a sixth of
 * the view's height starts a refresh. One mRefreshing flag gates everything: while it is set, no
 * pull or new refresh starts, and only onRefreshComplete clears it. Refreshes started in code or
 * by loadMore take the same startRefresh path to the listener.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that refreshes its content when pulled down at its top and loads more when pulled up
 * at its end, as its mode allows. The listener is told; the owner calls onRefreshComplete when
 * the load is done. An empty view can be laid over the content.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled; DISABLED allows neither and also stops touch interception.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called once per started refresh; the owner must then call onRefreshComplete, or every later
     * refresh is blocked.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mContent;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private View mEmptyView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    /**
     * Set by startRefresh until onRefreshComplete; meanwhile it blocks new pulls, programmatic
     * refreshes and loadMore.
     */
    private boolean mRefreshing;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; both drag checks measure from it.
     */
    private float mDownY;
    private boolean mDragging;
    /**
     * The least movement that counts as a pull, so taps and small jitters still reach the content.
     */
    private final int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mContent = new FrameLayout(context);
        // Called from the base constructor, before the subclass's own field initializers have run,
        // so implementations must not depend on subclass fields being set.
        mRefreshableView = createRefreshableView(context, attrs);
        mContent.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the space left after the header and footer
        // wrap their text.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getFooterLayout() {
        return mFooter;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // The footer is kept while a refresh runs, so a load in progress keeps its indicator until
        // onRefreshComplete.
        if (!mode.canEnd() && !mRefreshing) {
            mFooter.hide();
        }
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Starts a refresh from the top, as if pulled down. */
    public void setRefreshing() {
        // Starts whatever the mode is; only a refresh already running blocks it.
        startRefresh(true);
    }

    public void setRefreshing(boolean doScroll) {
        startRefresh(true);
    }

    /** Ends the refresh or load in progress. */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Both rows are hidden, so footer text set with showBottomText before this call is
        // cleared; set it afterwards to keep it.
        mHeader.hide();
        mFooter.hide();
    }

    /** Lays the view over the content, replacing an earlier empty view. */
    public void setEmptyView(View emptyView) {
        // Only a different, earlier empty view is removed; passing the same view again keeps it in
        // place.
        if (mEmptyView != null && mEmptyView != emptyView) {
            mContent.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            // A view held by another parent is detached first, because a view can have only one
            // parent. It is added after the content view, so it draws on top.
            if (emptyView.getParent() != mContent) {
                if (emptyView.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                mContent.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // This also shows again a view that hideEmptyView hid.
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
    }

    /** Loads more, as if pulled up at the end, when the mode allows it. */
    protected void loadMore() {
        // Unlike the pull, this does not check isReadyForPullEnd; the caller decides when the end
        // is reached.
        if (mMode.canEnd()) {
            startRefresh(false);
        }
    }

    private void startRefresh(boolean fromStart) {
        // Ensures one listener call per refresh, even when a pull and loadMore overlap.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (fromStart) {
            mHeader.showState("正在刷新...");
        } else {
            mFooter.showState("正在加载...");
        }
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the content while refreshing or disabled.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down. With a touch slop of 8 px and the
                // content at its top in PULL_FROM_START mode, a move from y=100 to y=110 (dy=10)
                // starts a pull; a move to y=105 does not.
                float dy = event.getY() - mDownY;
                if ((dy > mTouchSlop && mMode.canStart() && isReadyForPullStart())
                        || (dy < -mTouchSlop && mMode.canEnd() && isReadyForPullEnd())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture comes to onTouchEvent and the content gets
        // ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            // Touches that reach here without a pull get the default LinearLayout handling.
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    // The threshold is a sixth of this view's height. On a 1200 px view the limit
                    // is 200 px, so a 250 px pull shows "松开刷新" and a 150 px pull shows "下拉刷新".
                    mHeader.showState(dy > getHeight() / 6f ? "松开刷新" : "下拉刷新");
                } else {
                    mFooter.showState(-dy > getHeight() / 6f ? "松开加载" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The hints hide on every release; if a refresh starts, startRefresh shows the
                // header or footer again with its loading text.
                mHeader.hide();
                mFooter.hide();
                // The ready check is repeated at release, so a pull that ends after the content
                // has scrolled away starts nothing, and a cancel never starts a refresh.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 6f
                        && (dy > 0 ? mMode.canStart() && isReadyForPullStart() : mMode.canEnd() && isReadyForPullEnd())) {
                    startRefresh(dy > 0);
                }
                return true;
            default:
                return true;
        }
    }
}
