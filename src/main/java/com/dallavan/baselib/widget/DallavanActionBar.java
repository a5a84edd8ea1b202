/*
 * Builds the title bar in code with three children: a back slot on the left, a centred title row
 * and a row of actions on the right. The title row holds the title, a hidden arrow and a hidden
 * spinner. createActionView turns each action into a text view when getText is non-empty,
 * otherwise into an image view. It then passes the view to the Action2 hooks and wires its click
 * to performAction. setActionTextColor only affects actions made later, while setTitleColor
 * restyles the existing title and arrow. Sizes go through dp, which rounds density-scaled values.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back action at the left, a centred title (with a refresh spinner,
 * and a drop-down arrow when the title is clickable) and actions at the right. An action shows
 * its text, or its drawable when it has no text.
 */
public class DallavanActionBar extends RelativeLayout {

    /**
     * One button of the bar.
     */
    public interface Action {
        /**
         * Receives the view that was clicked.
         */
        void performAction(View view);

        /**
         * The image resource, 0 for none.
         */
        int getDrawable();

        /**
         * The text, null or empty for none.
         */
        String getText();
    }

    /**
     * An action that styles its own views after the bar has made them.
     */
    public interface Action2 extends Action {
        /**
         * Each action gets only one hook, chosen by whether it has text, after the bar's defaults
         * are set, so the hook can override padding, size or colour.
         */
        void postImageView(ImageView iv);

        void postTextView(TextView tv);
    }

    private final LinearLayout backLayout;
    private final LinearLayout titleLayout;
    private final TextView titleView;
    private final ProgressBar refreshView;
    private final TextView arrowView;
    private final LinearLayout actionsLayout;
    /**
     * A single drawable is kept, so setBackGround recolours the same object that the bar shows.
     */
    private final ColorDrawable background = new ColorDrawable(Color.WHITE);
    private int titleColor = Color.BLACK;
    private int actionTextColor = Color.BLACK;

    public DallavanActionBar(Context context) {
        this(context, null);
    }

    public DallavanActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DallavanActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar is at least 48dp high, the same height as the back and action rows.
        setMinimumHeight(dp(48));
        setBackground(background);

        backLayout = new LinearLayout(context);
        backLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backLayout, backParams);

        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(titleColor);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is capped at three fifths of the screen width and ellipsized, leaving room for
        // the side slots.
        titleView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        titleLayout.addView(titleView);
        arrowView = new TextView(context);
        arrowView.setText("\u25BC");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        arrowView.setTextColor(titleColor);
        arrowView.setPadding(dp(4), 0, 0, 0);
        // The arrow stays hidden until setTitleClick shows it.
        arrowView.setVisibility(GONE);
        titleLayout.addView(arrowView);
        refreshView = new ProgressBar(context);
        refreshView.setVisibility(GONE);
        // The spinner is an 18dp square placed 6dp after the title and arrow.
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(dp(18), dp(18));
        refreshParams.leftMargin = dp(6);
        titleLayout.addView(refreshView, refreshParams);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleLayout, titleParams);

        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        actionsParams.addRule(ALIGN_PARENT_RIGHT);
        actionsParams.addRule(CENTER_VERTICAL);
        addView(actionsLayout, actionsParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A plain title removes the click and the arrow left by an earlier setTitleClick.
        titleLayout.setOnClickListener(null);
        titleLayout.setClickable(false);
        arrowView.setVisibility(GONE);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * A title that opens something when tapped, shown with a drop-down arrow.
     */
    public void setTitleClick(String title, OnClickListener listener) {
        titleView.setText(title);
        arrowView.setVisibility(VISIBLE);
        // setOnClickListener also makes the title row clickable again.
        titleLayout.setOnClickListener(listener);
    }

    /**
     * Turns the title's arrow up (open) or back down.
     */
    public void arrowAnim(boolean open) {
        // Rotates from the current angle over 200ms, so repeating the same call leaves the arrow
        // in place.
        arrowView.animate().rotation(open ? 180f : 0f).setDuration(200).start();
    }

    public void setTitleColor(int color) {
        titleColor = color;
        titleView.setTextColor(color);
        arrowView.setTextColor(color);
    }

    /**
     * Text colour of the actions made from now on.
     */
    public void setActionTextColor(int color) {
        // Views already made keep their colour.
        actionTextColor = color;
    }

    public void setBackGround(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void startTitleRefresh() {
        refreshView.setVisibility(VISIBLE);
    }

    public void endTitleRefresh() {
        refreshView.setVisibility(GONE);
    }

    public void setBackAction(Action action) {
        // Replaces any earlier back view; null leaves the slot empty.
        backLayout.removeAllViews();
        if (action != null) {
            backLayout.addView(createActionView(action));
        }
    }

    public void addAction(Action action) {
        // Actions are appended left to right in the order added.
        actionsLayout.addView(createActionView(action));
    }

    /**
     * Shows or hides the right-hand actions (View.VISIBLE, INVISIBLE or GONE).
     */
    public void changeAction(int visibility) {
        actionsLayout.setVisibility(visibility);
    }

    /**
     * The bar itself, whose background callers may fade.
     */
    public View getmView() {
        // Returns the bar itself.
        return this;
    }

    private View createActionView(final Action action) {
        View view;
        String text = action.getText();
        // Text takes precedence: an action with both text and a drawable shows only its text.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(actionTextColor);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(12), 0, dp(12), 0);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (action instanceof Action2) {
                ((Action2) action).postTextView(tv);
            }
            view = tv;
        } else {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // With no drawable and no text, the view is an empty but clickable image.
            if (action.getDrawable() != 0) {
                iv.setImageResource(action.getDrawable());
            }
            iv.setPadding(dp(12), 0, dp(12), 0);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (action instanceof Action2) {
                ((Action2) action).postImageView(iv);
            }
            view = iv;
        }
        // The click is wired last, after the Action2 hooks.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        return view;
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel. For example, 6dp at density 2.625 is 15.75, plus
        // 0.5 is 16.25, which truncates to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
