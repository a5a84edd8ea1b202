/*
 * Swaps a host view's content between error, empty and loading states and back, and delegates each
 * swap to an IVaryViewHelper. Each show method inflates a layout through helper.inflate, or takes
 * a caller's view or layout id, fills in its message text, and hands the view to
 * helper.showLayout. restore calls helper.restoreView. The retry click listener is stored on the
 * instance and is read only when the default error layout is built, so it must be set before
 * showError is called.
 */
package com.dallavan.baselib.widget.loading;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallavan.baselib.R;

public class LoadViewHelper {

    /**
     * Every state swap goes through this one object, which is fixed at construction.
     */
    private IVaryViewHelper helper;

    /**
     * Wraps the given view in a VaryViewHelper, so that view becomes the region whose content is
     * replaced.
     */
    public LoadViewHelper(View view) {
        this(new VaryViewHelper(view));
    }

    public LoadViewHelper(IVaryViewHelper helper) {
        super();
        this.helper = helper;
    }

    public void showError(String message) {
        // Passes a fixed default button label, so the retry button is shown; only the two-argument
        // form with an empty label hides it.
        showError(message, "\u91cd\u8bd5");
    }

    public void showError(String message, String buttonText) {
        View view = helper.inflate(R.layout.view_load_view_helper_error);
        Button button = (Button) view.findViewById(R.id.buttonError);
        TextView textView = (TextView) view.findViewById(R.id.textViewMessage);
        // INVISIBLE rather than GONE keeps the hidden text's space, so the layout does not shift
        // between an empty and a non-empty message; the button below is handled the same way.
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }

        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
        }

        // The listener is attached only if one was set before this call; setting it afterwards
        // does not reach an error view that is already shown.
        if (this.clickListener != null) {
            button.setOnClickListener(this.clickListener);
        }

        helper.showLayout(view);
    }

    /**
     * A null view is ignored and the current content stays in place; the other View overloads
     * behave the same way.
     */
    public void showError(View view) {
        if (view != null) {
            helper.showLayout(view);
        }
    }

    public void showError(int layoutId) {
        View view = helper.inflate(layoutId);

        helper.showLayout(view);
    }

    public void showEmpty() {
        showEmpty("没有内容");
    }

    public void showEmpty(String message) {
        View view = helper.inflate(R.layout.view_load_view_helper_empty);

        TextView textView = (TextView) view.findViewById(R.id.textViewMessage);
        // With an empty message, or a layout that has no such text view, the empty layout keeps
        // its own text.
        if (textView != null && !TextUtils.isEmpty(message)) {
            textView.setText(message);
        }

        helper.showLayout(view);
    }

    public void showEmpty(View view) {
        if (view != null) {
            helper.showLayout(view);
        }
    }

    public void showEmpty(int layoutId) {
        View view = helper.inflate(layoutId);

        helper.showLayout(view);
    }

    public void showLoading(String message) {
        View view = helper.inflate(R.layout.view_load_view_helper_loading);

        View imageView = view.findViewById(R.id.imageViewLoading);
        TextView textView = (TextView) view.findViewById(R.id.textViewMessage);

        // Without a message, the loading layout keeps its own text.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }

        // 使用ImageView显示动画
        imageView.startAnimation(getRotateAnimation());

        helper.showLayout(view);
    }

    /**
     * Target at which the simulated progress in newLoading stops, out of a maximum of 100.
     */
    private int mContent = 96;

    public void showLoading() {
        showLoading("加载中...");
    }

    public void newLoading(String message) {
        View view = helper.inflate(R.layout.loading_view);
        final ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progress_bar_healthy);
        progressbar.setMax(100);
        progressbar.setProgress(1);

        TextView textView = (TextView) view.findViewById(R.id.textViewMessage);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        // 以不同的间隔逐步推进进度条，直到 mContent
        new Thread(new Runnable() {

            @Override
            public void run() {
                int mCurrentProgress = 0;
                // Steps by 4 from 0 (4, 8, … 96), which is 24 updates. After each update it sleeps
                // 2 s at 12, 5 s at 28, 3 s at 52, 7 s at 72 and 4 s otherwise. The thread
                // therefore runs about 97 s (20 × 4 s plus 17 s), and the bar never passes 96.
                while (mCurrentProgress < mContent) {
                    mCurrentProgress += 4;
                    try {
                        progressbar.setProgress(mCurrentProgress);
                        if (mCurrentProgress==12){
                            Thread.sleep(2000);
                        }else if (mCurrentProgress==28){
                            Thread.sleep(5000);
                        }else if (mCurrentProgress==52){
                            Thread.sleep(3000);
                        }else if (mCurrentProgress==72){
                            Thread.sleep(7000);
                        }else{
                            Thread.sleep(4000);
                        }

                    } catch (Exception e) {
                        // An interrupted sleep is caught here and printed, and the loop carries on
                        // with the next step.
                        e.printStackTrace();
                    }
                }


            }
        }).start();

        // The view is shown at once, and nothing here stops the thread started above when another
        // state is shown or restore is called.
        helper.showLayout(view);
    }

    public void newLoading() {
        newLoading("加载中...");
    }

    public void showLoading(View view) {
        if (view != null) {
            helper.showLayout(view);
        }
    }

    public void showLoading(int layoutId) {
        View view = helper.inflate(layoutId);

        helper.showLayout(view);
    }

    public void restore() {
        helper.restoreView();
    }

    View.OnClickListener clickListener;

    /**
     * show error layout to trigger this call back listeners
     * @param l
     */
    public void setOnClickListener(View.OnClickListener l) {
        // Only stored; it takes effect on the next showError(String, String).
        clickListener = l;
    }

    private static Animation getRotateAnimation() {
        // The pivot is the view's centre (0.5 of its own width and height), so the image spins in
        // place, one full turn every 1500 ms at constant speed, repeated until the animation is
        // cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }
}
