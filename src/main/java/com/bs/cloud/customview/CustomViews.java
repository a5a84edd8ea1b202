/*
 * Draws a ring progress indicator: a full circle in one sweep gradient, then a progress arc in a
 * second gradient painted over it. The arc starts at 12 o'clock, runs clockwise and sweeps
 * mProgress times 360 degrees. The colour arrays and progress are plain fields read in onDraw, so
 * a change shows on the next draw. setProgress requests that draw on the UI thread;
 * setProgressNotInUiThread uses postInvalidate, which can be called from other threads.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.bs.cloud.R;

public class CustomViews extends View {

    private int[] mbgColor = new int[]{0xFFFB9A24, 0xFFFB9A24, 0xFFFB9A24, 0xFFFB9A24, 0xFFFB9A24};
    private int[] mProgressColor = new int[]{0xFFF2F2F2, 0xFFF2F2F2};
    /**
     * Fraction of the ring to fill, where 1 is a full circle and 0.5 a half; onDraw does not clamp
     * it.
     */
    private float mProgress = 1;
    private final Paint mPaint;
    private final RectF mRectF;
    private final int mCircleLineStrokeWidth = 8;// 画笔宽度
    private final int mTxtStrokeWidth = 2;// 画笔宽度
    private final Context mContext;

    private String mTxtHint1 = "共10次";
    private String mTxtHint2 = "余10次";
    private int mTxtSize1 = 20;
    private int mTxtSize2 = 16;
    private int mTxtResourcesColor1 = R.color.orange;
    private int mTxtResourcesColor2 = R.color.gray_text;

    public CustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Using the shorter side for both keeps the ring circular; a 200x120 view gets its ring in
        // a 120x120 square at the top left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, mbgColor, null);
        mPaint.setShader(sweepGradient);
        // 画最底层的大圆弧
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);// 设置画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);// 设置中空的样式
        // The stroke is centred on the arc's path, so insetting by half its width keeps it inside
        // the square: with width 8, a 120-pixel square gives the rect 4 to 116.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 绘制整圈，即进度条背景

        sweepGradient = new SweepGradient(width / 2, height / 2, mProgressColor, null);
        mPaint.setShader(sweepGradient);
        canvas.drawArc(mRectF, -90, (mProgress ) * 360, false, mPaint);  //绘制进度圆弧
    }

    /*****
     * 设置进度并重绘
     **/
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /****
     * 子线程参数设置
     @param count 次数
     **/
    public void setProgressNotInUiThread(int count) {
        // The count is stored as the fraction itself, so any count of 1 or more draws a full ring.
        this.mProgress = count;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }
    public void setMTxtSize1(int mTxtSize1) {
        this.mTxtSize1 = mTxtSize1;
    }
    public void setMTxtSize2(int mTxtSize2) {
        this.mTxtSize2 = mTxtSize2;
    }
    public String getmTxtHint2() {
        return mTxtHint2;
    }
    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }
    public void setMbgColor(int[] mbgColor) {
        this.mbgColor = mbgColor;
    }
    public void setmProgressColor(int[] mProgressColor) {
        this.mProgressColor = mProgressColor;
    }
}
