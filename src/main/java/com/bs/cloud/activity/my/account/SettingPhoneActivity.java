/*
 * Changes the account phone number through three server calls made in order. getCheckCode asks for
 * an SMS code for the new number, taskCheckCode checks the entered code, and only if that succeeds
 * does taskUpdatePhone replace the old number with the new one. Each call goes through
 * NetClient.post, with the service id and method in the headers and positional params in the body.
 * On success the number is stored in the application and returned to the caller under "phoneNo".
 */
package com.bs.cloud.activity.my.account;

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
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 更换手机号：新手机号收到的短信验证码通过后提交更换，成功后把新号码以 "phoneNo" 返回。
 */
public class SettingPhoneActivity extends BaseActivity {
    EditText etPhone, etCode;
    TextView tvGetCode, tvSubmit;
    CountDownHelper countDownHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("更换手机号");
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
        etPhone = (EditText) findViewById(R.id.et_user);
        etCode = (EditText) findViewById(R.id.et_checknum);
        tvGetCode = (TextView) findViewById(R.id.tv_checkcard);
        tvSubmit = (TextView) findViewById(R.id.tv_get_checkno);
        // CountDownHelper is built around tvGetCode with 60 and the two code labels. The SMS
        // request's callbacks start it and clear it.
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
                // The number is accepted on length alone: exactly 11 characters after trimming,
                // with no check on the characters themselves.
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
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else {
                    hideKeyboard();
                    taskCheckCode(phone, code);
                }
            }
        });
    }

    private void getCheckCode(String phoneNo) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "smsCodeProductRoleUnRegister");
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");//应用ID
        params.add(phoneNo);//手机号码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts when the request is prepared, before any reply, so the
                // button is held while the request is in flight.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                if (t.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    showToast(t.getToast());
                    // A server refusal goes through onFaile, which clears the countdown just as a
                    // network failure does, so the user can ask again straight away.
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
     * phoneNo is final because the anonymous listener captures it and passes it on to
     * taskUpdatePhone.
     */
    private void taskCheckCode(final String phoneNo, String checkCode) {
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
                    // The update runs only after the code is confirmed. Its own onPrepare shows
                    // the loading dialog again right after this one is dismissed.
                    taskUpdatePhone(phoneNo);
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

    private void taskUpdatePhone(final String phoneNo) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registerService");
        header.put("X-Service-Method", "updatePhoneNo");
        // This is the only one of the three calls that sends the access token.
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.doctor_android");//应用ID
        params.add(application.getUserPhone());//原手机号码
        params.add(phoneNo);//新手机号码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                dismissLoadingDialog();
                if (t.isSuccess()) {
                    showToast("手机号更换成功");
                    // The application's stored number is updated as well, and the same value is
                    // returned on the launching intent.
                    application.setUserPhone(phoneNo);
                    Intent intent = getIntent();
                    intent.putExtra("phoneNo", phoneNo);
                    setResult(RESULT_OK, intent);
                    finish();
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
        // countDownHelper is null only if the screen is destroyed before findView runs. Clearing
        // it ends any running countdown along with the screen.
        if (countDownHelper != null)
            countDownHelper.clear();
        super.onDestroy();
    }
}
