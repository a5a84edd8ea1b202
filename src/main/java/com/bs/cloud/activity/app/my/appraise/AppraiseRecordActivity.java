/*
 * Lists evaluation records and opens the detail screen for a tapped one. onCreate binds the action
 * bar, the pull-to-refresh frame and the RecyclerView, then requests the first page. Results are
 * appended to an AppraiseRecordAdapter. Tapping a row starts AppraiseDetailActivity with that
 * record's businessId. onRefresh reruns the same request, and isEmpty tells the base frame whether
 * any data is loaded.
 */
package com.bs.cloud.activity.app.my.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.my.appraise.AppraiseRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AppraiseRecordActivity extends BaseFrameActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_ultra_recyclerview);
		findView();
		taskRecordData();
	}

	private AppraiseRecordAdapter adapter;
	private RecyclerView recyclerview;

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("我的评价");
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

		initPtrFrameLayout();
		setEnable(false);
		recyclerview = findViewById(R.id.recyclerview);
		// Configured through RecyclerViewUtil with the bg colour and the dip_10 dimension.
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_10);
		adapter = new AppraiseRecordAdapter();
		adapter.setOnItemClickListener(itemListener);
		recyclerview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		taskRecordData();
	}

	@Override
	public boolean isEmpty() {
		// Also reports empty before findView has created the adapter.
		return adapter == null || adapter.isEmpty();
	}

	/**
	 * pageNo and pageSize are inherited from the base frame activity.
	 */
	private void taskRecordData() {
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.evaluationService");
		header.put("X-Service-Method", "queryAvgEvaluationRecordByObjectId");
		header.put("X-Access-Token", application.getAccessToken());

		// Parameter order is app id, the optional doctorId, then pageNo and pageSize. Without a
		// doctorId the list has three elements, otherwise four.
		List<Object> paramList = new ArrayList<>();
		paramList.add("YOUR_APP_ID");
		// doctorId is added only when non-empty, which shifts the paging values one position
		// earlier.
		if (!StringUtil.isEmpty(application.getDocInfo().doctorId)) {
			paramList.add(application.getDocInfo().doctorId);
		}
		paramList.add(pageNo);
		paramList.add(pageSize);

		NetClient.post(baseActivity, "*.jsonRequest", header, paramList, AppraiseRecordVo.class, new NetClient.Listener<List<AppraiseRecordVo>>() {
			@Override
			public void onPrepare() {
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<List<AppraiseRecordVo>> resultModel) {
				dismissLoadingDialog();
				if (resultModel.isSuccess()) {
					if (!resultModel.isEmpty()) {
						// The content view is restored before the page is appended, so the rows
						// replace any earlier empty or error view.
						restoreView();
						// addDatas appends this page to the rows already held by the adapter.
						adapter.addDatas(resultModel.data);
					} else {
						showEmptyView();
					}
				} else {
					showToast(resultModel.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				showErrorView();
			}
		});
	}

	/**
	 * Binds each record to a row showing the business name, user name, formatted add time and a
	 * read-only star bar.
	 */
	static class AppraiseRecordAdapter extends CommonAdapter<AppraiseRecordVo> {
		public AppraiseRecordAdapter() {
			super(R.layout.item_mine_appraise_record);
		}

		@Override
		protected void convert(ViewHolder holder, AppraiseRecordVo data, int position) {
			TextView tv_item_name = holder.getView(R.id.tv_item_name);
			TextView tv_name = holder.getView(R.id.tv_name);
			TextView tv_time = holder.getView(R.id.tv_time);
			CustomRatingBar crb_star = holder.getView(R.id.crb_star);
			crb_star.setClickable(false);

			tv_item_name.setText(data.businessName);
			tv_name.setText(data.userName);
			tv_time.setText(data.giveAddTime());
			// level is passed straight to the rating bar, with no string parsing.
			crb_star.setRating(data.level);
		}
	}

	MultiItemTypeAdapter.OnItemClickListener itemListener = new MultiItemTypeAdapter.OnItemClickListener() {

		@Override
		public void onItemViewClick(View v, ViewHolder holder, Object o, int position, int source) {

		}

		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
			// position indexes the adapter's data list, so the cast matches the records added by
			// addDatas.
			AppraiseRecordVo appraiseRecordVo = ((AppraiseRecordVo) datas.get(position));
			Intent intent = new Intent(baseContext, AppraiseDetailActivity.class);
			// The detail screen reads this same "businessId" extra to build its request.
			intent.putExtra("businessId", appraiseRecordVo.businessId);
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
			// Returning false leaves long presses unconsumed.
			return false;
		}
	};
}
