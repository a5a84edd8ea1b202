/*
 * Shows a screen that asks for the SMS code sent to the phone number passed in as the "phoneNo"
 * extra, and sends a request for that code as soon as the screen opens. Each edit of the code
 * field copies the typed digits into six separate boxes. The submit view is enabled only when
 * exactly six characters are entered. Submitting posts the phone number and code. On success the
 * screen sends a broadcast and opens LoginActivity. A CountDownHelper on the resend button is
 * started when a code request begins and is cleared on failure, on an empty reply and on destroy,
 * so findView must create it before getCheckCode runs.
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
import java.util.List;

public class AccountValidateActivity extends BaseActivity {

    DallavanActionBar actionBar;

    /**
     * Read from the launching intent. It is shown in the header text and sent in both the code
     * request and the validate request.
     */
    String phoneNo;
    TextView tvPhone, tvCheckcard, tvValidate;

    EditText etChecknum;

    /**
     * Drives the resend button tvCheckcard. It is created in findView, and getCheckCode's
     * onPrepare calls start on it, so it must exist before the first request.
     */
    CountDownHelper countDownHelper;

    /**
     * Digit boxes 1 to 6 used by show map to tv_checknum0 to tv_checknum5 in order.
     */
    TextView tv_checknum0, tv_checknum1, tv_checknum2, tv_checknum3, tv_checknum4, tv_checknum5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_validate);

        actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCheckcard = (TextView) findViewById(R.id.tv_checkcard);
        etChecknum = (EditText) findViewById(R.id.et_checknum);
        tvValidate = (TextView) findViewById(R.id.tv_get_checkno);

        tv_checknum0 = (TextView) findViewById(R.id.tv_checknum0);
        tv_checknum1 = (TextView) findViewById(R.id.tv_checknum1);
        tv_checknum2 = (TextView) findViewById(R.id.tv_checknum2);
        tv_checknum3 = (TextView) findViewById(R.id.tv_checknum3);
        tv_checknum4 = (TextView) findViewById(R.id.tv_checknum4);
        tv_checknum5 = (TextView) findViewById(R.id.tv_checknum5);

        // Read before findView, because findView formats it into tvPhone and both network calls
        // send it.
        phoneNo = getIntent().getStringExtra("phoneNo");

        // findView has to run before getCheckCode, because it creates countDownHelper, which the
        // request's onPrepare uses.
        findView();
        setListener();
        // A code is requested right away on open, so the user does not have to tap resend first.
        getCheckCode();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvCheckcard);
        tvCheckcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckCode();
            }
        });
        // The emoji filter is added before the digit-mirroring watcher, so it is registered first
        // on the same field.
        etChecknum.addTextChangedListener(new FilterEmoji(etChecknum, baseContext));
        etChecknum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is disabled again on every edit. It comes back only at exactly six
                // characters, so deleting one digit disables it.
                tvValidate.setEnabled(false);
                tvValidate.setBackgroundResource(R.drawable.gray_small_round_rect);
                char[] codeCharArray = s.toString().toCharArray();

                // All six boxes are blanked first so removed characters do not stay visible. For
                // example, going from "1234" to "123" leaves box 4 empty.
                for (int i = 0; i < 6; i++) {
                    show(i + 1, 0, false);
                }

                // Each character is parsed as an int and shown in box i+1. For example, "507" puts
                // 5, 0 and 7 in boxes 1 to 3. Characters past the sixth reach the default branch
                // of show and change nothing.
                for (int i = 0; i < codeCharArray.length; i++) {
                    show(i + 1, Integer.parseInt(String.valueOf(codeCharArray[i])), true);
                }

                // The length check uses the raw text, before trimming.
                if (s.toString().length() == 6) {
                    tvValidate.setEnabled(true);
                    tvValidate.setBackgroundResource(R.drawable.small_round_rect_bule);

                    // A new click listener is attached each time the length reaches six, replacing
                    // the previous one. On click it re-checks the trimmed text before calling
                    // validate.
                    tvValidate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String checkNoStr = etChecknum.getText().toString().trim();
                            if (TextUtils.isEmpty(checkNoStr)) {
                                showToast("请输入验证码");
                            } else if (checkNoStr.length() != 6) {
                                showToast("验证码格式错误");
                            } else {
                                validate();
                            }
                        }
                    });
                }
            }
        });
    }

    // 填写验证码方框
    private void show(int boxNum, int code, boolean isShow) {
        // boxNum picks one of the six boxes. With isShow false the box is blanked. Any boxNum
        // outside 1 to 6 is ignored.
        switch (boxNum) {
            case 1:
                if (isShow) {
                    tv_checknum0.setText(String.valueOf(code));
                } else {
                    tv_checknum0.setText("");
                }
                break;
            case 2:
                if (isShow) {
                    tv_checknum1.setText(String.valueOf(code));
                } else {
                    tv_checknum1.setText("");
                }
                break;
            case 3:
                if (isShow) {
                    tv_checknum2.setText(String.valueOf(code));
                } else {
                    tv_checknum2.setText("");
                }
                break;
            case 4:
                if (isShow) {
                    tv_checknum3.setText(String.valueOf(code));
                } else {
                    tv_checknum3.setText("");
                }
                break;
            case 5:
                if (isShow) {
                    tv_checknum4.setText(String.valueOf(code));
                } else {
                    tv_checknum4.setText("");
                }
                break;
            case 6:
                if (isShow) {
                    tv_checknum5.setText(String.valueOf(code));
                } else {
                    tv_checknum5.setText("");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void findView() {
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.black_text));
        actionBar.setTitle("验证");
        // The back icon only finishes this screen and makes no request.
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
        // Submit starts disabled and gray until the text watcher sees six characters.
        tvValidate.setEnabled(false);
        tvValidate.setBackgroundResource(R.drawable.gray_small_round_rect);
        tvPhone.setText("请输入" + StringUtil.getPhoneStr(phoneNo) + "手机收到的验证短信");

        // The 60, the two labels, the two colours and the two drawables are handed to
        // CountDownHelper, which controls tvCheckcard from then on.
        countDownHelper = new CountDownHelper(tvCheckcard, 60, "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange,
                R.drawable.gray_small_round_rect_n);
    }

    /**
     * Posts to the "*.jsonRequest" path, with the service chosen by the two X-Service headers and
     * the params list in order: app identifier, then phone number.
     */
    private void getCheckCode() {
        //创建网络请求，并且请求
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "smsCodeProductRoleUnRegister");
        List<Object> params = new ArrayList<Object>();
        params.add("hcn.chaoyang.doctor_android");
        params.add(phoneNo);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The countdown starts when the request is prepared, before any reply, so
                // resending is held back while the request is in flight.
                countDownHelper.start();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                // Three outcomes. A success with data shows a sent toast. A success with an empty
                // body clears the countdown and shows check_input. A failure shows the server's
                // toast, then reuses onFaile to clear the countdown.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        showToast("已成功发送短信");
                    } else {
                        countDownHelper.clear();
                        showToast(R.string.check_input);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                countDownHelper.clear();
            }
        });
    }

    /**
     * Sends the same app identifier and phone number as getCheckCode, plus the trimmed code, to a
     * separate service method.
     */
    private void validate() {
        //创建网络请求，并且请求
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "exportProduceRole");
        List<Object> params = new ArrayList<Object>();
        params.add("hcn.chaoyang.doctor_android");
        params.add(phoneNo);
        params.add(etChecknum.getText().toString().trim());
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                // The loading dialog opened here is dismissed in both onSuccess and onFaile.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // The broadcast is sent, with no extras, before LoginActivity starts. This
                    // screen does not finish itself here.
                    sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));
                    Intent intent = new Intent(baseContext, LoginActivity.class);
                    // The phone number is passed on so the login screen receives it as the same
                    // "phoneNo" extra.
                    intent.putExtra("phoneNo", phoneNo);// 验证成功跳转到账号登录页
                    startActivity(intent);
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Guarded because countDownHelper is assigned only in findView.
        if (countDownHelper != null) {
            countDownHelper.clear();
        }
        super.onDestroy();
    }
}
