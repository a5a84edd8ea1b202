/*
 * Acts as the launch screen. It styles the window, shows the app version, then checks a session
 * flag that defaults to true; while the flag is true, a non-cancellable agreement dialog appears
 * before anything else happens. Agreeing stores false and continues into initData, while
 * disagreeing keeps the flag true and exits the app. initData reads the stored "first" preference
 * into stringDate and records the app start; after one second, redirectTo picks the next screen
 * from the login state and that value, then finishes this activity. Clickable spans in the dialog
 * text open the service agreement and the privacy page.
 */
package com.bs.cloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.util.RecorderUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.selverio.healthy.utils.ApiUtils;
import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends Activity {
    AppApplication application;
    /**
     * Holds the "first" preference; only the exact value "1" lets redirectTo skip the guide
     * screen.
     */
    String stringDate;
    /**
     * Opens TextActivity with the service agreement title, the login_text resource as content and
     * an empty advertising extra.
     */
    public View.OnClickListener clickOne = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoadingActivity.this, TextActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("content", getResources().getString(R.string.login_text));
            intent.putExtra("advertising", "");
            startActivity(intent);
        }
    };
    /**
     * Opens the privacy page bundled in the app assets inside WebPrivacyActivity.
     */
    public View.OnClickListener clickTwo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoadingActivity.this, WebPrivacyActivity.class);
            intent.putExtra("url", "file:///android_asset/rule/privacy.html");
            intent.putExtra("title", "隐私保护协议");
            startActivity(intent);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportLolinpop();
        application = (AppApplication) getApplication();
        if ("hcn.huizhou".equals("hcn.chaoyang")) {
            setContentView(R.layout.activity_loading2);
        } else {
            setContentView(R.layout.activity_loading);
        }
        TextView textView = findViewById(R.id.textView_version);
        textView.setText("V" + AppUtil.getVersionName(this));
        // The stored flag defaults to true, so a launch with nothing stored shows the agreement
        // dialog; the value is cast straight to boolean.
        boolean isFirstOpen = (boolean) SessionData.getObject(this, "privacy_name", true);
        if (isFirstOpen) {
            showDialogs();
        } else {
            initData();
        }
    }

    public void initData() {
        // initDate on the application runs before the preference is read and loading starts.
        application.initDate();
        stringDate = TPreferences.getInstance().getStringData("first");
        loadingStart();
    }

    public void supportLolinpop() {
        // When ApiUtils.isLolinpop() reports true, content is laid out behind a status bar that is
        // drawn transparent on API 21 and above; otherwise the window is made full screen, hiding
        // the status bar.
        if (ApiUtils.isLolinpop()) {
            Window window = this.getWindow();
            // 隐藏以后还是显示的布局处理 begin
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar
            // without shifting when the system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 隐藏以后还是显示的布局处理 end
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // 可点击的文字片段，转发点击事件并去掉下划线
    class Clickable extends ClickableSpan {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The span colour is read from the actionbar_bg resource each time the text is drawn.
            ds.setColor(getResources().getColor(R.color.actionbar_bg));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 第一次
     */
    public void showDialogs() {
        // The dialog uses a full-screen style and fills the width while wrapping its height.
        final Dialog builder = new Dialog(this, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.home_dialog_protocol_new, null);
        builder.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //禁止点击外部或返回键关闭
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        TextView textView_title = view.findViewById(R.id.textView_title);
        textView_title.setText(getResources().getString(R.string.login_title_new));
        TextView second = view.findViewById(R.id.protocol_content);
        // A transparent highlight stops the TextView from tinting a span's background while it is
        // pressed.
        second.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.login_text_new));
        // The ranges are fixed character offsets into the login_text_new text, so they must move
        // whenever that string is edited. clickOne covers offsets 117 to 120 and clickTwo covers
        // 124 to 127, with the end excluded.
        spannableStringBuilder.setSpan(new Clickable(clickOne), 117, 121, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new Clickable(clickTwo), 124, 128, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it the
        // spans do not respond.
        second.setMovementMethod(LinkMovementMethod.getInstance());
        second.setText(spannableStringBuilder);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Storing false first means a relaunch skips the dialog and goes straight to
                // initData.
                SessionData.setObject(LoadingActivity.this, "privacy_name", false);
                application.initDate();
                // initData starts the loading path, so the one-second redirect timer begins here.
                initData();
                stringDate = TPreferences.getInstance().getStringData("first");
                if (Constants.DEBUG) {
                    MobclickAgent.setDebugMode(true);
                }

// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
                MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                MobclickAgent.openActivityDurationTrack(false);
            }
        });
        TextView tv_disagree = view.findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Keeping the flag true makes the dialog appear again on the next launch.
                SessionData.setObject(LoadingActivity.this, "privacy_name", true);
                ExitUtil.ExitAppNew(LoadingActivity.this);
            }
        });
        builder.show();
    }

    /**
     * 第二次
     */
    public void showDialogTwo() {
        // Builds the same dialog as showDialogs but with the second title and text and a single
        // span, at offsets 110 to 113, that opens the privacy page. Agreeing here skips the
        // analytics setup done by the first dialog.
        final Dialog builder = new Dialog(this, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.home_dialog_protocol_new, null);
        builder.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //禁止点击外部或返回键关闭
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        TextView textView_title = view.findViewById(R.id.textView_title);
        textView_title.setText(getResources().getString(R.string.login_title_new_two));
        TextView second = view.findViewById(R.id.protocol_content);
        second.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.login_text_new_two));
        spannableStringBuilder.setSpan(new Clickable(clickTwo), 110, 114, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        second.setMovementMethod(LinkMovementMethod.getInstance());
        second.setText(spannableStringBuilder);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                SessionData.setObject(LoadingActivity.this, "privacy_name", false);
                application.initDate();
                initData();
            }
        });
        TextView tv_disagree = view.findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                SessionData.setObject(LoadingActivity.this, "privacy_name", true);
                ExitUtil.ExitAppNew(LoadingActivity.this);
            }
        });
        builder.show();
    }


    /**
     * 启动
     */
    private void loadingStart() {
        // Records the app start with the product from RecorderUtil before the delayed redirect is
        // scheduled.
        RecorderInit.getInstance().appStart(RecorderUtil.getProduct());
        animationStart();
    }

    public void animationStart() {
        // Posting on the decor view runs redirectTo on the main thread after 1000 ms.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectTo();
            }
        }, 1000);
    }

    /**
     * 页面跳转函数
     */
    public void redirectTo() {
        AppApplication iflyApp = (AppApplication) getApplication();
        // There are four outcomes. Logged in with "first" equal to "1" leads to MainTabActivity,
        // and not logged in with "1" leads to LoginActivity. Any other value, including null,
        // leads to NewGuideActivity whatever the login state.
        if (AppApplication.getLoginState()) {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewGuideActivity.class);
                startActivity(intent);
            }
        } else {
            if (!StringUtil.isEmpty(stringDate) && "1".equals(stringDate)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewGuideActivity.class);
                startActivity(intent);
            }
        }
        // Finishing removes the splash screen from the back stack, so pressing back does not
        // return to it.
        finish();
    }

    // 屏蔽按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false without calling super, so Activity's own key
        // handling is bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause to report this screen's sessions to the analytics SDK.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 repeats the loadingStart steps: it records the app start and schedules
        // the redirect.
        if (requestCode == 1) {
            RecorderInit.getInstance().appStart(RecorderUtil.getProduct());
            animationStart();
        }
    }
}
