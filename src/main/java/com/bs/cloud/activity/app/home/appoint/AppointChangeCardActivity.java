/*
 * Lets the user pick one of a patient's cards and returns the choice to the calling screen.
 * onCreate reads the patient, the current card, an optional prepared card list and the org id from
 * the intent, then fetches cards only when no list was passed in. Fetched cards pass through
 * handleData, which puts the current card first and filters the rest before they replace the
 * adapter's rows. Tapping a row sets the chosen card and the shown list as the result and
 * finishes.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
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

public class AppointChangeCardActivity extends BaseFrameActivity {
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;

	UserInfoVo userInfoVo;
	MyAdapter adapter;
	CardVo curCard;
	String curCityCode;
	String curOrgId;
	ArrayList<CardVo> dataList;

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_ultra_recyclerview);
		ButterKnife.bind(this);
		// All five extras are read before findView, because the adapter is built from curCard and
		// dataList.
		userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
		curCard = (CardVo) getIntent().getSerializableExtra("curCard");
		dataList = (ArrayList<CardVo>) getIntent().getSerializableExtra("dataList");
		curCityCode = getIntent().getStringExtra("curCityCode");
		curOrgId = getIntent().getStringExtra("curOrgId");
		findView();
		setListener();
		// A list passed in by the caller is shown as is; only a missing or empty one triggers a
		// network fetch.
		if (dataList == null || dataList.isEmpty()) {
			taskGetData();
		}
	}

	@Override
	public void findView () {
		findActionBar();
		actionBar.setTitle("切换预约卡");
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction ( View view ) {
				back();
			}

			@Override
			public int getDrawable () {
				return R.drawable.btn_back;
			}

			@Override
			public String getText () {
				return null;
			}
		});
		initPtrFrameLayout();
		// dataList may be null here when nothing was passed; rows then come from the fetch.
		adapter = new MyAdapter(curCard, dataList);
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
		recyclerview.setBackgroundColor(Color.WHITE);
		recyclerview.setAdapter(adapter);
		recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
	}

	/**
	 * 获取预约卡
	 */
	private void taskGetData () {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.cardService");
		headers.put("X-Service-Method", "getCards");
		headers.put("X-Access-Token", application.getAccessToken());

		ArrayList<String> params = new ArrayList<>();
		// The patient's mpiId is the only request parameter, so userInfoVo must be present in the
		// intent whenever a fetch runs.
		params.add(userInfoVo.mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headers, params, CardVo.class, new NetClient.Listener<List<CardVo>>() {

			@Override
			public void onPrepare () {
				showLoadingView();
			}

			@Override
			public void onSuccess ( ResultModel<List<CardVo>> result ) {
				refreshComplete();
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						// The adapter's rows are replaced, and handleData also reassigns the
						// dataList field.
						adapter.setDatas(handleData(result.data));
					} else {
						showEmptyView();
					}
				} else {
					// A non-success reply reuses the failure path to end the refresh and show the
					// error view, then shows the server message.
					onFaile(null);
					showToast(result.message);
				}
			}

			@Override
			public void onFaile ( Throwable e ) {
				refreshComplete();
				showErrorView();
			}
		});
	}

	/**
	 * Rebuilds dataList with curCard first, then the other fetched cards, leaving out medical cards
	 * whose source differs from curOrgId. For example, curCard plus [medical card from curOrgId,
	 * medical card from another org, non-medical card] gives 3 entries. Null or empty input
	 * returns null.
	 */
	private List<CardVo> handleData ( List<CardVo> data ) {
		if (data != null && !data.isEmpty()) {
			dataList = new ArrayList<>();
			dataList.add(curCard);
			for (CardVo cardVo : data) {
				// Entries equal to curCard are skipped here because curCard was already added
				// first, so it appears once.
				if (cardVo.equals(curCard) || (cardVo.isMedicalCard() && !TextUtils.equals(cardVo.source, curOrgId))) {

				} else {
					dataList.add(cardVo);
				}
			}
			return dataList;
		}
		return null;
	}

	@Override
	public void onRefresh () {
		// Pull-to-refresh always refetches, even when the list came from the intent.
		taskGetData();
	}

	@Override
	public boolean isEmpty () {
		return adapter == null || adapter.isEmpty();
	}

	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<CardVo>() {
		@Override
		public void onItemClick ( ViewGroup parent, View view, ViewHolder holder, List<CardVo> datas, int position ) {
			// The result reuses the incoming intent under the same "curCard" and "dataList" keys
			// onCreate reads, so passing them back in later skips the fetch.
			Intent intent = getIntent();
			intent.putExtra("curCard", datas.get(position));
			intent.putExtra("dataList", new ArrayList(datas));
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public boolean onItemLongClick ( ViewGroup parent, View view, ViewHolder holder, List<CardVo> datas, int position ) {
			return false;
		}

		@Override
		public void onItemViewClick ( View view, ViewHolder holder, CardVo data, int position, int id ) {
		}
	};

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	private void setListener () {

	}

	static class MyAdapter extends CommonAdapter<CardVo> {
		/**
		 * Fixed at construction, so the checked icon marks the card the screen opened with, not a
		 * newly tapped one.
		 */
		CardVo curCard;

		public MyAdapter ( CardVo curCard, ArrayList<CardVo> datas ) {
			super(R.layout.item_appoint_change_card, datas);
			this.curCard = curCard;
		}

		@Override
		protected void convert ( ViewHolder holder, final CardVo data, final int position ) {
			TextView tvCardNo = (TextView) holder.getView(R.id.tvCardNo);
			TextView tvCardType = (TextView) holder.getView(R.id.tvCardType);
			TextView tvCardSource = (TextView) holder.getView(R.id.tvCardSource);
			ImageView ivSelected = (ImageView) holder.getView(R.id.ivSelected);
			tvCardNo.setText(StringUtil.notNull(data.cardNo));
			// The source line is hidden when the card has no source text, instead of showing an
			// empty row.
			if (TextUtils.isEmpty(data.sourceText)) {
				tvCardSource.setVisibility(View.GONE);
			} else {
				tvCardSource.setVisibility(View.VISIBLE);
				tvCardSource.setText(StringUtil.notNull(data.sourceText));
			}
			tvCardType.setText(StringUtil.notNull(data.cardTypeText));
			// The icon depends on CardVo.equals against curCard, the same test handleData uses to
			// avoid a duplicate.
			ivSelected.setImageResource(data.equals(curCard) ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
			EffectUtil.addClickEffect(holder.getConvertView());
		}
	}
}
