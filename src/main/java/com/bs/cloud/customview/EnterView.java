package com.bs.cloud.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.bs.cloud.R;

public class EnterView extends DeleteEditText {
    private int dp10;
    private Paint mPaint;
    private String mTitle;
    private int mBaseLeft;
    /** The watcher that the list row bound last added through addRowWatcher. */
    private TextWatcher mRowWatcher;

    public EnterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // 索引1为标题颜色，索引0为标题文字
        int titleColor = ta.getColor(1, 0);
        mTitle = ta.getString(0);
        ta.recycle();
        // A missing title attribute falls back to an empty title, since measureText rejects null.
        if (mTitle == null) {
            mTitle = "";
        }
        dp10 = ViewUtil.dip2px(getContext(), 10);
        mBaseLeft = dp10 * 2;
        if (getPaddingTop() > 0 || getPaddingBottom() > 0 || getPaddingLeft() > 0 || getPaddingRight() > 0) {
            mBaseLeft = getPaddingLeft() * 2;
            setPadding((int) (mBaseLeft + getPaint().measureText(mTitle)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            // Reserves room for the title. Example: dp10 = 30px and a 90px title give a left
            // padding of 150.
            int left = (int) (dp10 * 2 + getPaint().measureText(mTitle));
            setPadding(left, (int) (dp10 * 1.5), dp10, (int) (dp10 * 1.5));
        }

        // The title paint is copied from the text paint, so the title matches the input's size and
        // typeface.
        mPaint = new Paint(getPaint());
        // A colour of 0 counts as unset, so an explicit fully transparent colour also falls back
        // to the text colour.
        if (titleColor == 0) {
            mPaint.setColor(getTextColors().getDefaultColor());
        } else {
            mPaint.setColor(titleColor);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (getPaddingTop() > 0 || getPaddingBottom() > 0 || getPaddingLeft() > 0 || getPaddingRight() > 0) {
            setPadding((int) (mBaseLeft + getPaint().measureText(mTitle)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            int left = (int) (dp10 * 2 + getPaint().measureText(mTitle));
            setPadding(left, (int) (dp10 * 1.5), dp10, (int) (dp10 * 1.5));
        }
        invalidate();
    }

    /**
     * Takes off the watcher that an earlier row added through addRowWatcher. A recycled view calls
     * it before its new row's setText, so that text is not written into the earlier row's item.
     */
    public void removeRowWatcher() {
        if (mRowWatcher != null) {
            removeTextChangedListener(mRowWatcher);
            mRowWatcher = null;
        }
    }

    /** Adds this row's watcher, which the next bind of this view takes off with removeRowWatcher. */
    public void addRowWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
        mRowWatcher = watcher;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore keeps the title drawing independent of any canvas changes made by
        // super.onDraw.
        canvas.save();
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        canvas.restore();

        // Adding getScrollX keeps the title fixed at the left while the text scrolls. The y value
        // roughly centres the text baseline vertically.
        canvas.drawText(mTitle, getScrollX() + dp10, getMeasuredHeight() / 2 + mPaint.getTextSize() / 2 - bottom / 2, mPaint);
    }
}
