/*
 * Lets a row be swiped left to uncover a delete button as wide as that button, and reports row
 * taps and delete taps to a listener. onTouchEvent picks the row under ACTION_DOWN and follows the
 * finger on ACTION_MOVE by scrolling that row's layout between 0 and the button width. On
 * ACTION_UP it either reports a tap or starts a Scroller animation to the open or closed end,
 * which computeScroll plays and then settles. mDeleteBtnState, mItemLayout and mPosition are
 * shared by all these steps, so only one row is tracked at a time.
 */
package com.ralvomex.xlibs.core.recycler.removeitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralvomex.mall.R;

import java.util.ArrayList;
import java.util.List;

public class ItemRemoveRecyclerView extends RecyclerView {
    private VelocityTracker mVelocityTracker;
    private int mLastX;
    private int mLastY;
    private boolean isItemMoving;
    private Scroller mScroller;
    private boolean isStartScroll;
    /**
     * 删除按钮宽度
     */
    private int mMaxLength;

    private LinearLayout mItemLayout;
    private TextView mDelete;
    private int mPosition;
    private boolean isDragging;

    private OnItemClickListener mListener;
    private Context mContext;

    private boolean deleteEnabled = true;

    /**
     * Adapter positions whose rows may not be swiped; isDeleteEnabled checks mPosition against
     * them before it looks at deleteEnabled.
     */
    private List<Integer> disableItems = new ArrayList<>();

    public List<Integer> getDisableItems() {
        return disableItems;
    }

    /**
     * A null or empty list is ignored, so it cannot clear earlier entries; any other list replaces
     * the stored entries by copying them in.
     */
    public void setDisableItems(List<Integer> disableItems) {
        if(disableItems != null && disableItems.size() > 0) {
            this.disableItems.clear();
            this.disableItems.addAll(disableItems);
        }
    }

