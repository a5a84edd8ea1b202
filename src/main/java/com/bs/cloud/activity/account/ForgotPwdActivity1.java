/*
 * First step of password recovery: the user enters a mobile number, which is checked for emptiness
 * and format before being passed to ForgotPwdActivity2 as the "phoneNo" extra. findView styles a
 * white action bar and binds the views. setListener then wires the submit button, a watcher that
 * shows the clear button only while the field has text, and the clear button itself. This order
 * matters because the listeners use the bound views.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ForgotPwdActivity1 extends BaseActivity {
	EditText etUser;
	RelativeLayout rlClearPassword;
	TextView tvGetCheckno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pwd1);
		findView();
		setListener();
	}

	private void setListener() {
		EffectUtil.addClickEffect(tvGetCheckno);
		tvGetCheckno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is checked for emptiness first and for mobile format second, so
				// blank input gets the empty-number toast rather than the format one; the same
				// trimmed value is sent onward.
				if (StringUtil.isEmpty(etUser.getText().toString().trim())) {
					etUser.requestFocus();
					showToast("手机号不能为空，请输入");
				}else if (!StringUtil.isMobilPhoneNumber(etUser.getText().toString().trim())) {
					etUser.requestFocus();
					showToast("手机号不符合规则，请重新输入");
				} else {
					hideKeyboard();
					Intent intent = new Intent(baseContext,ForgotPwdActivity2.class);
					intent.putExtra("phoneNo",etUser.getText().toString().trim());
					startActivity(intent);
				}
			}
		});
		etUser.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Uses the untrimmed length, so a field holding only spaces still shows the clear
				// button; INVISIBLE keeps the button's layout space.
				if (etUser.getText().toString().length() == 0) {
					rlClearPassword.setVisibility(View.INVISIBLE);
				} else {
					rlClearPassword.setVisibility(View.VISIBLE);
				}
			}
		});
		rlClearPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this button again.
				etUser.setText("");
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void findView() {
		findActionBar();
		actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
		actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.black_text));
		actionBar.setTitle("忘记密码");
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				finish();
			}
			@Override
			public int getDrawable() {
				return R.drawable.back2;
			}

			@Override
			public String getText() {
				return null;
			}
		});
        etUser = (EditText) findViewById(R.id.et_user);
        rlClearPassword = (RelativeLayout) findViewById(R.id.rl_clear_password);
        tvGetCheckno = (TextView) findViewById(R.id.tv_get_checkno);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
