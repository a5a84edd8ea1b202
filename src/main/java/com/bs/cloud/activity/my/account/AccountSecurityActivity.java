/*
 * Shows the account screen with three rows: set password, rebind phone and cancel account.
 * findView looks the rows up and setClickList wires each one, so findView must run first. The
 * password row opens SettingPwdActivity in "setting" mode. The phone row starts
 * SettingPhoneActivity for a result, which onActivityResult writes back into the phone label. The
 * cancellation row opens a confirm dialog; confirming fires a logout request, clears local session
 * state, sends the close broadcast and opens the login screen.
 */
package com.bs.cloud.activity.my.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

public class AccountSecurityActivity extends BaseActivity {

    private RelativeLayout rl_set_pwd;
    private RelativeLayout rl_bind_phone;
    private RelativeLayout rl_cancellation;
    private TextView tv_phone_num;
    /**
     * builder and viewDialog are rebuilt on every click of the cancellation row, and the dialog's
     * inner listeners reach them through these fields.
     */
    Dialog builder;
    View viewDialog;
    /**
     * Set once in onCreate and used only to inflate the cancellation dialog's layout.
     */
    LayoutInflater mLayoutInflater;

    /**
     * Request code matched in onActivityResult; a result carrying any other code is ignored.
     */
    private static final int REQUEST_PHONE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        // The inflater is fetched once here and kept for every later dialog.
        mLayoutInflater = (LayoutInflater) getSystemService(getBaseContext().LAYOUT_INFLATER_SERVICE);

        // Order matters: setClickList attaches listeners to the views that findView assigns, so
        // reversing these calls would leave the fields null.
        findView();
        setClickList();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("注销账号");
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

        rl_set_pwd = findViewById(R.id.relativeLayout_set_pwd);
        rl_bind_phone = findViewById(R.id.relativeLayout_bind_phone);
        rl_cancellation = findViewById(R.id.relativeLayout_cancellation);
        tv_phone_num = findViewById(R.id.tv_phone_num);

        // The phone row is removed from layout entirely (GONE, taking no space) unless the build
        // flag allows changing the phone.
        rl_bind_phone.setVisibility(BuildConfigUtil.isChangePhone ? View.VISIBLE : View.GONE);

        // The label starts from the phone held by application; onActivityResult replaces it after
        // a successful change.
        tv_phone_num.setText(CommonUtil.getPhoneStr(application.getUserPhone()));
    }

    public void setClickList() {
        rl_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(baseContext, SettingPwdActivity.class);
                // "setting" sends SettingPwdActivity down its logon/changepwd path, since only
                // "login" selects the other path there.
                it.putExtra("type", "setting");
                startActivity(it);
            }
        });

        rl_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(baseContext, SettingPhoneActivity.class);
                startActivityForResult(it, REQUEST_PHONE);
            }
        });

        rl_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new Dialog(baseContext, R.style.alertDialogTheme);
                builder.show();
                viewDialog = mLayoutInflater.inflate(R.layout.dialog_account_security, null);
                // The dialog is 85 percent of screen width in integer pixels, multiplying before
                // dividing so 85/100 is not truncated to zero; for example 1080 px gives
                // 1080*85/100 = 918.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                builder.setContentView(viewDialog, params);// 设置加载的布局视图
                viewDialog.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        // logout builds its header from the current access token synchronously, so
                        // it runs before clearInfo. Its reply is ignored, so local sign-out goes
                        // ahead whether or not the server call succeeds.
                        logout();
                        AIJKMallconfig.logout(application);
                        application.clearInfo();
                        sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));//退出登录
                        Intent it = new Intent(AccountSecurityActivity.this, LoginActivity.class);
                        startActivity(it);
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
    }

    /**
     * Fire-and-forget logout: the token goes in the X-Access-Token header and all three callbacks
     * are empty.
     */
    private void logout() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Access-Token", application.getAccessToken());

        NetClient.get(baseActivity, "logon/logout", heads, NullModel.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel result) {

            }

            @Override
            public void onFaile(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the phone screen updates the label; a cancelled screen leaves the
        // old number shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHONE:
                    String phoneNo = data.getStringExtra("phoneNo");
                    tv_phone_num.setText(CommonUtil.getPhoneStr(phoneNo));
                    break;
            }
        }
    }
}
