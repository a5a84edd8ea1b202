/*
 * Shows a vertical index bar of 27 labels, A to Z then "#", each drawn in an equal-height row.
 * onDraw paints every label and puts a circle behind the one at touchIndex. Pressing or dragging
 * maps the touch height to a row, stores it in touchIndex, tells the listener and redraws.
 * setTouchIndex moves the highlight from outside without telling the listener.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bs.cloud.R;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.StringUtil;

public class WordsNavigationzz extends View {
    private String[] words = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Starts at 0, so "A" is highlighted before any touch.
     */
    private int touchIndex = 0;
    private Paint wordsPaint, bgPaint;
    private onWordsChangeListener listener;
    private int itemWidth;
    private int itemHeight;
    private int circleRadius;

    public WordsNavigationzz(Context context) {
        super(context);
        init();
    }

    public WordsNavigationzz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordsNavigationzz(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        wordsPaint = new Paint();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.gray_text));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        itemHeight = getMeasuredHeight() / 27;
    }

    /**
     * 绘制内容
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        //求中间点的坐标
        int middleX = width / 2;
        // Rows split the current height evenly; e.g. 540 px gives 20 px per row.
        int itemHeight = height / words.length;
        float r;
        for (int i = 0; i < words.length; i++) {
            wordsPaint.setFakeBoldText(true);
            wordsPaint.setAntiAlias(true);
            wordsPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
            //求出文字的宽度
            float textWidth = wordsPaint.measureText(words[i]);
            r = textWidth / 2;
            float x = middleX - r;
            // Baseline sits at the bottom of row i: with 20 px rows, "A" is at 20 and "#" at 540.
            float y = itemHeight + (itemHeight * i);
            //判断当前坐标是否是正在被触摸的坐标
            //如果是将绘制一个圆
            if (touchIndex == i) {
                // The centre is the label's horizontal middle, raised above the baseline by half
                // the label width so the circle sits behind the glyph; radius 8 dp.
                canvas.drawCircle(x + r, y - r, DensityUtil.dip2px(getContext(), 8), bgPaint);
                wordsPaint.setColor(Color.WHITE);
            } else {
                wordsPaint.setColor(getResources().getColor(R.color.actionbar_bg));
            }
            canvas.drawText(words[i], x, y, wordsPaint);
            // Reset clears text size, bold and color, which is why they are set again at the top
            // of each pass.
            wordsPaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isDown = false;
        switch (event.getAction()) {
            // No break: a press falls through to the same row lookup as a drag.
            case MotionEvent.ACTION_DOWN:
                isDown = true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // E.g. y 250 on a 540 px view: 250/540*27 = 12.5, truncated to 12, "M". The cast
                // truncates toward zero, so slightly negative y also gives 0, while y at the
                // bottom edge gives 27 and is dropped by the range check.
                int index = (int) ((y / getHeight()) * words.length);
                if (isDown) {
                    // With no listener set, touches neither move the highlight nor redraw.
                    if (touchIndex != index && listener != null) {
                        if (index >= 0 && index < words.length) {
                            listener.wordsChange(words[index]);
                            touchIndex = index;
                            invalidate();
                        }
                    }
                } else {
                    if (touchIndex != index && listener != null) {
                        if (index >= 0 && index < words.length) {
                            listener.wordsChange(words[index]);
                            touchIndex = index;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Claims every event so the drag stays with this view; releasing leaves the last row
        // highlighted.
        return true;
    }

    /**
     * 设置选中
     *
     * @param letter
     */
    public void setTouchIndex(String letter) {
        // An empty letter returns early and keeps the current selection.
        if (StringUtil.isEmpty(letter)) {
            return;
        }
        for (int i = 0; i < words.length; i++) {
            // Matching ignores case, so "m" selects "M"; no match leaves the selection unchanged,
            // and the listener is never called here.
            if (words[i].equalsIgnoreCase(letter)) {
                if (touchIndex != i) {
                    touchIndex = i;
                    invalidate();
                }
                break;
            }
        }
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        this.listener = listener;
    }

    public interface onWordsChangeListener {
        public void wordsChange(String words);
    }

}
