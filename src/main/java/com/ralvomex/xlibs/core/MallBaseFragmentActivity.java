/*
 * Every helper here shares a few fields that tie the calls together. mViewCache maps ids to views
 * for $. It is cleared whenever a new layout is set and is also handed to the TitleBar. pDialog
 * and mEmptyView each hold one reused view that later calls show, update or hide. isClick is a
 * single flag that the throttle flips off and resets after a delay. mContext is set in onCreate,
 * so the toast, dialog and empty-view helpers need onCreate to have run first.
 */
package com.ralvomex.xlibs.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.TitleBar;

/**
 * The base of the mall's screens: view lookups, the title bar, toasts, the progress dialog, the
 * empty and loading view, click throttling and fragment switching. Its helpers match those of
 * MallBaseFragment.
 */
public class MallBaseFragmentActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; used to build toasts, dialogs and inflaters.
     */
    public Context mContext;
    protected ProgressDialog pDialog;
    protected View mEmptyView;
    /** the fragment shown by addFragmentContainer */
    protected Fragment contentFragment;
    private Toast toast;
    private String text;
    /**
     * Id-to-view cache filled by $. Entries belong to the current layout only, hence the clearing
     * in both setContentView overloads.
     */
    private final SparseArray<View> mViewCache = new SparseArray<>();
    /**
     * One flag for the whole activity, so a click on any view throttled by isClick blocks all the
     * others for the same second.
     */
    private boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Cleared first, or $ would keep returning views of the layout being replaced.
        mViewCache.clear();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        mViewCache.clear();
        super.setContentView(view);
    }

    public TitleBar addActionBar(String title) {
        // The title bar is found through the cache and shares it, so its lookups are dropped with
        // the activity's on a new layout.
        return new TitleBar($(R.id.title_bar_layout), mViewCache).show(title);
    }

    public <T extends View> T $(int viewResourceId, View.OnClickListener listener) {
        T view = $(viewResourceId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int viewResourceId) {
        View view = mViewCache.get(viewResourceId);
        // Only found views are stored, so an id that is missing now is searched again on the next
        // call.
        if (view == null) {
            view = findViewById(viewResourceId);
            if (view != null) {
                mViewCache.put(viewResourceId, view);
            }
        }
        return (T) view;
    }

    public TextView setText(int resourceId, String text) {
        TextView view = $(resourceId);
        if (view != null) {
            view.setText(text);
        }
        return view;
    }

    public void GONE(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void VISIBLE(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void GONE(int resId) {
        GONE($(resId));
    }

    public void VISIBLE(int resId) {
        VISIBLE($(resId));
    }

    public int getScreenWidth(Context context) {
        return ViewUtil.getScreenWidth(context);
    }

    /** Shows the text; the same text again reuses the toast. */
    public void showToast(String s) {
        // Null and empty both become "", so the equals check below never runs on null.
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        // A new toast is built only when there is none or the text changed. Calling "A" then "A"
        // shows the same toast object twice; "A" then "B" builds a second one.
        if (toast == null || !s.equals(text)) {
            toast = Toast.makeText(mContext, s, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        text = s;
        toast.show();
    }

    public void showToast(int resid) {
        showToast(getString(resid));
    }

    public Dialog showProgressDialog(String message) {
        // A new dialog is built only when none is showing. Its custom layout goes in after show();
        // if one is already up, only its text below is updated.
        if (pDialog == null || !pDialog.isShowing()) {
            pDialog = new ProgressDialog(mContext, R.style.ProgressDialogStyle);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            pDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.mall_progres_dialog, null));
        }
        TextView textView = (TextView) pDialog.findViewById(R.id.textView1);
        textView.setText(message);
        // An empty or null message hides the text line, leaving just the spinner.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return pDialog;
    }

    public void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Nulled even when it was not showing, so the next showProgressDialog always builds a
        // fresh dialog.
        pDialog = null;
    }

    public View addClickEffect(int resId, View.OnClickListener listener) {
        // The id must resolve to a view in the current layout, since the result is used without a
        // null check.
        View view = addClickEffect($(resId));
        view.setOnClickListener(listener);
        return view;
    }

    /** Dims the view while pressed; the click follows the fade back. */
    public View addClickEffect(final View v) {
        // Returning true consumes every touch event, so the click comes only from performClick
        // once the fade back ends. A cancelled touch fades back with no click.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v1, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator.ofFloat(v, "alpha", 1f, 0.3f).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f);
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.performClick();
                            }
                        });
                        anim.start();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        return v;
    }

    /** Shows the fragment in the container, hiding the one shown before. */
    public void addFragmentContainer(Fragment current, Fragment fragment, int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Passing the same fragment as current and new skips the hide, so it is just shown again.
        if (current != null && current != fragment) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // Commits even after the activity's state was saved, at the risk of losing this change on
        // restore.
        transaction.commitAllowingStateLoss();
        contentFragment = fragment;
    }

    public View showEmptyView(String toast) {
        return showEmptyView(toast, R.drawable.mall_bad);
    }

    public View showEmptyView(String toast, int img) {
        return showEmptyView(toast, img, false, null);
    }

    /**
     * Shows the layout's empty view (R.id.empty_layout), or one laid over the content, with the
     * text, the picture, an optional loading sign and an optional reload button.
     */
    public View showEmptyView(String toast, int img, boolean showLoad, final Handler.Callback reload) {
        // The empty view is resolved once and then reused. The layout's own empty_layout is
        // preferred; otherwise one is inflated and laid full-size over the content.
        if (mEmptyView == null) {
            mEmptyView = $(R.id.empty_layout);
            if (mEmptyView == null) {
                mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.mall_layout_list_empty_view, null);
                ((ViewGroup) findViewById(android.R.id.content)).addView(mEmptyView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        VISIBLE(mEmptyView);
        TextView textView = ViewHolder.get(mEmptyView, R.id.empty_toast);
        // An empty text leaves whatever text the view showed before.
        if (!TextUtils.isEmpty(toast)) {
            textView.setText(toast);
        }
        // A positive image id puts the picture above the text; 0, as showLoadView passes, clears
        // all of the text's drawables.
        if (img > 0) {
            ViewUtil.setDrawableToTextTop(mContext, img, textView);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
        // AppConfig picks one loading sign: the frame animation or the progress bar. The other is
        // always hidden. The image view's drawable must be an AnimationDrawable for the cast.
        if (AppConfig.getInstance().isLoadWithAnim()) {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load));
            ImageView anim = ViewHolder.get(mEmptyView, R.id.empty_load_anim);
            AnimationDrawable drawable = (AnimationDrawable) anim.getDrawable();
            if (showLoad) {
                VISIBLE(anim);
                drawable.start();
            } else {
                GONE(anim);
                drawable.stop();
            }
        } else {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load_anim));
            ProgressBar load = ViewHolder.get(mEmptyView, R.id.empty_load);
            if (showLoad) {
                VISIBLE(load);
            } else {
                GONE(load);
            }
        }
        View reloadView = ViewHolder.get(mEmptyView, R.id.empty_reload);
        if (reload != null) {
            VISIBLE(reloadView);
            reloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives a fresh Message on each click of the reload button.
                    reload.handleMessage(Message.obtain());
                }
            });
        } else {
            GONE(reloadView);
        }
        return mEmptyView;
    }

    public View showLoadView() {
        return showEmptyView("加载中...", 0, true, null);
    }

    public void hideLoadView() {
        // The empty view is only hidden, not removed, so the next showEmptyView reuses it.
        GONE(mEmptyView);
    }

    /** A throttle: true on the first call, then false for 1000 ms. */
    public boolean isClick(View view) {
        // Trace: a call at 0 ms returns true, a call at 500 ms returns false, and a call once the
        // posted reset has run returns true again. The reset is posted on the given view.
        if (isClick) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = true;
                }
            }, 1000);
            isClick = false;
            return true;
        }
        return false;
    }
}
