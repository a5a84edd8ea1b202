/*
 * Builds its two children in code: an edit text that takes the remaining width through weight 1,
 * and a padded cancel text at the end. The edit text asks the keyboard for a search action, but no
 * editor listener is set here; callers reach the field through getEditText. A click on cancel
 * clears the text and focus, hides the keyboard and then calls the listener.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a cancel text beside it. Cancel empties the field, drops the keyboard and
 * tells the listener.
 */
public class SearchBarLayout extends LinearLayout {

    public interface OnCancelSearchLayout {
        void OnCancel();
    }

    private final EditText mEditText;
    private final TextView mCancel;
    private OnCancelSearchLayout mOnCancel;

    public SearchBarLayout(Context context) {
        this(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) (8 * context.getResources().getDisplayMetrics().density);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setHint("搜索");
        // setTextSize with a bare number is in scaled pixels.
        mEditText.setTextSize(14);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCancel = new TextView(context);
        mCancel.setText("取消");
        mCancel.setPadding(p, p, p, p);
        addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                if (mOnCancel != null) {
                    // The listener is optional; it runs after the field is already empty and the
                    // keyboard has been asked to close.
                    mOnCancel.OnCancel();
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getCancelTextView() {
        return mCancel;
    }

    public void setCancelVisible(int visibility) {
        // Takes a View visibility constant; hiding the cancel text with GONE lets the field
        // stretch over its space.
        mCancel.setVisibility(visibility);
    }

    public void setCancelSearchLayout(OnCancelSearchLayout onCancel) {
        // Replaces any earlier listener; null turns the callback off.
        mOnCancel = onCancel;
    }
}
