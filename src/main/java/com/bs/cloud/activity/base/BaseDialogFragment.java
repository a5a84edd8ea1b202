/*
 * Base for dialog fragments that build a centred Dialog from a subclass layout. onCreateDialog
 * inflates layoutId(), hands the view to initView, then sets the window width from dialogWidth().
 * The static instance methods add a fragment through an activity's support fragment manager and
 * commit allowing state loss. dismiss likewise tolerates state loss. The hosting context is cast
 * to BaseActivity on attach.
 */
package com.bs.cloud.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.bs.cloud.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fragment基类
 */

public abstract class BaseDialogFragment extends DialogFragment{

    public BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    /**
     * 绑定显示Dialog
     * @param dialog
     * @param activity
     * @param args
     */
    public static void instance(BaseDialogFragment dialog, FragmentActivity activity, Bundle args){
        if (args != null)
            dialog.setArguments(args);
        // Arguments are set before this check; once the manager is destroyed, no transaction is
        // attempted.
        if (activity.getSupportFragmentManager().isDestroyed())
            return;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name, so two instances of the same class share a tag.
        transaction.add(dialog, dialog.getClass().getSimpleName());
        // Allowing state loss lets this run after the activity saved its state. The add is then
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void instance(BaseDialogFragment dialog, FragmentActivity activity){
        instance(dialog, activity, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through dismissAllowingStateLoss, so it does not fail after state
        // is saved.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(layoutId(), null);
        dialog.setContentView(view);
        // initView runs after setContentView and before the window is sized.
        initView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = dialogWidth();
            window.setAttributes(params);
        }
        return dialog;
    }

    public int dialogWidth(){
        // Defaults to the full screen width; override to narrow the dialog.
        return ViewUtil.getScreenWidth(getContext());
    }

    public View addClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        // Fades to 0.3 alpha on press and back to 1 on release or cancel.
                        // Returning false lets click handling still receive the touch.
                        ObjectAnimator.ofFloat(v, "alpha", 1f, 0.3f).start();
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                    case android.view.MotionEvent.ACTION_CANCEL:
                        ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f).start();
                        break;
                }
                return false;
            }
        });
        return view;
    }

    //---------------------------------Abstract
    protected abstract void initView(View view);

    public abstract int layoutId();


}
