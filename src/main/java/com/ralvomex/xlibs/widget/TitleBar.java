package com.ralvomex.xlibs.widget;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.mall.R;

/**
 * The title bar of a mall screen (the layout's R.id.title_bar_layout): a back text on the left
 * that closes the screen, the title, and an optional right text or image.
 */
public class TitleBar {
    private final View mLayout;
    private final SparseArray<View> mCache;

    public TitleBar(View titleBarLayout, SparseArray<View> viewCache) {
        mLayout = titleBarLayout;
        mCache = viewCache;
    }

    private <T extends View> T find(int id) {
        View v = mCache.get(id);
        if (v == null) {
            v = mLayout.findViewById(id);
            mCache.put(id, v);
        }
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    public TitleBar show(String title) {
        return show(true, 0, title);
    }

    /** Shows the bar with the title; with back, the left text closes the screen. */
    public TitleBar show(boolean back, int backIcon, String title) {
        mLayout.setVisibility(View.VISIBLE);
        getTitle().setText(title);
        TextView left = getLeft();
        if (back) {
            left.setVisibility(View.VISIBLE);
            if (backIcon != 0) {
                left.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
            }
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        } else {
            left.setVisibility(View.GONE);
        }
        return this;
    }

    public TextView getTitle() {
        return find(R.id.mall_title_bar_title);
    }

    public TextView getLeft() {
        return find(R.id.title_bar_left_txt);
    }

    /** Shows the right text and returns it. */
    public TextView getRight(String text) {
        TextView right = find(R.id.title_bar_right_txt);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    /** Shows the right image and returns it. */
    public ImageView setRightImage(int drawable) {
        ImageView right = find(R.id.title_bar_right_img);
        right.setImageResource(drawable);
        right.setVisibility(View.VISIBLE);
        return right;
    }
}
