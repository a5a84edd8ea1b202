/*
 * Changes the user's password in one of two modes chosen by the "type" extra. "login" works with
 * the phone number from the "phone" extra and posts positional parameters to a registerService
 * jsonRequest. Any other value uses the signed-in user's access token and the logon/changepwd
 * endpoint. Each of the three input fields pairs with a clear icon that a text watcher shows only
 * while the field has text. checkPwd verifies the original password with the server when its field
 * loses focus, and on submit validate runs local checks before the mode's submit method sends MD5
 * hashes of both passwords.
 */
package com.bs.cloud.activity.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.account.RegisterActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class SettingPwdActivity extends BaseActivity {

    @BindView(R.id.old)
    EditText old;
    @BindView(R.id.oldclear)
    ImageView oldclear;
    @BindView(R.id.newpwd)
    EditText newpwd;
    @BindView(R.id.newclear)
    ImageView newclear;
    @BindView(R.id.editText_sure_pwd)
    EditText surepwd;
    @BindView(R.id.imageView_pwd_clear)
    ImageView sureclear;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    /**
     * Mode from the intent: "login" selects phoneNo and submitLogin, and anything else selects the
     * account phone and submitCall.
     */
    private String type;
    /**
     * Taken from the "phone" extra and read only in login mode.
     */
    private String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        // Binding must happen before findView and setListener, because both use the annotated
        // fields.
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");
        phoneNo = getIntent().getStringExtra("phone");

        findView();
        setListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.edit_pwd));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
    }

    private void setListener() {
        old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The server check runs only when focus leaves the field, so typing does not send
                // one request per keystroke.
                if (!hasFocus) {
                    checkPwd(old.getText().toString().trim());
                }
            }
        });
        //原密码清除按钮
        old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field's width does not
                // jump as the icon toggles; the same pattern repeats for the other two fields.
                if (old.getText().toString().length() == 0) {
                    oldclear.setVisibility(View.INVISIBLE);
                } else {
                    oldclear.setVisibility(View.VISIBLE);

                }
            }
        });
        oldclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old.setText("");
            }
        });
        //新密码清除按钮
        newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newpwd.getText().toString().length() == 0) {
                    newclear.setVisibility(View.INVISIBLE);
                } else {
                    newclear.setVisibility(View.VISIBLE);

                }
            }
        });
        newclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newpwd.setText("");
            }
        });
        //确认密码清除按钮
        surepwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (surepwd.getText().toString().length() == 0) {
                    sureclear.setVisibility(View.INVISIBLE);
                } else {
                    sureclear.setVisibility(View.VISIBLE);

                }
            }
        });
        sureclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surepwd.setText("");
            }
        });

        // validate stops at the first failing check, so at most one toast appears, and no request
        // is sent unless every check passes.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    if (type.equals("login")) {
                        submitLogin(old.getText().toString().trim(), newpwd.getText().toString().trim());
                    } else {
                        submitCall(old.getText().toString().trim(), newpwd.getText().toString().trim());
                    }
                }
            }
        });

        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取InputMethodManager，隐藏软键盘
                InputMethodManager manager = ((InputMethodManager) SettingPwdActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE));
                if (SettingPwdActivity.this.getCurrentFocus() != null) {
                    if (SettingPwdActivity.this.getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(SettingPwdActivity.this.getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                return false;
            }
        });

    }

    /**
     * Authenticated change for a signed-in user: the access token goes in the header and both
     * passwords are MD5-hashed before sending.
     */
    private void submitCall(String old, String newStr) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Access-Token", application.getAccessToken());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("originalPwd", MD5.getMD5(old));
        params.put("newPwd", MD5.getMD5(newStr));
        NetClient.post(baseActivity, "logon/changepwd", heads, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("密码修改成功");
                    finish();
                } else {
                    // Server code 501 is reported as a wrong original password; any other failure
                    // shows the server's own toast text.
                    if (result.getCode() == 501) {
                        showToast("原密码错误");
                    } else {
                        showToast(result.getToast());
                    }
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only closes the loading dialog and shows no message.
                dismissLoadingDialog();
            }
        });

    }

    private boolean validate() {
        // Checks run in this order: original present, new present, new passes RegisterActivity's
        // rule, new differs from original, and confirmation matches new.
        if (TextUtils.isEmpty(old.getText().toString().trim())) {
            old.requestFocus();
            showToast("原密码为空，请输入");
            return false;
        }
        final String pwdStr = newpwd.getText().toString();
        if (TextUtils.isEmpty(newpwd.getText().toString().trim())) {
            newpwd.requestFocus();
            showToast("新密码为空，请输入");
            return false;
        } else if (!RegisterActivity.checkPwdSign(pwdStr)) {
            newpwd.requestFocus();
            showToast("新密码为8位以上数字+大小写字母");
            return false;
        } else if (TextUtils.equals(old.getText().toString().trim(), newpwd.getText().toString().trim())) {
            newpwd.requestFocus();
            showToast("原密码不能与新密码相同，请输入");
            return false;
        } else if (!TextUtils.equals(newpwd.getText().toString().trim(), surepwd.getText().toString().trim())) {
            surepwd.requestFocus();
            showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Asks the server whether pwd is the current password. The list is positional: phone, MD5 of
     * pwd, then an empty string. The phone is phoneNo in login mode and the account phone
     * otherwise.
     */
    private void checkPwd(String pwd) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.registerService");
        heads.put("X-Service-Method", "VerificationPwd");
        heads.put("X-Service-Encrypt", "true");

        ArrayList<String> params = new ArrayList<>();
        if (type.equals("login")) {
            params.add(phoneNo);
        } else {
            params.add(application.getUserPhone());
        }
        params.add(MD5.getMD5(pwd));
        params.add("");
        NetClient.post(baseActivity, "*.jsonRequest", heads, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // A match comes back as the string "true"; any other data shows the
                    // wrong-original-password toast, and a failed result shows the server's toast
                    // instead.
                    if (!result.data.equals("true")) {
                        showToast("原密码错误");
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Login-mode change. The positional list is the fixed identifier string, phoneNo, MD5 of the
     * old password and MD5 of the new one, and the order must stay as built.
     */
    private void submitLogin(String old, String newStr) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.registerService");
        heads.put("X-Service-Method", "validatePwds");
        heads.put("X-Service-Encrypt", "true");

        ArrayList<String> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");
        params.add(phoneNo);
        params.add(MD5.getMD5(old));
        params.add(MD5.getMD5(newStr));
        NetClient.post(baseActivity, "*.jsonRequest", heads, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // Data "1" means success: the close broadcast is sent and LoginActivity opens
                    // with phoneNo passed along. "2" means a wrong original password, and any
                    // other value shows nothing.
                    if (result.data.equals("1")) {
                        showToast("密码设置成功");
                        sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));
                        Intent intent = new Intent(baseContext, LoginActivity.class);
                        intent.putExtra("phoneNo", phoneNo);
                        startActivity(intent);
                    } else if (result.data.equals("2")) {
                        showToast("原密码错误");
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure only dismisses the loading dialog.
                dismissLoadingDialog();
            }
        });
    }
}
