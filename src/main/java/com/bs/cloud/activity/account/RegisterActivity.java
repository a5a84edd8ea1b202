/*
 * Registers an account in a chain of server calls driven by two buttons. The get-code button
 * checks the phone's length, asks for an SMS code and starts a countdown on itself. The submit
 * button checks phone, code and password, then sends taskCheckCode, whose success alone starts
 * taskRegister. Each call is a NetClient.post whose listener hides the loading dialog or clears
 * the countdown on failure. A server rejection reuses the same onFaile path. A 506 answer from
 * registration opens AccountValidateActivity with the number, while success closes this screen.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CountDownHelper;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 注册：手机号、短信验证码、密码。验证码通过后提交注册，成功后回到登录页。
 */
public class RegisterActivity extends BaseActivity {
    EditText etPhone, etCode, etPwd;
    TextView tvGetCode, tvSubmit;
    /**
     * Drives tvGetCode's text and look while counting. It is cleared when a code request fails and
     * again in onDestroy.
     */
    CountDownHelper countDownHelper;

    /**
     * 密码须为8位以上，且同时含有数字、小写字母和大写字母
     */
    public static boolean checkPwdSign(String pwd) {
        // String.matches needs the whole string to match, so ".*[0-9].*" means "contains a digit".
        // For example, "Abcdefg1" passes, "abcdefg1" fails for lacking an upper-case letter, and
        // "Ab1" fails on length.
        return pwd != null && pwd.length() >= 8 && pwd.matches(".*[0-9].*")
                && pwd.matches(".*[a-z].*") && pwd.matches(".*[A-Z].*");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("注册");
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
        // By id, et_user holds the phone and et_checknum the code. tv_checkcard is the get-code
        // button and tv_get_checkno is the submit button.
        etPhone = (EditText) findViewById(R.id.et_user);
        etCode = (EditText) findViewById(R.id.et_checknum);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvGetCode = (TextView) findViewById(R.id.tv_checkcard);
        tvSubmit = (TextView) findViewById(R.id.tv_get_checkno);
        // Counts down from 60 on the get-code button, given its two labels, two text colours and
        // two backgrounds.
        countDownHelper = new CountDownHelper(tvGetCode, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange,
                R.drawable.gray_small_round_rect_n);
        EffectUtil.addClickEffect(tvSubmit);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // Only the length is checked, so any 11 characters left after trimming are
                // accepted.
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                getCheckCode(phone);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                // The checks run in order phone, code, password, and only the first failing one is
                // toasted.
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else if (!checkPwdSign(pwd)) {
                    showToast("密码为8位以上数字+大小写字母");
                } else {
                    hideKeyboard();
                    // Registration is not sent here. taskCheckCode sends it only after the server
                    // accepts the code.
                    taskCheckCode(phone, code, pwd);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCheckCode(String phoneNo) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "smsCodeProductRoleUnRegister");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");//应用ID
        params.add(phoneNo);//手机号码
        // All three requests share this shape. The headers name the service and method, and params
        // is the positional argument list.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts when the request is prepared, before any answer. onFaile
                // clears it again.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                if (t.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    showToast(t.getToast());
                    // A server-side rejection goes through the same onFaile as a network failure,
                    // so the countdown is cleared in both cases.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                countDownHelper.clear();
            }
        });
    }

    /**
     * 校验验证码，通过后注册
     */
    private void taskCheckCode(final String phoneNo, String checkCode, final String pwd) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "validateCode");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");//应用ID
        params.add(phoneNo);//手机号码
        params.add(checkCode);//验证码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Boolean> t) {
                dismissLoadingDialog();
                if (t.isSuccess()) {
                    // Only a successful validation continues. It passes on the phone and the
                    // trimmed password captured at the submit click.
                    taskRegister(phoneNo, pwd);
                } else {
                    showToast(t.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void taskRegister(final String phoneNo, String pwd) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registerService");
        header.put("X-Service-Method", "register");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");//应用ID
        params.add(phoneNo);//手机号码
        // The password leaves the device as its MD5 hash rather than as typed.
        params.add(MD5.getMD5(pwd));//密码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                dismissLoadingDialog();
                if (t.isSuccess()) {
                    showToast("注册成功，请登录");
                    // finish returns to whichever screen opened this one.
                    finish();
                } else if (t.getCode() == 506) {
                    // 该手机号已有账号：验证后为其开通本产品
                    showToast(t.getToast());
                    // The number is passed as "phoneNo". This screen is not finished, so going
                    // back returns here.
                    Intent intent = new Intent(baseContext, AccountValidateActivity.class);
                    intent.putExtra("phoneNo", phoneNo);
                    startActivity(intent);
                } else {
                    showToast(t.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing stops the countdown from changing tvGetCode after the screen is gone.
        if (countDownHelper != null)
            countDownHelper.clear();
        super.onDestroy();
    }
}
