/*
 * Stacks a header line, a subclass-made content view and a footer line vertically, and turns a
 * vertical drag that starts at the content's top or end into a refresh request.
 * onInterceptTouchEvent claims a drag once it passes the touch slop and the mode and the
 * subclass's readiness checks allow it. onTouchEvent then shows the header or footer with a prompt
 * that changes once the drag passes the threshold, and a release beyond it calls startRefresh.
 * While refreshing, touches are declined until the owner calls onRefreshComplete, which hides both
 * lines.
 */
package com.selverio.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its top (or up from its end, as its Mode allows):
 * a header line tells the state over the refreshable view, and the listener is told to load; the
 * owner calls onRefreshComplete when done.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Drag distance in dp that arms a refresh; onTouchEvent scales it by density, so 60 dp is 120
     * px at density 2.
     */
    private static final float PULL_THRESHOLD_DP = 60;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    /**
     * Set by startRefresh and cleared only by onRefreshComplete; while true both touch handlers
     * return false.
     */
    private boolean refreshing;
    /**
     * Y where the tracked gesture went down, or -1 when none is tracked; onTouchEvent refuses
     * events while it is negative.
     */
    private float downY = -1;
    /**
     * Direction of the claimed pull: true uses the header at the top, false the footer at the end.
     */
    private boolean pullingDown;
    private boolean pulling;
    /**
     * Minimum travel in pixels before a move counts as a pull, so taps and small jitter reach the
     * content view.
     */
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = line(context);
        footer = line(context);
        // Runs inside this constructor, before the subclass's own constructor body and field
        // initialisers, so implementations cannot rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content take whatever space the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first content at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last content at the end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refreshing header and, with notify, tells the listener to load as a pull down
     * would.
     */
    public void setRefreshing(boolean notify) {
        // Always uses the header, whatever the mode; with notify false only the line changes and
        // the listener is not called.
        startRefresh(true, notify);
    }

    public void onRefreshComplete() {
        // Hides both lines because the refresh may have started from either end.
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private boolean allowsStart() {
        return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
    }

    private boolean allowsEnd() {
        return mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
    }

    private void startRefresh(boolean fromStart, boolean notify) {
        refreshing = true;
        TextView line = fromStart ? header : footer;
        line.setText("正在加载...");
        line.setVisibility(VISIBLE);
        // Without a listener the line still shows and refreshing stays true until
        // onRefreshComplete.
        if (notify && listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture is measured from its own down point, and pulling is reset so it is
                // tested afresh.
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so slop applies to the
                // whole gesture: with 16 px slop, a finger 20 px below its start on content ready
                // at the top claims a pull down.
                float dy = event.getY() - downY;
                if (dy > touchSlop && allowsStart() && isReadyForPullStart()) {
                    pullingDown = true;
                    pulling = true;
                    return true;
                }
                // Tried only after the downward test failed, so a gesture claims one direction.
                if (-dy > touchSlop && allowsEnd() && isReadyForPullEnd()) {
                    pullingDown = false;
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || downY < 0) return false;
        // When no child took the down, events come straight here without interception, so the
        // intercept test is rerun on each until it claims a pull; until then events are consumed,
        // and an up or cancel stops tracking.
        if (!pulling && !onInterceptTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                downY = -1;
            }
            return true;
        }
        float dy = event.getY() - downY;
        // True once the drag in the claimed direction reaches the threshold: at density 3 a pull
        // down needs dy of 180 px and a pull up needs dy of -180 or less.
        boolean over = (pullingDown ? dy : -dy) >= PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        TextView line = pullingDown ? header : footer;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                line.setVisibility(VISIBLE);
                // Going back under the threshold restores the pull prompt, so releasing there
                // cancels.
                line.setText(over ? "松开刷新" : pullingDown ? "下拉刷新" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                pulling = false;
                // Only an up past the threshold refreshes; a cancel or a short pull just hides the
                // line.
                if (over && event.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh(pullingDown, true);
                } else {
                    line.setVisibility(GONE);
                }
                return true;
        }
        return true;
    }
}
