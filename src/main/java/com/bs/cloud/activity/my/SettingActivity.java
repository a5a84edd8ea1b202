/*
 * Settings screen that opens the message, about, account-security, service-terms and privacy
 * pages, runs a version check, keeps a privacy checkbox preference and handles logout. onCreate
 * inflates the layout and keeps a LayoutInflater for the logout dialog. findView then binds the
 * views and fills in the version rows and the checkbox, and only after that does setClick attach
 * the listeners. The checkbox and the stored "privacy_name" flag always hold opposite values.
 * Logout goes through a confirmation dialog held in builder, which onDestroy dismisses if one was
 * created.
 */
package com.bs.cloud.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.banner.TextActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.bs.cloud.activity.my.about.AboutActivity;
import com.bs.cloud.activity.my.account.AccountSecurityActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.update.CheckVersionCall;
import com.bs.cloud.update.UpdateInfo;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class SettingActivity extends BaseActivity {


    RelativeLayout layout1;
    RelativeLayout layout3;
    RelativeLayout layout4;
    TextView version;
    TextView tvVersionText;
    RelativeLayout rlInternalversion;
    TextView newV;
    /**
     * mLayoutInflater, builder and viewDialog serve the logout dialog; builder stays null until
     * the first logout tap and is replaced by a new dialog on each tap.
     */
    LayoutInflater mLayoutInflater;
    Dialog builder;
    View viewDialog;
    RelativeLayout rl_account_security;
    RelativeLayout rv_user_service;
    TextView tv_privacy;
    CheckBox cb_system;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This is obtained before setClick runs so the logout listener can inflate the dialog
        // layout.
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
        setClick();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("设置");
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
        layout1 = findViewById(R.id.layout1);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);
        rl_account_security = findViewById(R.id.relativeLayout_account_security);
        rv_user_service = findViewById(R.id.relativeLayout_user_service);
        version = findViewById(R.id.version);
        rlInternalversion = findViewById(R.id.rlInternalversion);
        newV = findViewById(R.id.newV);
        tvVersionText = findViewById(R.id.tvVersionText);
        tv_privacy = findViewById(R.id.textView_user_privacy);
        cb_system = findViewById(R.id.cb_system);
        // Shows the installed version name with a V prefix, for example 1.2.0 is shown as V1.2.0.
        version.setText("V" + AppUtil.getVersionName(this));
        UpdateInfo updateInfo = application.getNewVersion();
        // The new-version marker appears whenever the application holds an UpdateInfo whose
        // version string differs from the installed one, not only when it is higher; a null
        // UpdateInfo or an equal string hides it, and INVISIBLE keeps its layout space.
        if (updateInfo != null && !TextUtils.equals(updateInfo.version, AppUtil.getVersionName(baseContext))) {
            newV.setVisibility(View.VISIBLE);
        } else {
            newV.setVisibility(View.INVISIBLE);
        }
        // The internal version row appears only when Constants.DEBUG is true; GONE removes it from
        // the layout otherwise.
        rlInternalversion.setVisibility(Constants.DEBUG ? View.VISIBLE : View.GONE);
        // The label is a fixed string and is not read from the build.
        tvVersionText.setText("doc-chaoyang-v1.4.9.3-220914.apk");
        // This runs before setClick adds the change listener, so restoring the saved state does
        // not write it straight back.
        setCheckBox();
    }

    void setCheckBox() {
        // Reads privacy_name with a default of true when nothing is stored, so on first launch the
        // box starts unchecked; the cast throws if the stored object is not a Boolean.
        boolean isnon = (boolean) SessionData.getObject(this , "privacy_name",true);
        // A stored true unchecks the box and a stored false checks it; the listener in setClick
        // writes the inverse, so the two stay in step.
        if (isnon) {
            cb_system.setChecked(false);
        }else{
            cb_system.setChecked(true);
        }
    }

    /**
     * Attaches every click and check listener and relies on findView having already bound all
     * these views, which is why onCreate calls it second.
     */
    void setClick() {

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SettingMsgActivity.class);
                startActivity(intent);
            }
        });

        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AboutActivity.class);
                startActivity(intent);
            }
        });
        layout4.setOnClickListener(new View.OnClickListener() {   //软件升级
            @Override
            public void onClick(View v) {
                // Runs a version check that uses the application's store directory.
                new CheckVersionCall(baseContext, ((AppApplication) getApplication()).getStoreDir()).enqueue(true, false);
            }
        });

        rl_account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AccountSecurityActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on each tap and kept in builder so that onDestroy can
                // dismiss the latest one; show is called before the content is set.
                builder = new Dialog(baseContext, R.style.alertDialogTheme);
                builder.show();
                viewDialog = mLayoutInflater.inflate(R.layout.dialog_logout, null);
                // The dialog content is 85 percent of the screen width with wrap-content height,
                // for example 1080 pixels gives 1080*85/100 = 918; multiplying first matters,
                // since 85/100 alone is 0 in integer math.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        AppApplication.getWidthPixels() * 85 / 100,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                builder.setContentView(viewDialog, lp);
                viewDialog.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();


                        // logout() reads the access token while it builds its header, so it must
                        // run before application.clearInfo(); after the server request the mall
                        // config and the app info are cleared, the close action is broadcast and
                        // the login screen is started.
                        logout();
                        AIJKMallconfig.logout(application);
                        application.clearInfo();
                        sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));
                        Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                });
                viewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();

                    }
                });
            }
        });
        rv_user_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, TextActivity.class);
                // TextActivity receives a title, the content from the login_text string resource
                // and an empty advertising extra.
                intent.putExtra("title", "服务协议");
                intent.putExtra("content", getResources().getString(R.string.login_text));
                intent.putExtra("advertising", "");
                startActivity(intent);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(baseContext, WebPrivacyActivity.class);
                // Loads the privacy page from the app's bundled assets through a file URL.
                intent.putExtra("url", "file:///android_asset/rule/privacy.html");
                intent.putExtra("title", "隐私保护协议");
                startActivity(intent);
            }
        });
        cb_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores false and unchecked stores true, the mirror of setCheckBox.
                if (isChecked){
                    SessionData.setObject(baseContext , "privacy_name" , false);
                }else{
                    SessionData.setObject(baseContext , "privacy_name" , true);
                }
            }
        });
    }

    /**
     * Sends a GET to logon/logout with the access token header; all three callbacks are empty, so
     * neither success nor failure changes the local logout steps in the confirm handler.
     */
    private void logout() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.get(baseActivity, "logon/logout", header, NullModel.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel result) {

            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroy() {

        // builder is null if the logout dialog was never opened; dismissing it keeps a dialog
        // window from staying attached to the destroyed activity.
        if (builder != null) {
            builder.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
