/*
 * Abstract base for the SDK's fragment-based screens. Each created activity is pushed onto a
 * static stack and removed when it is destroyed, which lets finishAll close every open screen at
 * once. It also provides helpers that replace or show fragments keyed by class simple name, start
 * other screens with optional extras, show a loading dialog built on first use, and hide the
 * keyboard on touch down. Subclasses must call super.onCreate first, because that call sets the
 * context, the input method manager and the stack entry.
 */
package com.selsalor.excalibur.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selsalor.excalibur.view.LSeaLoadingDialog;

import java.util.Stack;

public abstract class LSeaBaseActivity extends FragmentActivity {
    protected Context baseContext;
    public static final String EXTRA_MESSAGE = "saber.MESSAGE";
    private InputMethodManager manager;
    /**
     * Static, so it lists the open activities of every subclass across the process. Entries are
     * added in onCreate and dropped in onDestroy.
     */
    private static Stack<Activity> onLineActivityList = new Stack<>();
    private LSeaLoadingDialog dialog = null;
    /**
     * The fragment last shown by smartFragmentReplace. It is hidden at the start of the next call.
     */
    private Fragment currentFragment;

    public void fragmentReplace(int id, Fragment fragment, boolean addToBack) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The tag is the class simple name, so two fragments of the same class share one slot.
        String Tag = fragment.getClass().getSimpleName();
        // If a fragment with this tag is already present, the call does nothing, even when the
        // argument is a different instance.
        if (manager.findFragmentByTag(Tag) == null) {
            ft.replace(id, fragment, Tag);
            // With addToBack set, the back key returns to the previous fragment instead of leaving
            // the screen.
            if (addToBack) {
                ft.addToBackStack(Tag);
            }
            ft.commit();
        }
    }

    public void smartFragmentReplace(int id, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Hiding rather than removing keeps the previous fragment's state, so switching back to it
        // only needs a show.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        String Tag = fragment.getClass().getSimpleName();
        // When the tag is already present, the given instance is shown. This matches the added
        // fragment when the caller reuses the same object for each tag.
        if (manager.findFragmentByTag(Tag) != null) {
            ft.show(fragment);
        } else {
            try {
                ft.add(id, fragment, Tag);
            } catch (IllegalStateException e) {
                ft.show(fragment);
            }
        }
        ft.commit();
        currentFragment = fragment;
    }

    protected static void finishAll() {
        // The size is read once because pop shrinks the stack. Popping from the top finishes the
        // newest screen first.
        int size = onLineActivityList.size();
        for (int i = 0; i < size; i++) {
            Activity result = onLineActivityList.pop();
            result.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        onLineActivityList.push(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An activity already popped by finishAll is no longer in the stack, so this check skips
        // it.
        if (onLineActivityList.contains(this)) {
            onLineActivityList.remove(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
    }


    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * Extras are copied only when a bundle is given.
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> clazz, String message, int code) {
        Intent intent = new Intent(this, clazz);
        // The message is stored under EXTRA_MESSAGE. The started screen's result comes back to
        // onActivityResult with the given code.
        intent.putExtra(EXTRA_MESSAGE, message);
        startActivityForResult(intent, code);
    }

    public void openActivityForResult(Class<?> clazz, String message, int code, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }


    public void openActivityAndCloseThis(Class<?> clazz) {
        // finish runs right after the start, so the new screen takes this one's place.
        openActivity(clazz);
        finish();
    }

    public void openActivityAndCloseThis(Class<?> clazz, Bundle bundle) {
        openActivity(clazz, bundle);
        finish();
    }

    public void showLoading() {
        // The dialog is built once per activity and reused by later calls.
        if (dialog == null)
            dialog = new LSeaLoadingDialog(this);
        dialog.show();
    }

    public void dimessLoading() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * 此处隐藏虚拟键盘
     *
     * @param v 持有焦点的EditText
     */
    public void hidd(EditText v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard tied to v's window however it was opened.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on a press that no view consumed and hides the focused view's keyboard.
        // HIDE_NOT_ALWAYS leaves it open if it was forced open. Default handling still follows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
