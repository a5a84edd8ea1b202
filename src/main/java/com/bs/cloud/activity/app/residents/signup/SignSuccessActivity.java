/*
 * Shows the result screen after a successful signing, naming the resident from the resName intent
 * extra. It offers two ways out: back to the main tab screen, or on to adding another resident.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 *签约成功后的页面
 *
 */
public class SignSuccessActivity extends BaseActivity {
	TextView tvResult;
	TextView tvInfo;
	TextView tvHealth;
	TextView tvOk;
	TextView tvHome;
	ImageView ivState;
	/**
	 * Resident name from the intent; it is read before findView, which puts it into the message.
	 */
	String resName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confrimsign_success);
		resName=getIntent().getStringExtra("resName");
		findView();
		setListener();

	}

	private void setListener() {
		EffectUtil.addClickEffect(tvHealth);
		tvHealth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		EffectUtil.addClickEffect(tvOk);
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SignData.clear() runs before AddResidentsActivity is opened. This screen then
				// finishes, so back does not return to it.
				SignData.clear();
				Intent intent = new Intent(baseContext,
						AddResidentsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		EffectUtil.addClickEffect(tvHome);
		tvHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});

	}

	/**
	 * The home text and the action bar's back button both go to MainTabActivity and finish this
	 * screen, rather than returning to the previous one.
	 */
	private void goHome() {
		Intent intent = new Intent(baseContext, MainTabActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("签约完成");
		actionBar.setBackAction(new DallavanActionBar.Action() {

			@Override
			public void performAction(View view) {
				goHome();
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
		tvResult = (TextView) findViewById(R.id.tvResult);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvHealth = (TextView) findViewById(R.id.tvHealth);
		tvOk = (TextView) findViewById(R.id.tvOk);
		tvHome = (TextView) findViewById(R.id.tvHome);
		ivState = (ImageView) findViewById(R.id.ivState);
		ivState.setImageResource(R.drawable.icon_signdoc_multi_success);
		tvResult.setText("签约成功");
		tvInfo.setText("你已和" + resName + "签约成功，成为他的家庭医生");
		tvHealth.setText("已为居民生成健康指标，点击定制 健康指标");
		// The text is set but the view is hidden, so its click handler cannot be reached while it
		// stays gone.
		tvHealth.setVisibility(View.GONE);
	}

}
