package com.dallavan.baselib.recyleviewadapter.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row at the end of a paged list. States: {@link #STATE_MORE} (1) more pages to load,
 * {@link #STATE_ERROR} (2) the last page failed, a tap retries, {@link #STATE_END} (3) no more
 * pages; before the first page it shows nothing. {@link #canLoad} lets one request through per
 * page, so a row shown again while that page loads asks for nothing.
 */
public class LoadMoreView extends LinearLayout {

    public static final int STATE_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_END = 3;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state;
    private boolean requested;
    private OnErrorListener errorListener;

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int side = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(side, side);
        barParams.rightMargin = pad / 2;
        addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR && errorListener != null) {
                    setState(STATE_MORE);
                    requested = true;
                    errorListener.onErrorListener();
                }
            }
        });
        showState(0);
    }

    public void setState(int state) {
        this.state = state;
        requested = false;
        showState(state);
    }

    private void showState(int shown) {
        progressBar.setVisibility(shown == STATE_MORE ? VISIBLE : GONE);
        textView.setVisibility(shown == 0 ? GONE : VISIBLE);
        switch (shown) {
            case STATE_MORE:
                textView.setText("正在加载...");
                break;
            case STATE_ERROR:
                textView.setText("加载失败，点击重试");
                break;
            case STATE_END:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("");
                break;
        }
    }

    /**
     * True once after each setState(STATE_MORE): the next page may be asked for.
     */
    public boolean canLoad() {
        if (state == STATE_MORE && !requested) {
            requested = true;
            return true;
        }
        return false;
    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public interface OnErrorListener {
        void onErrorListener();
    }
}
