/*
 * Reserves one pixel below every row and paints a grey line of that height there. The line runs
 * between the parent's padding plus the extra left and right insets given to setPadding.
 */
package com.ralvomex.xlibs.core.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel grey line under each row but the last, inset by the padding.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private int mLeft, mRight;

    public RecyclerDivider() {
        mPaint.setColor(0xFFE5E5E5);
    }

    public RecyclerDivider setPadding(int left, int right) {
        mLeft = left;
        mRight = right;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        // Stops before the last attached child, so the bottom visible row gets the reserved pixel
        // but no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The bottom margin is added so that the line lands in the reserved pixel just under
            // the row's margin box.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + 1, mPaint);
        }
    }
}
