/*
 * Gives fragments toast and loading-dialog helpers that first check the fragment still has an
 * activity, plus an RxPermissions instance made in onCreate. The dialog is created lazily, shown
 * at most once at a time, and dismissed when the fragment is destroyed.
 */
package com.dallavan.baselib.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: toasts, a loading dialog and runtime permissions.
 */
public abstract class BaseFragment extends RxFragment {

    public RxPermissions rxPermissions;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showToast(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            // The application context lets the toast outlive the activity.
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            showToast(getString(resId));
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        // No dialog is shown while detached or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // A second call while the dialog shows keeps the first dialog and its message.
        if (!loadingDialog.isShowing()) {
            loadingDialog.build(getActivity()).show(message);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
