/*
 * Sets up RecyclerViews as plain vertical or horizontal linear lists, or as a vertical list or a
 * grid with a Divider built from colour and dimension resource ids. The Divider reserves a bottom
 * gap of the chosen size under each item, and in a grid it also splits that gap between the
 * columns. It paints the gap only in single-column lists, where the left and right insets shorten
 * the painted stripe.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets up the lists: a layout manager and a divider of a colour and thickness (resources),
 * inset at the sides for the vertical lists.
 */
public class RecyclerViewUtil {

    public static void initLinearV(Context context, RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void initLinearH(Context context, RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public static void initLinearV(Context context, RecyclerView view, int colorRes, int sizeRes) {
        // Insets of 0 mean none, because px turns resource id 0 into 0 pixels without looking
        // anything up.
        initLinearV(context, view, colorRes, sizeRes, 0, 0);
    }

    public static void initLinearV(Context context, RecyclerView view, int colorRes, int sizeRes, int leftRes, int rightRes) {
        initLinearV(context, view);
        view.addItemDecoration(new Divider(context, colorRes, sizeRes, leftRes, rightRes, 1));
    }

    public static void initGrid(Context context, RecyclerView view, int spanCount, int colorRes, int sizeRes) {
        initGrid(context, view, spanCount, colorRes, sizeRes, 0, 0);
    }

    public static void initGrid(Context context, RecyclerView view, int spanCount, int colorRes, int sizeRes, int leftRes, int rightRes) {
        view.setLayoutManager(new GridLayoutManager(context, spanCount));
        view.addItemDecoration(new Divider(context, colorRes, sizeRes, leftRes, rightRes, spanCount));
    }

    private static int px(Context context, int dimenRes) {
        return dimenRes == 0 ? 0 : context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * A gap of the size under each row (and between the columns of a grid), painted in the colour.
     */
    static class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int size;
        private final int left;
        private final int right;
        private final int spanCount;

        Divider(Context context, int colorRes, int sizeRes, int leftRes, int rightRes, int spanCount) {
            paint.setColor(ContextCompat.getColor(context, colorRes));
            size = px(context, sizeRes);
            left = px(context, leftRes);
            right = px(context, rightRes);
            // A spanCount of 1 marks a linear list, so getItemOffsets adds only the bottom gap and
            // onDraw paints it.
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (spanCount > 1) {
                // Each column gives up size * (spanCount - 1) / spanCount pixels in total, so all
                // cells stay equally wide. With size 12 and three columns, column 0 gets left 0
                // and right 8, column 1 gets left 4 and right 4, and column 2 gets left 8 and
                // right 0. Each neighbouring right and left pair adds up to 12.
                int column = position % spanCount;
                outRect.left = column * size / spanCount;
                outRect.right = size - (column + 1) * size / spanCount;
            }
            outRect.bottom = size;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // In a grid the gaps are only reserved and not painted, so the list's background shows
            // through them.
            if (spanCount > 1) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // The stripe starts at the child's bottom edge and fills the size pixels that
                // getItemOffsets reserved below it.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + size, paint);
            }
        }
    }
}
