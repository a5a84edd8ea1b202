package com.selverio.healthy.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;

/**
 * What the health screens and fragments share: progress dialog, toasts, click throttling, the
 * pressed look of clickable views, the empty view and the clients of getData.
 */
class ViewHelper {

    private static final long CLICK_INTERVAL = 500;

    private final Context context;
    private ProgressDialog progressDialog;
    private long lastClick;
    private TextView emptyView;

    ViewHelper(Context context) {
        this.context = context;
    }

    void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg == null || msg.length() == 0 ? "加载中..." : msg);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * False for a click within 500 ms of the one before, so double taps act once.
     */
    boolean isClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClick < CLICK_INTERVAL) return false;
        lastClick = now;
        return true;
    }

    /**
     * Dims the view while it is pressed.
     */
    static <T extends View> T addClickEffect(T view) {
        if (view == null) return null;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shows txt (with the picture drawable over it, 0 for none) in parent, in place of content
     * that is missing; a listener makes it clickable.
     */
    View showEmptyView(ViewGroup parent, String txt, int drawable, View.OnClickListener listener) {
        if (emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(Color.GRAY);
            emptyView.setPadding(0, 60, 0, 60);
        }
        emptyView.setText(txt);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        emptyView.setOnClickListener(listener);
        if (emptyView.getParent() == null && parent != null) {
            parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyView.setVisibility(View.VISIBLE);
        return emptyView;
    }

    void hideEmptyView() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    /**
     * A client of class cls whose answers go to onResult with their code and message.
     */
    <T extends ALDBaseHttpClient> T client(final BaseActivity.OnResult onResult, Class<T> cls) {
        ALDBaseHttpClient.DataLoadStateListener listener = new ALDBaseHttpClient.DataLoadStateListener() {
            @Override
            public void dataLoadDone(ALDBaseHttpClient client, HttpRequestPath path, String code, ALDResult result) {
                onResult.onResult(client, path, code, result, client.getMessage());
            }

            @Override
            public boolean dataStartLoad(ALDBaseHttpClient client, HttpRequestPath path) {
                return false;
            }

            @Override
            public void requestNeedLogin(ALDBaseHttpClient client, HttpRequestPath path, String errmsg) {
                showToast(errmsg);
            }
        };
        try {
            return cls.getConstructor(Context.class, ALDBaseHttpClient.DataLoadStateListener.class)
                    .newInstance(context, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("no client " + cls.getName(), e);
        }
    }
}
