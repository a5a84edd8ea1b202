/*
 * Shows five star images built in code, with no layout file. The first round(rating) of them use
 * the platform's star_on drawable and the rest use star_off.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars, as many lit as the rating (rounded to a whole star).
 */
public class CustomRatingBar extends LinearLayout {

    private static final int COUNT = 5;
    private final ImageView[] stars = new ImageView[COUNT];

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            stars[i] = new ImageView(context);
            addView(stars[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Every star starts off until a caller sets a rating.
        setRating(0);
    }

    public void setRating(float rating) {
        // Math.round rounds halves up, so 2.5 lights three stars and 2.4 lights two; values above
        // five light all stars and negative values light none.
        int lit = Math.round(rating);
        for (int i = 0; i < COUNT; i++) {
            stars[i].setImageResource(i < lit ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }
}
