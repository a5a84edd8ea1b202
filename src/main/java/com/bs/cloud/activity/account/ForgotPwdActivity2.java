/*
 * Second step of password recovery. It reads the phone number from the launching intent and sends
 * an SMS code request on open and on each tap of the resend view. It mirrors the typed code into
 * six single-character boxes and enables the confirm view once six characters are present. Confirm
 * checks the code with the server, and on success it opens ForgotPwdActivity3 with the same phone
 * number. CountDownHelper holds the resend cooldown: it starts before each send request and is
 * cleared when the request is rejected, fails, or the screen is destroyed.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CountDownHelper;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class ForgotPwdActivity2 extends BaseActivity {
    TextView tv_phone, tv_checkcard, tv_get_checkno;
    TextView tv_checknum0, tv_checknum1, tv_checknum2, tv_checknum3, tv_checknum4, tv_checknum5;
    EditText et_checknum;
    /**
     * Filled from the "phoneNo" intent extra, then used in the prompt text and both requests, and
     * passed on to the next step.
     */
    String phoneNo;

    /**
     * Built at the end of findView, so anything that uses it, including the first getCheckCode
     * call, must run after findView.
     */
    CountDownHelper countDownHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd2);
        // phoneNo must be read before findView, because findView formats it into the prompt text;
        // findView must run before setListener and getCheckCode, because both use the views and
        // countDownHelper it creates.
        phoneNo = getIntent().getStringExtra("phoneNo");
        findView();
        setListener();
        getCheckCode();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tv_checkcard);
        tv_checkcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        et_checknum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change first disables the confirm view and greys it, so it stays disabled
                // unless the text is exactly six characters.
                tv_get_checkno.setEnabled(false);
                tv_get_checkno.setBackgroundResource(R.drawable.gray_small_round_rect);
                char[] mPassword = s.toString().toCharArray();
                // All six boxes are blanked first and then refilled from the start, so deleting
                // characters shrinks the display: with "123" boxes 1 to 3 show 1, 2 and 3, and
                // boxes 4 to 6 are empty.
                for (int i = 0; i < 6; i++) {
                    show(i + 1, 0, false);
                }
                for (int i = 0; i < mPassword.length; i++) {
                    // Indices are 1-based to match show, and each character is parsed as one
                    // digit; indices above 6 match no case in show, so characters past the sixth
                    // are not displayed.
                    show(i+1,Integer.parseInt(String.valueOf(mPassword[i])),true);
                }
                if (s.toString().length() == 6) {
                    tv_get_checkno.setBackgroundResource(R.drawable.small_round_rect_bule);
                    tv_get_checkno.setEnabled(true);
                    // A new click listener is attached each time the length reaches six;
                    // afterwards, the enabled state is what gates clicks.
                    tv_get_checkno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed text is checked again at click time: if it is empty or
                            // not six characters, a toast is shown and nothing is sent.
                            String code = et_checknum.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                showToast("请输入验证码");
                                return;
                            } else if (code.length() != 6) {
                                showToast("验证码格式错误");
                                return;
                            }
                            hideKeyboard();
                            taskCheckCode(phoneNo, code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a 1-based index to the boxes tv_checknum0 through tv_checknum5; a false show blanks the
     * box, and an index outside 1 to 6 does nothing.
     */
    private void show(int index, int value, boolean show) {
        switch (index) {
            case 1:
                if (show) {
                    tv_checknum0.setText(String.valueOf(value));
                } else {
                    tv_checknum0.setText("");
                }
                break;
            case 2:
                if (show) {
                    tv_checknum1.setText(String.valueOf(value));
                } else {
                    tv_checknum1.setText("");
                }
                break;
            case 3:
                if (show) {
                    tv_checknum2.setText(String.valueOf(value));
                } else {
                    tv_checknum2.setText("");
                }
                break;
            case 4:
                if (show) {
                    tv_checknum3.setText(String.valueOf(value));
                } else {
                    tv_checknum3.setText("");
                }
                break;
            case 5:
                if (show) {
                    tv_checknum4.setText(String.valueOf(value));
                } else {
                    tv_checknum4.setText("");
                }
                break;
            case 6:
                if (show) {
                    tv_checknum5.setText(String.valueOf(value));
                } else {
                    tv_checknum5.setText("");
                }
                break;
        }
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.black_text));
        actionBar.setTitle("忘记密码");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.back2;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                finish();
            }
        });
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_checkcard = (TextView) findViewById(R.id.tv_checkcard);
        et_checknum = (EditText) findViewById(R.id.et_checknum);
        et_checknum.addTextChangedListener(new FilterEmoji(et_checknum, baseContext));
        tv_get_checkno = (TextView) findViewById(R.id.tv_get_checkno);

        tv_checknum0 = (TextView) findViewById(R.id.tv_checknum0);
        tv_checknum1 = (TextView) findViewById(R.id.tv_checknum1);
        tv_checknum2 = (TextView) findViewById(R.id.tv_checknum2);
        tv_checknum3 = (TextView) findViewById(R.id.tv_checknum3);
        tv_checknum4 = (TextView) findViewById(R.id.tv_checknum4);
        tv_checknum5 = (TextView) findViewById(R.id.tv_checknum5);
        // The confirm view starts disabled and grey until six characters are entered.
        tv_get_checkno.setEnabled(false);
        tv_get_checkno.setBackgroundResource(R.drawable.gray_small_round_rect);
        tv_phone.setText("请输入" + StringUtil.getPhoneStr(phoneNo) + "手机收到的验证短信");
        // Binds a 60-unit countdown to the resend view, with two label texts, two text colours and
        // two background drawables.
        countDownHelper = new CountDownHelper(tv_checkcard, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange,
                R.drawable.gray_small_round_rect_n);
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // The headers pick the remote service and method; the body is a positional list: app id,
        // then phone number.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "smsCodeProductRoleRegister");
        ArrayList<Object> params = new ArrayList<>();
        params.add("YOUR_APP_ID");//应用ID
        params.add(phoneNo);//手机号码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts in onPrepare, before any response arrives, so it also runs
                // while the request is in flight.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                if (t.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    // A result code of 0 gets the user-not-found message; any other failure code
                    // gets the generic check_input string.
                    if (t.getCode() == 0) {
                        showToast("用户不存在，请注册");
                    } else
                        showToast(R.string.check_input);
                    // On rejection the countdown is cleared so the user can request again without
                    // waiting.
                    countDownHelper.clear();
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
     * phoneNo is final because the anonymous listener below reads it when it opens the next step.
     */
    private void taskCheckCode(final String phoneNo, String checkCode) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "validateCode");
        ArrayList<Object> params = new ArrayList<>();
        params.add("YOUR_APP_ID");//应用ID
        params.add(phoneNo);//手机号码
        params.add(checkCode);//验证码
        // The body adds the entered code after the app id and phone number; only isSuccess decides
        // the outcome, not the Boolean value.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Boolean> t) {
                dismissLoadingDialog();
                // This activity is not finished here, so it stays on the back stack under step 3.
                if (t.isSuccess()) {
                    Intent intent = new Intent(baseContext, ForgotPwdActivity3.class);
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
        // Guarded because the field is assigned only at the end of findView.
        if (countDownHelper != null)
            countDownHelper.clear();
        super.onDestroy();
    }
}
