/*
 * Bar chart view. For each model it draws a top label, a faint guide line, a coloured bar whose
 * height is current/max of the free height, and the value above the bar. It starts with LINE
 * placeholder models; setData replaces them and precomputes each bar's ratio, pixel height and
 * text, optionally animating heights and counting the values up. onMeasure supplies the spacing
 * and maximum bar height and rescales bars already shown. onDraw only reads the models'
 * precomputed fields.
 */
package com.selverio.healthy.widget.Ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selverio.healthy.bean.LineModel;

import java.util.ArrayList;

public class Line extends View {
    Paint mHeadPaint, mLinePaint, mProgressLinePaint, mProgressTextPaint;
    int mXSpace, mHeadSpace, mHeadSize, mLineMaxH, mW, mH;
    ArrayList<LineModel> mLineModels;
    static final int HEAD_COLOR = 0xaaffffff;
    static final int PROGRESS_COLOR = 0xffffe67f;
    static final int LINE = 7;
    static final int LINE_COLOR = 0x50ffffff;
    /**
     * True while setData's animators run; blocks further animations and onMeasure's rescaling.
     */
    boolean isAnimad;

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLine();
        init();
    }

    /**
     * Fills LINE placeholders from LineModel.create(0, 0, ""); onDraw draws their labels and guide
     * lines and skips any bar whose lineCurrent is not positive.
     */
    private void initLine() {
        mLineModels = new ArrayList<>();
        for (int i = 0; i < LINE; i++) {
            LineModel model = LineModel.create(0, 0, "");
            mLineModels.add(model);
        }
    }

    public void setData(ArrayList<LineModel> datas) {
        setData(datas, false);
    }

    public void reset() {
        initLine();
        invalidate();
    }

    public void setData(final ArrayList<LineModel> datas, final boolean isAnim) {
        // Null or empty data leaves the current models untouched.
        if (datas == null || datas.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            final LineModel model = datas.get(i);
            model.present = model.current * 1.0f / model.max;
            // Pixel height of at least 1, so every supplied bar is drawn; e.g. current 3 of max 4
            // with mLineMaxH 400 gives present 0.75 and 300 px. Before onMeasure, mLineMaxH is 0
            // and bars are 1 px until onMeasure rescales them.
            model.lineCurrent = Math.max(1, (int) (mLineMaxH * model.present));
            model.lineText = model.current;
        }
        // Splits the width into size+1 gaps so bars sit evenly with equal margins; e.g. width 800
        // and 7 bars gives 100 px, with bars at x 100 to 700.
        mXSpace = mW / (datas.size() + 1);
        mLineModels.clear();
        mLineModels.addAll(datas);

        if (!isAnim) {
            invalidate();
            return;
        }

        // The new models are already in place; only the animation is skipped while another runs.
        if (isAnimad) return;
        // A one-slot array lets the anonymous listeners share a mutable count of finished
        // animators.
        final int[] endCount = new int[1];
        for (final LineModel model : datas) {
            ValueAnimator animator = ValueAnimator.ofInt(0, model.lineCurrent);
            // Duration scales with the ratio, e.g. 0.5 gives 1000 ms, so fuller bars grow for
            // longer.
            animator.setDuration((long) (model.present * 2000));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    model.lineCurrent = Math.max(1, value);
                    model.lineText = (int) (model.current * animation.getAnimatedFraction());
                    postInvalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endCount[0]++;
                    if (endCount[0] == datas.size()) {
                        isAnimad = false;
                    }
                    // Restores the exact final height and text in place of the last animated
                    // frame's values.
                    model.lineCurrent = Math.max(1, (int) (mLineMaxH * model.present));
                    model.lineText = model.current;
                    postInvalidate();
                }
            });
            animator.start();
        }
        isAnimad = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mW = getMeasuredWidth();
        mH = getMeasuredHeight();
        // Spacing from LINE, replacing the one setData derived from the data count.
        mXSpace = mW / (LINE + 1);
        // Height left below the label band, the most a bar can take.
        mLineMaxH = mH - mHeadSize - mHeadSpace;
        if (!isAnimad) {
            for (LineModel model : mLineModels) {
                // Only bars already shown are rescaled, so placeholders stay hidden.
                if (model.lineCurrent > 0) {
                    model.lineCurrent = Math.max(1, (int) (mLineMaxH * model.present));
                }
            }
        }
    }

    private void init() {
        // mHeadSpace doubles as the bar stroke width, and mHeadSize as both the value text size
        // and the label band height.
        mHeadSpace = px2dip(5);
        mHeadSize = px2dip(14);
        mHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeadPaint.setColor(HEAD_COLOR);
        mHeadPaint.setTextSize(px2dip(11));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(2);

        mProgressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressTextPaint.setColor(0xffffffff);
        mProgressTextPaint.setTextSize(mHeadSize);

        mProgressLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressLinePaint.setColor(PROGRESS_COLOR);
        mProgressLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressLinePaint.setStrokeWidth(mHeadSpace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mLineModels.size(); i++) {
            LineModel model = mLineModels.get(i);
            float x = mXSpace * (i + 1);
            // Left edge that centres the label on x; its baseline at mHeadSize keeps it in the top
            // band.
            int textW = (int) (x - (mHeadPaint.measureText(model.head) / 2));
            canvas.drawText(model.head, textW, mHeadSize, mHeadPaint);
            canvas.drawLine(x, mH, x, mHeadSize + mHeadSpace, mLinePaint);
            if (model.lineCurrent <= 0) continue;
            int pY = mH - model.lineCurrent;
            // Holds the bar top low enough for the value text drawn 2*mHeadSpace above it; e.g. at
            // density 3, mHeadSize 42 and mHeadSpace 15 give a floor of 129 px and a text baseline
            // of 99.
            if (pY < (mHeadSize * 2 + mHeadSpace * 3)) {
                pY = mHeadSize * 2 + mHeadSpace * 3;
            }
            canvas.drawLine(x, mH + mXSpace, x, pY, mProgressLinePaint);
            textW = (int) (x - (mProgressTextPaint.measureText("" + model.lineText) / 2));
            canvas.drawText(model.lineText + "", textW, pY - mHeadSpace * 2, mProgressTextPaint);
        }
    }


    /**
     * Converts a dp value to pixels.
     */
    public int px2dip(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 5 dp at density 3 gives
        // 15.5, so 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
