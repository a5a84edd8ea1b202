/*
 * Draws a vertical wheel of string items in which the row at the view's centre is the selected
 * one, painted larger and darker with the unit appended, and lets a vertical drag move the
 * selection. The setters store state and invalidate. onDraw reads selectedItem and offset to place
 * up to seven rows around the centre. onTouchEvent adds the finger's travel to offset and moves
 * selectedItem each time offset passes half a row; lifting or cancelling clears offset, so the
 * wheel snaps to the selected row.
 */
package com.selverio.healthy.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: its items lie in a column, the middle one (drawn large, with the unit after it)
 * is the selected one, and dragging turns the wheel, which settles on the nearest item.
 */
public class LoopView extends View {

    /**
     * Rows that fill the view's height: itemHeight divides the height by it and onMeasure
     * multiplies a row by it, so changing it rescales both.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private String unit = "";
    /**
     * Index of the centred row, kept within 0..size-1, or 0 when the list is empty.
     */
    private int selectedItem;
    /** Drag offset in pixels from the selected item, while dragging. */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only the travel since then.
     */
    private float lastY;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(Color.parseColor("#AAAAAA"));
        otherPaint.setTextSize(16 * density);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // Keeps the old selection where it still fits: selection 8 with 5 items becomes 4, and an
        // empty list gives min(8, -1) = -1, raised to 0.
        selectedItem = Math.max(0, Math.min(selectedItem, items.size() - 1));
        invalidate();
    }

    /**
     * The items as set.
     */
    public List<String> getDefaultList() {
        // Returns the internal list itself, so changes made through it alter what the next draw
        // shows.
        return items;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        // Clamps into the list, e.g. 12 with 10 items selects 9 and -1 selects 0, and clears any
        // drag so the row is drawn exactly centred.
        selectedItem = items.isEmpty() ? 0 : Math.max(0, Math.min(position, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private float itemHeight() {
        // Before layout the height is 0, so the row falls back to twice the selected text size,
        // the same row height onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : selectedPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of twice the selected text size, e.g. 20 dp text asks for 200 dp; resolveSize
        // lets an exact or smaller parent limit win.
        int height = (int) (selectedPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        // One row beyond the visible count on each side (i from -3 to 3 for five), so rows sliding
        // in from the edge during a drag are already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedItem + i;
            if (index < 0 || index >= items.size()) continue;
            float y = centerY + i * h + offset;
            // Whichever row lies within half a row of the centre gets the large paint and the
            // unit.
            boolean middle = Math.abs(y - centerY) < h / 2;
            Paint paint = middle ? selectedPaint : otherPaint;
            String text = middle ? items.get(index) + " " + unit : items.get(index);
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on y.
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || !isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as scroll containers from taking over a drag that started on
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // Past half a row downward, the previous item is selected and one row taken off;
                // with 40 px rows an offset of 50 becomes 10. The loop covers fast moves crossing
                // several rows and stops at index 0, leaving the rest in offset.
                while (offset > h / 2 && selectedItem > 0) {
                    selectedItem--;
                    offset -= h;
                }
                // The same for upward drags, stopping at the last item.
                while (offset < -h / 2 && selectedItem < items.size() - 1) {
                    selectedItem++;
                    offset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing offset snaps the wheel onto the selected row; no animation or selection
                // callback follows.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
