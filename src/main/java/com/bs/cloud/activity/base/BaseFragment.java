/*
 * Base for fragments hosted by BaseActivity. onCreate caches the host activity, application,
 * logged-in user and index data. onActivityCreated marks the fragment as created and registers it
 * with EventBus, which onDestroyView undoes. Once created, visibility changes from
 * setUserVisibleHint go to the abstract startHint and endHint hooks. Helpers drive load-state
 * views through viewHelper, control the keyboard and show short toasts.
 */
package com.bs.cloud.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.model.event.Event;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.dallavan.baselib.widget.loading.LoadViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends com.dallavan.baselib.ui.base.BaseFragment {

    public BaseActivity baseActivity;
    public Context baseContext;
    public AppApplication application;
    /**
     * Subclasses must assign it; until then the load-state helpers do nothing.
     */
    public LoadViewHelper viewHelper;
    public LoginUser loginUser;
    public IndexVo indexInfo;

    //抽象方法
    public abstract void startHint();

    public abstract void endHint();

    /**
     * Set in onActivityCreated; it gates the startHint and endHint calls.
     */
    public boolean isCreated = false;
    public boolean isLoaded = false;
    /**
     * Holds the latest visibility hint even before the fragment is created, so subclasses can read
     * it later.
     */
    public boolean isReceiver = false;

    public View mainView;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isReceiver = isVisibleToUser;
        // Before onActivityCreated only isReceiver is updated. A hint that early never reaches
        // startHint, so a subclass must read isReceiver to catch it.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            startHint();
        } else {
            endHint();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = getActivity();
        // Throws ClassCastException unless the host is a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        application = (AppApplication) getActivity().getApplication();
        loginUser = application.getLoginUser();
        indexInfo = application.getIndexInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        // Pairs with the unregister in onDestroyView. Registration succeeds because event below is
        // a @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载失败，点击重试
     */
    public void showErrorView() {
        showErrorView("加载失败，点击重试");
    }

    public void showErrorView(String message) {
        if (viewHelper != null) {
            viewHelper.showError(message);
        }
    }

    /**
     * 无数据时，点击刷新
     */
    public void showEmptyView() {
        if (viewHelper != null) {
            viewHelper.showEmpty();
        }
    }

    public void showEmptyViewLayoutId(int layoutId) {
        if (viewHelper != null) {
            viewHelper.showEmpty(layoutId);
        }
    }

    /**
     * 正在加载
     */
    public void showLoadingView() {
        if (viewHelper != null) {
            viewHelper.showLoading();
        }
    }

    public void newLoadingView() {
        if (viewHelper != null) {
            viewHelper.newLoading();
        }
    }

    /**
     * 恢复view布局
     */
    public void restoreView() {
        if (viewHelper != null) {
            viewHelper.restore();
        }
    }

    /**
     * Empty main-thread handler for subclasses to override; it also lets registration succeed.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void event(Event event) {
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Returns early when nothing has focus. getActivity() must be non-null, so call this only
        // while attached.
        if ( getActivity().getCurrentFocus() == null||getActivity().getCurrentFocus().getWindowToken() == null) {
            return;
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getActivity() .getWindow().getDecorView().getWindowToken(),
                0);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                getActivity().getWindow().getDecorView(),
                InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void showToast(String message) {
        // Null, empty or whitespace-only messages show nothing. The toast uses the application
        // context rather than the activity.
        if (message != null && !message.trim().equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
