package com.dallavan.baselib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.dallavan.baselib.R;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: the title bar, toasts, the loading dialog, runtime permissions, and
 * the app-wide broadcasts. While the screen is in front it hands the HTTP header action to
 * {@link #handleHttpHeader} and the single-sign-on logout action to {@link #loginDiglog}; the close
 * action finishes every open screen.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public Context baseContext;
    public DallavanActionBar actionBar;
    public RxPermissions rxPermissions;

    private LoadingDialog loadingDialog;

    private final BroadcastReceiver frontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getHttpHeaderAction())) {
                handleHttpHeader(intent);
            } else if (TextUtils.equals(intent.getAction(), getSSOLoginAction())) {
                loginDiglog(intent);
            }
        }
    };

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        rxPermissions = new RxPermissions(this);
        if (getCloseAction() != null) {
            registerAppReceiver(closeReceiver, new IntentFilter(getCloseAction()));
        }
    }

    /**
     * Registers a receiver of the app's own broadcasts. From API 33 it is registered as not
     * exported, so broadcasts from other apps are not delivered to it.
     */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        if (getHttpHeaderAction() != null) {
            filter.addAction(getHttpHeaderAction());
        }
        if (getSSOLoginAction() != null) {
            filter.addAction(getSSOLoginAction());
        }
        registerAppReceiver(frontReceiver, filter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(frontReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (getCloseAction() != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Finds the layout's title bar (id actionbar) and gives it the screen's colours.
     */
    public void findActionBar() {
        actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
        if (actionBar == null) {
            return;
        }
        if (getActionBarBg() != 0) {
            actionBar.setBackGround(ContextCompat.getColor(this, getActionBarBg()));
        }
        if (getActionBarTitleColor() != 0) {
            actionBar.setTitleColor(ContextCompat.getColor(this, getActionBarTitleColor()));
        }
        if (getActionBarActionColor() != 0) {
            actionBar.setActionTextColor(ContextCompat.getColor(this, getActionBarActionColor()));
        }
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * Shows the loading dialog with message (or its default text); one dialog per screen.
     */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.build(this).show(message);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Called with the HTTP header broadcast (its "code" extra) while this screen is in front.
     */
    public abstract void handleHttpHeader(Intent intent);

    /**
     * Called with the logout broadcast while this screen is in front.
     */
    public abstract void loginDiglog(Intent intent);

    public abstract String getSSOLoginAction();

    public abstract String getHttpHeaderAction();

    public abstract String getCloseAction();

    /**
     * Colour resources of the title bar's actions, title and background; 0 keeps its own.
     */
    public abstract int getActionBarActionColor();

    public abstract int getActionBarTitleColor();

    public abstract int getActionBarBg();
}
