/*
 * Gives the health screens a shared shell and shortcuts. setContentView wraps the subclass's
 * layout under a hidden 48 dp title bar. setTitle, onCreateBack and onCreateTitleRightTxt fill
 * that bar in and reveal it, so they only show anything after setContentView. Dialogs, toasts,
 * click throttling, the empty view and request clients all go through one ViewHelper, made on
 * first use, and onDestroy closes any open progress dialog.
 */
package com.selverio.healthy.view.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;

/**
 * Base of the health screens: view lookups and setters by id, a title bar (shown once a title,
 * back button or right button is set), progress dialog, toasts, the empty view and requests
 * through getData.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Told the answer of a request made through getData: its code ("1" success), result and
     * message.
     */
    public interface OnResult {
        /**
         * msg is the client's own message, read when the answer arrives.
         */
        void onResult(ALDBaseHttpClient client, HttpRequestPath path, String code, ALDResult result, String msg);
    }

    protected Context context = this;
    private ViewHelper helper;
    private LinearLayout titleBar;
    private TextView titleView;
    private FrameLayout contentFrame;

    /**
     * Made on first use; every method below shares this one helper, so its click throttle and
     * empty view belong to the whole screen.
     */
    private ViewHelper helper() {
        if (helper == null) helper = new ViewHelper(this);
        return helper;
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The root stacks the title bar over the content frame; the frame gets weight 1 and zero
        // height, so it takes all the height left below the 48 dp bar.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.jkjc_TitleBgColor));
        // The bar stays hidden until a title or button is set, so a screen without one gives its
        // layout the full height.
        titleBar.setVisibility(View.GONE);
        titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.jkjc_TitleTxtColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        contentFrame = new FrameLayout(this);
        // The layout is inflated straight into the frame, so findViewById on the screen finds its
        // views once super.setContentView has run.
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest: 12 dp at density 2.625 is 31.5, plus
        // 0.5, truncated to 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        // The cast picks the CharSequence override above instead of calling this method again.
        setTitle((CharSequence) title);
    }

    public void setTitleStr(String title) {
        setTitle((CharSequence) title);
    }

    /**
     * Puts a "返回" button at the left of the title bar that closes the screen.
     */
    public void onCreateBack() {
        if (titleBar == null) return;
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(getResources().getColor(R.color.jkjc_back_tint_color));
        back.setGravity(Gravity.CENTER);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Index 0 puts the button before the title view, so it sits at the left; the title view
        // keeps its weight and takes the rest of the bar.
        titleBar.addView(addClickEffect(back), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a text button of that id (with a picture at its left, 0 for none) at the right of the
     * title bar.
     */
    public TextView onCreateTitleRightTxt(int id, int drawable, String text) {
        TextView right = new TextView(this);
        right.setId(id);
        right.setText(text);
        right.setTextColor(getResources().getColor(R.color.jkjc_TitleTxtColor));
        right.setGravity(Gravity.CENTER);
        right.setPadding(dp(12), 0, dp(12), 0);
        right.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        if (titleBar != null) {
            // Buttons are appended after the title view, so several right buttons line up in the
            // order they were made; before setContentView the view is still made and returned but
            // not shown.
            titleBar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
            titleBar.setVisibility(View.VISIBLE);
        }
        return right;
    }

    /**
     * Lets the layout draw under a transparent status bar (its own status bar view takes the
     * place).
     */
    public void supportLolinpop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour set below only shows with the translucent flag cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; the layout flags let content extend under the
            // bar. Below Lollipop nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and an id not in the layout gives null.
        return (T) findViewById(id);
    }

    public <T extends View> T $(int id, View.OnClickListener listener) {
        T view = $(id);
        view.setOnClickListener(listener);
        return view;
    }

    public TextView setText(int id, String text) {
        TextView view = $(id);
        view.setText(text);
        return view;
    }

    public String getTextString(int id) {
        TextView view = $(id);
        return view.getText().toString();
    }

    public void VISIBLE(int id) {
        VISIBLE($(id));
    }

    public void VISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void GONE(int id) {
        GONE($(id));
    }

    public void GONE(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public <T extends View> T addClickEffect(T view) {
        return ViewHelper.addClickEffect(view);
    }

    public View addClickEffect(int id, View.OnClickListener listener) {
        return addClickEffect($(id, listener));
    }

    /**
     * One timestamp is shared by every view of the screen, so a tap on any view within 500 ms of
     * the last accepted tap is refused.
     */
    public boolean isClick(View view) {
        return helper().isClick(view);
    }

    public void showProgressDialog(String msg) {
        helper().showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        helper().dismissProgressDialog();
    }

    public void showToast(String msg) {
        helper().showToast(msg);
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public View ShowEmptyView(String txt) {
        return ShowEmptyView(txt, 0, false, null);
    }

    /**
     * Shows txt with the picture drawable over the content; with showButton, a click on it calls
     * listener.
     */
    public View ShowEmptyView(String txt, int drawable, boolean showButton, View.OnClickListener listener) {
        // The empty view is added last to the content frame, a FrameLayout, so it covers the
        // layout; without showButton no listener is set, even if one is given.
        return helper().showEmptyView(contentFrame, txt, drawable, showButton ? listener : null);
    }

    public void HideEmptyView() {
        helper().hideEmptyView();
    }

    /**
     * A client of class cls whose answers go to onResult; tag is the caller's number for the
     * request.
     */
    public <T extends ALDBaseHttpClient> T getData(OnResult onResult, int tag, Class<T> cls) {
        // The client is built by reflection through a constructor taking Context and
        // DataLoadStateListener; a class without one gives IllegalArgumentException.
        return helper().client(onResult, cls);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the screen goes away keeps its window from outliving the
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
