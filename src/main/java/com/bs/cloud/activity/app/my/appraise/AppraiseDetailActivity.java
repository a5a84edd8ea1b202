/*
 * Shows the details of one evaluation. onCreate reads businessId from the launching intent, binds
 * the views, then posts one request keyed by that id. The order matters: the id must be read
 * before taskRecordData puts it into the request, and findView must run before the callback writes
 * into the bound views. A successful, non-empty reply fills the service summary and appends one or
 * two evaluation cards to layApp. A failed or empty reply dismisses the loading dialog and shows
 * the error view.
 */
package com.bs.cloud.activity.app.my.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.service.EvalutionItemVo;
import com.bs.cloud.model.service.ServiceDetailsVo;
import com.bs.cloud.model.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class AppraiseDetailActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise_detail);
		getIntentData();
		findView();
		taskRecordData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getIntentData();
	}

	private void getIntentData() {
		// If the extra is absent this stays null, and null is then sent as the only request
		// parameter.
		businessId = getIntent().getStringExtra("businessId");
	}

	private String businessId;
	private TextView tv_item_name, tv_time, tv_mode, tv_address, tv_evalution;
	private LinearLineWrapLayout layApp;

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("评价详情");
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
		tv_item_name = findViewById(R.id.tv_item_name);
		tv_time = findViewById(R.id.tv_time);
		tv_mode = findViewById(R.id.tv_mode);
		tv_address = findViewById(R.id.tv_address);
		tv_evalution = findViewById(R.id.tv_evalution);
		layApp = findViewById(R.id.layApp);
	}

	/**
	 * Builds one evaluation card: reviewer name, time, the text (or "无" when empty), and one star
	 * row per item. The rows go into the card's own local layApp, which shadows the field of the
	 * same name. evalutionItems must not be null, or the loop throws NullPointerException.
	 */
	private View createEvalutionView(String content, String name, String time, List<EvalutionItemVo> evalutionItems) {
		// Inflating with a null parent does not apply the XML root's layout params, so params are
		// set explicitly before returning.
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_service_details, null);
		LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(
				LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
				LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

		TextView tv_name = linearLayout.findViewById(R.id.tv_name);
		TextView tv_time = linearLayout.findViewById(R.id.tv_time);
		TextView tv_content = linearLayout.findViewById(R.id.tv_content);
		LinearLineWrapLayout layApp = linearLayout.findViewById(R.id.layApp);
		tv_name.setText(name);
		tv_time.setText(time);
		tv_content.setText(StringUtil.isEmpty(content) ? "无" : content);
		for (EvalutionItemVo evalutionItemVo : evalutionItems) {
			layApp.addView(createEvaluateStarView(evalutionItemVo));
		}
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	/**
	 * Builds one read-only row with a criterion label and its star rating.
	 */
	private View createEvaluateStarView(EvalutionItemVo evalutionVo) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_evaluate, null);
		LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(
				LinearLineWrapLayout.LayoutParams.MATCH_PARENT,
				LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		TextView tv_evaluate_name = (TextView) layout.findViewById(R.id.tv_evaluate_name);
		CustomRatingBar crb_star = layout.findViewById(R.id.crb_star);
		crb_star.setClickable(false);
		tv_evaluate_name.setText(evalutionVo.content);
		// level arrives as a string, so "4.5" becomes a rating of 4.5. A null value throws
		// NullPointerException and non-numeric text throws NumberFormatException, and neither is
		// caught here.
		crb_star.setRating(Float.parseFloat(evalutionVo.level));
		layout.setLayoutParams(layoutParams);

		return layout;
	}

	/**
	 * The execution date text comes from serviceVo.giveExeDate() rather than a raw field.
	 */
	private void initServiceData(ServiceRecordVo serviceVo) {
		tv_item_name.setText(serviceVo.serviceName);
		tv_address.setText(serviceVo.exeAddr);
		tv_time.setText(serviceVo.giveExeDate());
		tv_mode.setText(serviceVo.exeWayText);
	}

	/**
	 * The headers name the remote service and method and carry the access token. The body is a
	 * one-element list holding businessId.
	 */
	private void taskRecordData()    {
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.serviceExecService");
		header.put("X-Service-Method", "getServiceExecInfo");
		header.put("X-Access-Token", application.getAccessToken());

		List<Object> paramList = new ArrayList<>();
		paramList.add(businessId);

		NetClient.post(baseActivity, "*.jsonRequest", header, paramList, ServiceDetailsVo.class, new NetClient.Listener<ServiceDetailsVo>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<ServiceDetailsVo> resultModel) {
				dismissLoadingDialog();
				// Only a successful and non-empty reply fills the screen. The other two branches
				// toast the server message and reuse onFaile(null), so the dialog is dismissed and
				// the error view shown.
				if (resultModel.isSuccess()) {
					if (!resultModel.isEmpty()) {
						initServiceData(resultModel.data.serviceExec);

						// With no evaluation record the evaluation heading is hidden and only the
						// service summary remains.
						if (resultModel.data.evalutionRecord == null) {
							tv_evalution.setVisibility(View.GONE);
						} else {
							tv_evalution.setVisibility(View.VISIBLE);
							// A second evaluation yields two cards in order. The first uses
							// content, add time and the first item set. The second uses
							// appendContent, the append time and the second item set. Both show
							// the same userName.
							if (resultModel.data.evalutionRecord.isSecondEvaluate()) {
								layApp.addView(createEvalutionView(
										resultModel.data.evalutionRecord.content,
										resultModel.data.evalutionRecord.userName,
										resultModel.data.evalutionRecord.giveAddTime(),
										resultModel.data.evalutionRecord.giveFirstRecord()
								));
								layApp.addView(createEvalutionView(
										resultModel.data.evalutionRecord.appendContent,
										resultModel.data.evalutionRecord.userName,
										resultModel.data.evalutionRecord.giveAppendTime(),
										resultModel.data.evalutionRecord.giveSecondRecord()
								));
							} else {
								layApp.addView(createEvalutionView(
										resultModel.data.evalutionRecord.content,
										resultModel.data.evalutionRecord.userName,
										resultModel.data.evalutionRecord.giveAddTime(),
										resultModel.data.evalutionRecord.giveFirstRecord()
								));
							}
						}
					} else {
						showToast(resultModel.getToast());
						onFaile(null);
					}
				} else {
					showToast(resultModel.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				dismissLoadingDialog();
				showErrorView();
			}
		});
	}
}
