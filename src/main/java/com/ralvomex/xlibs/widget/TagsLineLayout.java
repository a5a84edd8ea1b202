package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvomex.xlibs.widget.tag.FlowLayout;

/**
 * A line of tags (such as the search history) that wraps onto further lines.
 */
public class TagsLineLayout extends FlowLayout {

    public TagsLineLayout(Context context) {
        super(context);
    }

    public TagsLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