    /**
     * Answers for the row last picked on ACTION_DOWN: a position listed in disableItems always
     * disables it, otherwise the deleteEnabled flag decides.
     */
    public boolean isDeleteEnabled() {
        boolean flag = true;
        if(disableItems.contains(mPosition)) {
            flag = false;
        } else {
            flag = deleteEnabled;
        }

        return flag;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * 删除按钮默认状态
     */
    private static final int DELETE_BUTTON_POS_DEFAULT = 0;
    /**
     * 松手后滑动至默认状态
     */
    private static final int DELETE_BUTTON_POS_MAX = 1;
    /**
     * 松手后滑动至展示状态
     */
    private static final int DELETE_BUTTON_POS_POP = 2;
    /**
     * 删除按钮展示状态
     */
    private static final int DELETE_BUTTON_POS_PUSH = 3;

    /**
     * Starts at DEFAULT (0). Clamped drags set DEFAULT or PUSH directly, a release sets POP while
     * opening or MAX while closing, and computeScroll turns those into PUSH and DEFAULT once the
     * animation ends.
     */
    private int mDeleteBtnState;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The linear interpolator makes the 200 ms open and close animations move at a constant
        // speed.
        mScroller = new Scroller(context, new LinearInterpolator());
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the tracker, so the velocity read on ACTION_UP covers the gesture
        // since the tracker was last cleared.
        mVelocityTracker.addMovement(event);

        // 与ItemTouchHelper区分，该处相对Item不一定是顶级View，故使用相对整个RecyclerView的坐标
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果删除操作已完成，判断是否在Item点击区域
                if (mDeleteBtnState == DELETE_BUTTON_POS_DEFAULT) {
                    // When the touch lands on no row, the stored row and position keep their
                    // earlier values.
                    View childView = findChildViewUnder(x, y);
                    if (null == childView) {
                        break;
                    }
                    // Every child is cast to ItemRemoveViewHolder; its layout field is the view
                    // that gets scrolled.
                    ItemRemoveViewHolder holder = (ItemRemoveViewHolder) getChildViewHolder(childView);
                    mItemLayout = holder.layout;
                    mPosition = holder.getAdapterPosition();

                    if (isDeleteEnabled()) {
                        // The width is read on each touch-down, so it follows the button as it is
                        // currently laid out.
                        mDelete = (TextView) mItemLayout.findViewById(R.id.item_delete);
                        // 删除按钮已完成布局，直接取其宽度
                        mMaxLength = mDelete.getWidth();

                        // The listener is rebound on every touch-down and reports mPosition as it
                        // stands when the button is clicked.
                        mDelete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mListener != null) {
                                    mListener.onDeleteClick(mPosition);
                                }
                            }
                        });
                    }
                }
                // 如果删除展示，判断是否点击收缩该Item，先返回false继续传递事件
                else if (mDeleteBtnState == DELETE_BUTTON_POS_PUSH) {
                    // Scrolls by -mMaxLength from the fully open offset, which ends at 0.
                    // The state becomes DEFAULT in computeScroll once the animation ends.
                    mScroller.startScroll(mItemLayout.getScrollX(), 0, -mMaxLength, 0, 200);
                    // isStartScroll lets computeScroll tell a finished animation apart from frames
                    // where none ran.
                    isStartScroll = true;
                    invalidate();

                    // The return below skips super.onTouchEvent and the mLastX/mLastY update for
                    // this down event.
                    mDeleteBtnState = DELETE_BUTTON_POS_MAX;

                    // return false使得点击删除以外区域时，自动收缩该项，点击删除按钮时，删除点击事件接着被触发
                    return false;
                } else {
                    // Down events while an animation is still running, in POP or MAX, are declined
                    // the same way.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                View childView = findChildViewUnder(x, y);
                // A tap counts only when no row was being swiped, the list was not being dragged,
                // a listener is set and the finger lifts over the same adapter position chosen on
                // ACTION_DOWN.
                if (null != childView && !isItemMoving && !isDragging && mListener != null) {
                    ItemRemoveViewHolder holder = (ItemRemoveViewHolder) getChildViewHolder(childView);
                    if (holder.getAdapterPosition() == mPosition) {
                        mItemLayout.setPressed(true);
                        mListener.onItemClick(mItemLayout, mPosition);

                        // The pressed look is cleared 50 ms later so the tap shows briefly.
                        mItemLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mItemLayout.setPressed(false);
                            }
                        }, 50);
                    }
                }

                // 根据滑动方向，弹出删除试图
                if (isItemMoving && isDeleteEnabled()) {
                    isItemMoving = false;

                    int toX;
                    // Units of 1000 give pixels per second, which the 100 thresholds below compare
                    // against.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    float yVelocity = mVelocityTracker.getYVelocity();
                    int scrollX = mItemLayout.getScrollX();

                    // 快速滑动或半屏滑动
                    if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        // A fast, mostly horizontal fling decides by direction: with mMaxLength
                        // 200 and scrollX 60, a velocity of -500 gives toX 140 and opens fully,
                        // while +500 gives toX -60 and closes.
                        if (xVelocity <= -100) {
                            toX = mMaxLength - scrollX;
                            mDeleteBtnState = DELETE_BUTTON_POS_POP;
                        } else if (xVelocity > 100) {
                            toX = -scrollX;
                            mDeleteBtnState = DELETE_BUTTON_POS_MAX;
                        } else {
                            toX = 0;
                        }
                    } else {
                        // Otherwise the halfway point decides: with mMaxLength 200, scrollX 120 is
                        // at least 100, so toX is 80 and the row opens; scrollX 70 gives toX -70
                        // and it closes.
                        if (scrollX >= mMaxLength / 2) {
                            toX = mMaxLength - scrollX;
                            mDeleteBtnState = DELETE_BUTTON_POS_POP;
                        } else if (scrollX >= mMaxLength / 2) {
                            toX = 0;
                        } else {
                            toX = -scrollX;
                            mDeleteBtnState = DELETE_BUTTON_POS_MAX;
                        }
                    }

                    // startScroll takes a distance, not a target, which is why each branch
                    // subtracts scrollX to land exactly on 0 or mMaxLength.
                    mScroller.startScroll(scrollX, 0, toX, 0, 200);
                    isStartScroll = true;
                    invalidate();

                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left, which raises the row's scrollX and
                // uncovers the button on the right.
                int dx = mLastX - x;
                int dy = mLastY - y;

                View moveView = findChildViewUnder(x, y);

                // 水平移动明显且允许删除时，处理滑动删除
                if (null != moveView && Math.abs(dx) > Math.abs(dy) && isDeleteEnabled()) {
                    if (mItemLayout != null) {
                        // 获取当前左偏移量
                        int scrollX = mItemLayout.getScrollX();
                        // 标志正在滑动，使MOVE与UP执行不同内容
                        isItemMoving = true;
                        int newScrollX = scrollX + dx;
                        // The offset is kept within 0..mMaxLength: with mMaxLength 200, scrollX
                        // 180 and dx 40, the sum 220 pins the row at 200 and marks it fully open.
                        // Clamped moves return true without calling super.
                        if (newScrollX <= 0) {
                            mItemLayout.scrollTo(0, 0);
                            mDeleteBtnState = DELETE_BUTTON_POS_DEFAULT;
                            return true;
                        }

                        if (newScrollX >= mMaxLength) {
                            mItemLayout.scrollTo(mMaxLength, 0);
                            mDeleteBtnState = DELETE_BUTTON_POS_PUSH;
                            return true;
                        }
                        mItemLayout.scrollBy(dx, 0);
                    }
                } else if (isItemMoving && Math.abs(dx) < Math.abs(dy)) {
                    // Once a row swipe has started, a mostly vertical move asks parents not to
                    // intercept and is consumed here instead of scrolling the list.
                    requestDisallowInterceptTouchEvent(true);

                    return true;
                }

                break;
            default:
                break;
        }

        // These are updated only when an event reaches this point, so dx and dy are measured from
        // the last event that did.
        mLastX = x;
        mLastY = y;

        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false when the animation ends, and the else branch then runs
        // once to turn POP into PUSH or MAX into DEFAULT.
        if (mScroller.computeScrollOffset()) {
            mItemLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (isStartScroll) {
            isStartScroll = false;
            if (mDeleteBtnState == DELETE_BUTTON_POS_MAX) {
                mDeleteBtnState = DELETE_BUTTON_POS_DEFAULT;
            }
            if (mDeleteBtnState == DELETE_BUTTON_POS_POP) {
                mDeleteBtnState = DELETE_BUTTON_POS_PUSH;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is recycled on detach, so a view that is attached again obtains a new one
        // here.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // isDragging is true while the list itself is being dragged, which blocks row taps on
        // ACTION_UP.
        isDragging = state == SCROLL_STATE_DRAGGING;
    }

    /**
     * Snaps an open or partly open row shut with no animation; a closed row, or no row picked yet,
     * is left as is.
     */
    public void reset() {
        if (mItemLayout != null && mItemLayout.getScrollX() > 0) {
            mDeleteBtnState = DELETE_BUTTON_POS_DEFAULT;
            mItemLayout.scrollTo(0, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
