/*
 * Gives the mall fragments a shared base: it stores the attached context, finds views inside
 * mainView through an id-keyed cache, and offers helpers for toasts, a progress dialog, an empty
 * or loading view, a click debounce and a press-fade effect. It also drives a one-time first load.
 * onCreate marks the fragment created, and the first onResume calls startFirstLoad if the page is
 * visible. Later visibility changes call startFirstLoad until hasFirstLoad is set, or endLoad when
 * the page is hidden. mainView must be set before any view lookup.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.TitleBar;

public class MallBaseFragment extends Fragment {
    /**
     * Set by startFirstLoad; while it is false, each change to visible calls startFirstLoad again.
     */
    public boolean hasFirstLoad;
    /**
     * Set only when the host is a MallBaseFragmentActivity; otherwise it stays null.
     */
    public MallBaseFragmentActivity mActivity;
    @Deprecated
    public Context context;
    public Context mContext;
    public View mainView;
    private String tagKey;
    /**
     * isFirstResume turns false after the first onResume whatever the visibility; isCreated is set
     * in onCreate and gates setUserVisibleHint.
     */
    protected boolean isFirstResume = true,isCreated;
    protected ProgressDialog pDialog;
    private Toast toast;
    private String text;
    /**
     * Resolved lazily by showEmptyView and shared with showLoadView and hideLoadView, so the
     * loading and empty states use one view.
     */
    protected View mEmptyView;

    public String getTagKey() {
        // A null or empty key falls back to the fully qualified class name.
        if (TextUtils.isEmpty(tagKey)) {
            return this.getClass().getName();
        }
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public TitleBar addActionBar(String title) {
        return new TitleBar($(R.id.title_bar_layout), mViewCache).show(title);
    }

    public TitleBar addActionBarWithoutBack(String title) {
        return new TitleBar($(R.id.title_bar_layout), mViewCache).show(false, 0, title);
    }

    @Override
    public void onAttach(Context activty) {
        super.onAttach(activty);
        if (activty instanceof MallBaseFragmentActivity)
            mActivity = (MallBaseFragmentActivity) activty;
        mContext = activty;
        context = mContext;
    }

    public TextView setText(int resourceId, String text) {
        // Returns null and sets nothing when the id is not found in mainView.
        TextView mTextView = (TextView) $(resourceId);
        if (mTextView != null)
            mTextView.setText(text);
        return mTextView;
    }

    public <T extends View> T $(final int viewResourceId,
                                View.OnClickListener listener) {
        View view = getView(viewResourceId);
        if (view != null)
            view.setOnClickListener(listener);
        return (T) view;
    }

    public <T extends View> T $(int viewResourceId) {
        return (T) getView(viewResourceId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewResourceId) {
        // Lookups are cached per id; only found views are stored, so a missing id is searched
        // again on every call, and nothing here removes an entry.
        View retView = mViewCache.get(viewResourceId);
        if (retView != null) {
            return (T) retView;
        }
        retView = mainView.findViewById(viewResourceId);
        if (retView != null) {
            mViewCache.put(viewResourceId, retView);
        }
        return (T) retView;
    }

    /**
     * The GONE, VISIBLE and INVISIBLE helpers ignore null, so ids absent from the current layout
     * are skipped silently.
     */
    public void GONE(View mView) {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void VISIBLE(View mView) {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }

    }

    public void GONE(int resId) {
        GONE($(resId));
    }

    public void VISIBLE(int resId) {
        VISIBLE($(resId));
    }

    public void INVISIBLE(int resId) {
        View mView = $(resId);
        if (mView != null) {
            mView.setVisibility(View.INVISIBLE);
        }
    }

    public void showToast(String s) {
        // A new Toast is built only when none exists or the message differs from the last one;
        // repeating the same text shows the existing Toast again. Once a toast exists, null or
        // empty text is compared as "".
        if (toast != null) {
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
            if (!s.equals(text)) {
                toast = Toast.makeText(mContext, s, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

        } else {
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
        // A dialog that is already showing is reused and only its message changes; otherwise a new
        // one is created, shown, and then given the custom content layout.
        if (pDialog == null || !pDialog.isShowing()) {
            pDialog = new ProgressDialog(mContext, R.style.ProgressDialogStyle);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.mall_progres_dialog, null);
            pDialog.setContentView(contentView);
        }
        TextView textView = (TextView) pDialog.findViewById(R.id.textView1);
        textView.setText(message);
        // An empty message hides the text line, leaving only the progress layout.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return pDialog;
    }

    public void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
            pDialog.dismiss();
        }
        // Cleared on every call, so the next showProgressDialog builds a fresh dialog.
        pDialog = null;
    }

    public Dialog showProgressDialog(int id) {
        return showProgressDialog(context.getResources().getString(id));
    }

    public void hiddenKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for whichever view has focus in the host activity; nothing happens
        // when no view is focused.
        if (imm.isActive()) {
            if (imm != null) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public View addClickEffect(final View v) {
        // The listener returns true for every event, so the view's own click detection does not
        // run; the click is instead fired through performClick once the release fade ends.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A press fades the view to 30% alpha; a cancel fades it back without a click.
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator.ofFloat(v, "alpha", 1f, 0.3f).start();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.3f,
                                1f);
                        anim.start();
                        anim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.performClick();
                            }
                        });

                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        return v;
    }

    /**
     * Maps view ids to the views found in mainView.
     */
    private SparseArray<View> mViewCache = new SparseArray<View>();

    public View showEmptyView(String toast) {
        return showEmptyView(toast, R.drawable.mall_bad);
    }

    public View showEmptyView(String toast, int img) {
        return showEmptyView(toast, img, false, null);
    }

    public View showEmptyView(String toast, int img, boolean showLoad, Handler.Callback mReload) {
        // The empty view is resolved once: the layout's empty_layout if present, otherwise a
        // detached inflated view that the caller must attach, as RecommendGoodsFragment does
        // through setEmptyView.
        if (mEmptyView == null) {
            mEmptyView = $(R.id.empty_layout);
            if (mEmptyView != null) {
                VISIBLE(mEmptyView);
            } else {
                mEmptyView = LayoutInflater.from(mContext).inflate(
                        R.layout.mall_layout_list_empty_view, null);
            }
        }
        VISIBLE(mEmptyView);
        TextView mTextView = ViewHolder.get(mEmptyView, R.id.empty_toast);
        // An empty toast keeps the text from the previous call.
        if (!TextUtils.isEmpty(toast)) {
            mTextView.setText(toast);
        }
        // A positive image id is drawn above the text; 0 or less removes all drawables, which
        // showLoadView relies on.
        if (img > 0) {
            ViewUtil.setDrawableToTextTop(mContext, img, mTextView);
        } else
            mTextView.setCompoundDrawables(null, null, null, null);
        // AppConfig picks between the frame animation and the plain progress bar; the other
        // indicator is always hidden.
        if (AppConfig.getInstance().isLoadWithAnim()) {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load));
            ImageView anim = ViewHolder.get(mEmptyView, R.id.empty_load_anim);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) anim.getDrawable();
            if (showLoad) {
                VISIBLE(anim);
                mAnimationDrawable.start();
            } else {
                GONE(anim);
                mAnimationDrawable.stop();
            }
        } else {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load_anim));
            ProgressBar emptyLoad = ViewHolder.get(mEmptyView, R.id.empty_load);
            if (showLoad) {
                VISIBLE(emptyLoad);
            } else {
                GONE(emptyLoad);
            }
        }
        View empyReload = ViewHolder.get(mEmptyView, R.id.empty_reload);
        // With a callback, the reload button is shown and each tap passes it a fresh Message;
        // without one, the button is hidden.
        if (mReload != null) {
            VISIBLE(empyReload);
            empyReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mReload.handleMessage(Message.obtain());
                }
            });
        } else {
            GONE(empyReload);
        }
        return mEmptyView;
    }

    public View showLoadView() {
        // The loading state uses image 0, so no drawable appears, the indicator is shown and
        // reload is hidden.
        return showEmptyView("加载中...", 0, true, null);
    }

    public void hideLoadView() {
        // Hides the same view that showEmptyView shows, whether it is in the empty or the loading
        // state.
        GONE(mEmptyView);
    }

    /**
     * Shared by every view of the fragment, so a tap anywhere blocks all isClick checks for the
     * next second.
     */
    private boolean isClick = true;

    /**
     * Returns true at most once per 1000 ms: the first call clears the flag and posts a reset on
     * the passed view. For example, taps at 0 ms and 400 ms give true then false, and a tap at
     * 1100 ms gives true again.
     */
    public boolean isClick(View mView) {
        if (isClick) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = true;
                }
            }, 1000);
            isClick = false;
            return true;
        } else
            return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets setUserVisibleHint ignore calls that arrive before onCreate.
        isCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume can trigger the load; a page hidden at that moment waits for
        // setUserVisibleHint(true).
        if (isFirstResume) {
            if (getUserVisibleHint()) {
                startFirstLoad();
            }
            isFirstResume=false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isCreated){
            return;
        }
        // Becoming visible starts the load only until hasFirstLoad is set; becoming hidden calls
        // endLoad every time.
        if (isVisibleToUser) {
            if (!hasFirstLoad) {
                startFirstLoad();
            }
        } else {
            endLoad();
        }
    }

    /**
     * Subclass overrides must keep setting this flag, by calling super, or every later change to
     * visible repeats startFirstLoad.
     */
    protected void startFirstLoad() {
        this.hasFirstLoad = true;
    }

    /**
     * Empty by default; it is called each time the page becomes hidden after creation.
     */
    protected void endLoad() {

    }
}
