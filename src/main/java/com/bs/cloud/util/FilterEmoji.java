/*
 * Acts as a TextWatcher on one EditText. After each change it checks for emoji; if there are any,
 * it writes back the text without them, moves the cursor to the end and shows a short toast.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.dallavan.baselib.util.StringUtil;

/**
 * Watches an input and takes out any emoji typed or pasted into it.
 */
public class FilterEmoji implements TextWatcher {

    private final EditText editText;
    private final Context context;
    /**
     * Set while the watcher rewrites the text. setText fires afterTextChanged again, and without
     * this flag the rewrite would re-enter itself.
     */
    private boolean resetting;

    public FilterEmoji(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (resetting || !StringUtil.isEmojiCharacter(s)) {
            return;
        }
        resetting = true;
        String text = StringUtil.removeEmoji(s);
        editText.setText(text);
        // The cursor goes to the end because the cleaned text can be shorter than the old cursor
        // position.
        editText.setSelection(text.length());
        resetting = false;
        if (context != null) {
            Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        }
    }
}
