/*
 * Shared base for the app's screens. On creation it caches the application, the logged-in user and
 * the index data, and registers with EventBus; onDestroy undoes the registration. Server status
 * codes passed to handleHttpHeader become a logout broadcast whose title and text come back
 * through loginDiglog. That path shows a dialog that can only be confirmed, which clears the
 * session and opens LoginActivity. One alert dialog slot, alertDialog, backs every showDialog
 * overload. Helpers cover the keyboard, load-state views through viewHelper, view lookup, and an
 * action bar with back and text buttons.
 */
package com.bs.cloud.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.model.event.Event;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.push.PushInfo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.loading.LoadViewHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends com.dallavan.baselib.ui.base.BaseActivity {
    /**
     * Set to this in onCreate so anonymous listeners and subclasses can refer to the activity by
     * its base type.
     */
    public BaseActivity baseActivity;
    public AppApplication application;
    /**
     * Not assigned in this class; subclasses must set it, otherwise showErrorView, showEmptyView,
     * showLoadingView and restoreView do nothing.
     */
    public LoadViewHelper viewHelper;
    /**
     * Captured once in onCreate, together with indexInfo; this class never reads either of them
     * again.
     */
    public LoginUser loginUser;
    public IndexVo indexInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        application = (AppApplication) getApplication();
        loginUser = application.getLoginUser();
        indexInfo = application.getIndexInfo();
        // Registration succeeds because this class declares the @Subscribe method event, and
        // EventBus rejects a subscriber with none. The matching unregister is in onDestroy, so a
        // subclass that skips super.onDestroy stays registered.
        EventBus.getDefault().register(this);
        rxPermissions.setLogging(true);
    }

    //抽象方法
    public abstract void findView();

    @Override
    public void handleHttpHeader(Intent intent) {
        if (intent == null) {
            return;
        }
        // The status code arrives as the string extra code. 503 means the account logged in on
        // another device, and 409 and 404 both mean the login expired; each of these broadcasts
        // the SSO logout action with des and title extras. 504 only shows a failure toast, and any
        // other code, or a missing one, is ignored.
        String reseponseCode = intent.getStringExtra("code");
        if ("503".equals(reseponseCode)) {
            // A fresh intent replaces the incoming one, so only the two extras travel with the
            // logout broadcast.
            intent = new Intent(
                    getSSOLoginAction());
            intent.putExtra("des", "您的账号在其他设备上登陆,请重新登录!");
            intent.putExtra("title", "提示");
            sendBroadcast(intent);
        } else if ("409".equals(reseponseCode)) {
            intent = new Intent(getSSOLoginAction());
            intent.putExtra("des", "您的账号登录信息已过期,请重新登录!");
            intent.putExtra("title", "提示");
            sendBroadcast(intent);
        } else if ("404".equals(reseponseCode)) {
            intent = new Intent(getSSOLoginAction());
            intent.putExtra("des", "您的账号登录信息已过期,请重新登录!");
            intent.putExtra("title", "提示");
            sendBroadcast(intent);
        } else if ("504".equals(reseponseCode)) {
            showToast(R.string.request_fail);
        }
    }

    @Override
    public void loginDiglog(Intent intent) {
        // Rebuilds a PushInfo from the des and title extras set in handleHttpHeader, so this path
        // and the push path share logout. The intent must be non-null here, unlike in
        // handleHttpHeader.
        PushInfo info = new PushInfo();
        info.description = intent.getStringExtra("des");
        info.title= intent.getStringExtra("title");

        logout(info);
    }

    /**
     * 返回操作
     */
    public void back() {
        // The keyboard is hidden before finish, while the focused view still has its window token.
        hideKeyboard();
        finish();
    }

    /**
     * 显示弹窗
     */
    public void showDialog(String title, String content, String btn_left_txt, String btn_right_txt,
                           final View.OnClickListener rightOnclick, final View.OnClickListener leftOnclick) {
        // Delegates with no info line and a non-cancelable dialog. rightOnclick runs on the button
        // labelled btn_left_txt, and leftOnclick on the one labelled btn_right_txt.
        showDialog(baseContext, title, content, null, btn_left_txt, btn_right_txt, rightOnclick, leftOnclick, false);
    }
    public void showDialog(String title, String content, 
                           final View.OnClickListener rightOnclick, final View.OnClickListener leftOnclick) {
        showDialog(baseContext, title, content, null,"确认", "取消", rightOnclick, leftOnclick, false);
    }

    /**
     * 显示弹窗
     */
    public void showDialog(String title, String content, final View.OnClickListener sureOnclick) {
        showDialog(baseContext, title, content, null,"确认", "取消", sureOnclick, null, false);
    }

    public void showDialog(String title, String content, final View.OnClickListener sureOnclick, boolean isShowLelOn) {
        // An empty second label hides that button. With isShowLelOn false, only the confirm button
        // shows, and back or an outside tap cannot close the dialog.
        showDialog(baseContext, title, content, null,"确认", isShowLelOn?"取消":"", sureOnclick, null, false);
    }

    public void showDialog(String title, String content,  final String info, final View.OnClickListener sureOnclick, boolean isShowLelOn) {
        showDialog(baseContext, title, content, info,"确认", isShowLelOn?"取消":"", sureOnclick, null, false);
    }

    /**
     * Single dialog slot shared by every showDialog overload and dismissAlertDialog; each new
     * dialog overwrites it.
     */
    private Dialog alertDialog;

    /**
     * 显示弹窗
     */
    public void showDialog(Context context, String title, String content, String info, String btn_left_txt, String btn_right_txt,
                           final View.OnClickListener rightOnclick, final View.OnClickListener leftOnclick, boolean cancel) {
        //如果已经弹出，则不重复弹出
        if (alertDialog != null && alertDialog.isShowing()) {
            // A request that arrives while a dialog is showing is dropped, not queued, so its
            // callbacks never run.
            return;
        }
        alertDialog = new Dialog(context, R.style.alertDialogTheme);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        //确定父布局宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        //dialog设置属性
        alertDialog.setCancelable(cancel);
        // cancel controls both back-key and outside-touch dismissal; every overload above passes
        // false.
        alertDialog.setCanceledOnTouchOutside(cancel);
        // The content width is 85% of the screen width from AppApplication, in integer math: a
        // 1080-pixel screen gives 1080*85/100 = 918. The height wraps the content.
        alertDialog.setContentView(layout, params);
        // tv_confirm shows btn_left_txt and runs rightOnclick; tv_cancel shows btn_right_txt and
        // runs leftOnclick.
        TextView btn_left = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView btn_right = (TextView) layout.findViewById(R.id.tv_cancel);

        EffectUtil.addClickEffect(btn_left);
        EffectUtil.addClickEffect(btn_right);

        // The divider appears only when both labels are non-empty. With an empty first label,
        // tv_confirm keeps its layout text; with an empty second label, tv_cancel is hidden below.
        if (!TextUtils.isEmpty(btn_left_txt) && !TextUtils.isEmpty(btn_right_txt)) {
           layout.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(btn_left_txt)) {
            btn_left.setText(btn_left_txt);
        }
        //点击事件监听
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only after the callback returns. A callback that calls
                // showDialog is therefore refused by the showing check at the top.
                if (rightOnclick != null) {
                    rightOnclick.onClick(v);
                    dismissAlertDialog();
                } else {
                    dismissAlertDialog();
                }
            }
        });

        if (!TextUtils.isEmpty(btn_right_txt)) {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(btn_right_txt);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftOnclick != null) {
                    leftOnclick.onClick(v);
                    dismissAlertDialog();
                } else {
                    dismissAlertDialog();
                }
            }
        });
        // Looked up on the dialog after setContentView; each view is hidden when its text is null
        // or empty.
        TextView mTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView mContent = (TextView) alertDialog.findViewById(R.id.tv_content);
        TextView mUserPhone = (TextView) alertDialog.findViewById(R.id.tv_info);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info)) {
            mUserPhone.setVisibility(View.VISIBLE);
            mUserPhone.setText(info);
        } else {
            mUserPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(content);
        } else {
            mContent.setVisibility(View.GONE);
        }
        alertDialog.show();
    }

    public void dismissAlertDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters and dismisses the dialog before super.onDestroy, so the dialog is not left
        // attached to the finishing window.
        EventBus.getDefault().unregister(this);
        dismissAlertDialog();
        ExitUtil.clear();
        super.onDestroy();
    }

    /**
     * 得到弹窗宽度
     */
    public int getDialogWidth() {
        // 75% of the screen width in integer math: 1080 gives 1080*75/100 = 810.
        return AppApplication.getWidthPixels() * 75 / 100;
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

    /**
     * 正在加载
     */
    public void showLoadingView() {
        if (viewHelper != null) {
            viewHelper.showLoading();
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
     * Empty default handler. It lets EventBus registration succeed and gives subclasses a
     * main-thread hook to override for Event posts.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void event(Event event) {
    }

    /**
     * 从广播通知
     *
     * @param message
     */
    void logout(PushInfo message) {
        // A null message shows nothing.
        if (message == null) {
            return;
        }
        // Uses the non-cancelable overload with the cancel button hidden, so the user can only
        // confirm. The dialog closes after the listener below finishes.
        showDialog(message.title, message.description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearInfo runs before the close broadcast and before LoginActivity starts. The
                // broadcast uses the same action string that getCloseAction returns.
                application.clearInfo();
                // 顺便关闭其他页面
                sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));
                // 跳转至登录页
                Intent intent = new Intent(baseContext, LoginActivity.class);
                startActivity(intent);
            }
        }, false);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // With no focused view holding a window token there is nothing to hide; otherwise the
        // decor view's token is used.
        if (getCurrentFocus()==null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }


    /**
     * 显示软键盘
     */
    public void showKeyboard(EditText editText) {
        // Focus is requested first so the input method targets this field.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the loading dialog shows finishes the whole activity and returns false
        // without passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingDialogShowing()) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so each resume and pause of this screen is
        // reported to Umeng analytics after the matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getSSOLoginAction() {
        // Senders and receivers must use identical action strings; the close action is also
        // written out literally in logout.
        return "com.bs.cloud.doc.chaoyang.logout.action";
    }

    @Override
    public String getHttpHeaderAction() {
        return "com.bs.cloud.doc.chaoyang.http.header.action";
    }

    @Override
    public String getCloseAction() {
        return "com.bs.cloud.doc.chaoyang.close.action";
    }

    public TextView setText(int id, String string){
        // findViewById returns null for an id not in the current layout, which makes tv.setText
        // throw. The id must also name a TextView or a subclass.
        TextView tv = (TextView) findViewById(id);
        tv.setText(string);
        return tv;
    }

    public String getTextStr(int id){
        return ((TextView) findViewById(id)).getText().toString();
    }

    /**
     * Attaches one listener to every listed id; an empty ids array does nothing.
     */
    public void $(View.OnClickListener l, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(l);
        }
    }

    public <T extends View> T $(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned,
        // not here.
        return (T) findViewById(id);
    }

    public BaseActivity findActionBarWithBack(String title) {
        // findActionBar runs first so actionBar is set before the title and back action are
        // applied. Returns this for chaining.
        findActionBar();
        actionBar.setTitle(title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        return this;
    }

    public BaseActivity getRight(final String btnTxt, final View.OnClickListener clickListener) {
        // Needs actionBar already set, for example by findActionBarWithBack, so call that first.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public String getText() {
                return btnTxt;
            }

            @Override
            public void performAction(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void postImageView(ImageView iv) {

            }

            @Override
            public void postTextView(TextView tv) {
                tv.setTextColor(ContextCompat.getColor(baseContext, R.color.colorPrimary));
                tv.setBackgroundResource(R.drawable.ripple_gray);
                // The listener returns false and leaves the touch unconsumed, so the view's own
                // click handling still receives it.
                tv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }

        });
        return this;
    }

    @Override
    public int getActionBarActionColor() {
        // These three return color resource ids, not color values.
        return R.color.actionbar_bg;
    }

    @Override
    public int getActionBarTitleColor() {
        return R.color.black_text;
    }

    @Override
    public int getActionBarBg() {
        return R.color.white;
    }

}
