/*
 * Final step of password recovery. It takes the phone number from the intent and lets the user
 * type a new password, with a checkbox that shows or hides it. The password is checked for length,
 * Chinese characters and RegisterActivity.checkPwdSign. It is then sent as an MD5 hash with the
 * phone number to the findPassword method. On success it broadcasts a close action and opens
 * LoginActivity with the phone number.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class ForgotPwdActivity3 extends BaseActivity {

    TextView tv_phone, tv_shure;
    EditText et_user;
    CheckBox cb_ifcansee;

    String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd3);
        phoneNo = getIntent().getStringExtra("phoneNo");
        findView();
        setListener();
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
        // The confirm view is bound to the tv_get_checkno id of this layout.
        tv_shure = (TextView) findViewById(R.id.tv_get_checkno);
        et_user = (EditText) findViewById(R.id.et_user);
        et_user.addTextChangedListener(new FilterEmoji(et_user, baseContext));
        cb_ifcansee = (CheckBox) findViewById(R.id.cb_ifcansee);

    }

    private void setListener() {
        EffectUtil.addClickEffect(tv_shure);
        tv_shure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et_user.getText().toString().trim();
                // The trimmed length must be 6 to 20, so five characters are rejected. Each failed
                // check refocuses the field and returns, so only the first failing rule shows a
                // toast.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    et_user.requestFocus();
                    showToast("密码格式不正确");
                    return;
                }
                if (StringUtil.isChinese(pwd)) {
                    et_user.requestFocus();
                    showToast("密码中不可以包含中文字符");
                    return;
                }
                // The third rule comes from RegisterActivity.checkPwdSign and is applied only
                // after the length and Chinese-character checks pass.
                if (!RegisterActivity.checkPwdSign(pwd)) {
                    et_user.requestFocus();
                    showToast("密码为8位以上数字+大小写字母");
                    return;
                }
                hideKeyboard();
                submitPwd(pwd);
            }
        });
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The inserted text is s from start to start+count; a count of 0 means a deletion,
                // which is not checked.
                CharSequence input = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (StringUtil.isEmojiCharacter(input)) {
                    showToast("请不要输入emoji表情符号");
                    // Replaces the whole text with its emoji-stripped form; this setText fires
                    // this watcher again with the new text.
                    et_user.setText(StringUtil.removeEmoji(s));
                }
                // Moves the caret to the end after every insertion, including after the setText
                // above.
                et_user.setSelection(et_user.getText().toString().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cb_ifcansee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked sets text class with the password variation to mask the input; checked
                // switches to the visible-password variation.
                if (!isChecked) {//未选中时隐藏密码
                    et_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_user.requestFocus();
                } else {
                    et_user.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//选中时显示密码
                    et_user.requestFocus();
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // text.
                et_user.setSelection(et_user.getText().length());
            }
        });
    }


    private void submitPwd(String pwd) {
        // The headers pick the remote service and method; the body is positional: app id, phone
        // number, then the MD5 hash of the new password.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registerService");
        header.put("X-Service-Method", "findPassword");
        ArrayList<Object> params = new ArrayList<>();
        params.add("YOUR_APP_ID");//应用ID
        params.add(phoneNo);//手机号码
        params.add(MD5.getMD5(pwd));//新密码
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> t) {
                dismissLoadingDialog();
                if (t.isSuccess()) {
                    showToast("密码设置成功");
                    // Sends the close action, so any receiver registered for it can react, before
                    // login opens with the phone number.
                    sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.close.action"));
                    Intent intent = new Intent(baseContext, LoginActivity.class);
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

}
