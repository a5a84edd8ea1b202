/*
 * Shows the signed-in doctor's teams, fetched from a remote team service, in a pull-to-refresh
 * list and hands the tapped team back to the screen that opened it. onCreate builds the views
 * first and then calls taskGetData. The request callbacks switch the screen between loading,
 * empty, error and list states and fill the adapter. A tap puts the TeamVo under the extra "data"
 * on the launching intent and finishes with RESULT_OK. onRefresh repeats the same request.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择团队列表
 */
public class TeamListActivity extends BaseFrameActivity {
	/**
	 * Assigned in findView; it stays null until findView has run.
	 */
	RecyclerView recyclerview;
	/**
	 * Created in findView and filled only from the request result.
	 */
	MyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_ultra_recyclerview);
		// Must run before taskGetData, because the request callbacks write into the adapter that
		// findView creates.
		findView();
		taskGetData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("选择团队");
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
		// Base-class setup for the refresh container that wraps the list; onRefresh below is its
		// reload hook.
		initPtrFrameLayout();
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		adapter = new MyAdapter();
		// adapterListener is a field initializer, so it already exists here even though it is
		// declared further down.
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview,
				R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
		recyclerview.setAdapter(adapter);
	}

	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {

		@Override
		public void onItemViewClick(View view, ViewHolder holder, TeamVo data,
				int position, int viewType) {

		}

		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder,
				List<TeamVo> mDatas, int position) {
			// Reuses the launching intent, so any extras the caller sent come back with the result
			// next to the chosen team.
			Intent intent = getIntent();
			// The caller reads the chosen team from the key "data".
			intent.putExtra("data", mDatas.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view,
				ViewHolder holder, List<TeamVo> mDatas, int position) {
			return false;
		}
	};

	/**
	 * Posts one JSON request whose target service and method travel in headers rather than in the
	 * URL path. The body is a positional list: 0 first, then the current doctor's id.
	 */
	private void taskGetData() {

		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.teamService");
		headers.put("X-Service-Method", "getTeamInformation");
		headers.put("X-Access-Token", application.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(0);
		params.add(application.getDocInfo().doctorId);

		NetClient.post(baseActivity, "*.jsonRequest", headers, params,
				TeamDocVo.class, new NetClient.Listener<TeamDocVo>() {

					@Override
					public void onPrepare() {
						showLoadingView();
					}

					@Override
					public void onSuccess(ResultModel<TeamDocVo> result) {
						refreshComplete();
						if (result.isSuccess()) {
							// A missing body, a null team list and an empty team list all lead to
							// the empty view.
							if (result.isEmpty() || result.data.teamInformations == null || result.data.teamInformations.isEmpty()) {
								showEmptyView();
							} else {
								restoreView();
								adapter.setDatas(result.data.teamInformations);
							}
						} else {
							// A server-side failure shows its message and then reuses onFaile, so
							// it ends in the same error view as a network failure.
							showToast(result.getToast());
							onFaile(null);
						}
					}

					@Override
					public void onFaile(Throwable t) {
						// Ends the refresh state on both the success and failure paths, so the
						// pull indicator does not stay visible.
						refreshComplete();
						showErrorView();
					}
				});
	}

	@Override
	public void onRefresh() {
		taskGetData();
	}

	@Override
	public boolean isEmpty() {
		// A null adapter counts as empty, which covers any call made before findView.
		return null == adapter || adapter.isEmpty();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts with a null data list and the one-team row layout; rows only appear after setDatas.
	 */
	static class MyAdapter extends CommonAdapter<TeamVo> {

		public MyAdapter() {
			super(R.layout.item_resident_select_team, null);
		}

		@Override
		protected void convert(ViewHolder holder, TeamVo data, int position) {
			TextView tv_team = (TextView) holder.getView(R.id.tv_team);
			TextView tv_captain_name = (TextView) holder.getView(R.id.tv_captain_name);
			tv_team.setText(data.teamName);
			tv_captain_name.setText("团队长   " + StringUtil.notNull(data.teamLeaderName));
			// Adds the press effect to the whole row, which is the target of onItemClick.
			EffectUtil.addClickEffect(holder.getConvertView());
		}
	}


}
