/*
 * Keeps the clear drawable in the right compound slot only while the field is focused and not
 * empty. manageClearButton reapplies that rule after each text change and focus change, and a tap
 * released over the drawable empties the field.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit text with a clear button at its end, shown while it has focus and text; a tap on it
 * empties the field.
 */
public class DeleteEditText extends AppCompatEditText {
    private Drawable mClear;

    public DeleteEditText(Context context) {
        super(context);
        init();
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mClear = ContextCompat.getDrawable(getContext(), com.ralvomex.mall.R.drawable.mall_input_clear);
        if (mClear != null) {
            // setCompoundDrawables uses the drawable's own bounds, so it is given a 16 dp square
            // here; with empty bounds it would not show.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            mClear.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                manageClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the first state once the watcher exists, because text given in the layout is
        // applied during the super constructor, before it.
        manageClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        manageClearButton();
    }

    /** Shows the clear button while the field has focus and text. */
    public void manageClearButton() {
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged; only the right one is
        // swapped.
        setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            // Emptying the text fires onTextChanged, which hides the button again; returning true
            // keeps the release from reaching the edit text's own handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
