/*
 * Shows a paged list of resident profile rows for the user's first team and opens a detail screen
 * when a row is tapped. Setup in onActivityCreated builds the adapter and load-more footer, then
 * startHint issues the first request; taskGetData posts the team code and, on each reply, either
 * replaces or appends rows depending on whether the current page is the first. The footer's error
 * listener retries the same page, while its load-more listener advances pageNo first. Refresh,
 * whether by pull or by one of two EventBus events, resets to page 1; the events are ignored until
 * the first request has been started.
 */
package com.bs.cloud.activity.app.fileaudit;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.confirmsign.PersonListVo;
import com.bs.cloud.model.event.ConfirmSignEvent;
import com.bs.cloud.model.event.TerminationConfirmEvent;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class personalfileslist extends BaseFrameFragment {
	int tabPos;
	int type;
	public RecyclerView recyclerview;
	private MyAdapter adapter;
	LoadMoreWrapper mLoadMoreWrapper;
	LoadMoreView loadView;


	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		mainView = inflater.inflate(R.layout.fragment_order_record, container, false);
		return mainView;
	}

	@Override
	public void onActivityCreated ( Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
		// type and tabPos are fixed here; findView must run before startHint because taskGetData
		// and its callbacks use adapter, loadView and mLoadMoreWrapper.
		type = 1;
		tabPos = 0;
		findView();
		setListener();
		startHint();
	}

	void findView () {
		recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
		initPtrFrameLayout(mainView);
		adapter = new MyAdapter();
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp10);
		loadView = new LoadMoreView(getActivity());
		loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
			@Override
			public void onErrorListener () {
				// Retrying after an error keeps pageNo unchanged, so the page that failed is
				// requested again.
				taskGetData();
			}
		});
		mLoadMoreWrapper = new LoadMoreWrapper(adapter);
		mLoadMoreWrapper.setLoadMoreView(loadView);
		mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
			@Override
			public void onLoadMoreRequested () {
				// pageNo is raised only when the footer allows loading, so repeated scroll
				// triggers while a request is pending or after the last page do not skip or repeat
				// pages.
				if (loadView.canLoad()) {
					pageNo++;
					taskGetData();
				}
			}
		});
		// The wrapper, not the inner adapter, is attached, so notifications in the callbacks go
		// through mLoadMoreWrapper to keep the footer row in step.
		recyclerview.setAdapter(mLoadMoreWrapper);
	}

	private void taskGetData () {
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.phrResidentsService");
		header.put("X-Service-Method", "getPhrResidentsList");
		header.put("X-Access-Token", application.getAccessToken());

		ArrayList<String> list = new ArrayList<>();
		// Only the first team's code is sent, as the single element of the request body list.
		String teamCode = application.getIndexInfo().teamList.get(0).teamCode;
		list.add(teamCode);

		NetClient.post(baseActivity, "*.jsonRequest", header, list, PersonListVo.class, new NetClient.Listener<ArrayList<PersonListVo>>() {
			@Override
			public void onPrepare () {
				showLoadingView();
			}

			@Override
			public void onSuccess ( ResultModel<ArrayList<PersonListVo>> result ) {
				refreshComplete();
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						// A reply shorter than pageSize marks the last page: with a page size of
						// 10, 7 rows set STATE_END, while 10 rows leave STATE_MORE so scrolling
						// can fetch the next page.
						loadView.setState(result.data.size() < pageSize ? LoadMoreView.STATE_END : LoadMoreView.STATE_MORE);
						// The first page replaces the rows so a refresh does not duplicate them;
						// later pages append.
						if (isFirstPage()) {
							adapter.setDatas(result.data);
						} else {
							adapter.addDatas(result.data);
						}
						mLoadMoreWrapper.notifyDataSetChanged();
					} else {
						// An empty result on the first page clears old rows. On a later page the
						// loaded rows stay and the footer is set to state 3.
						if (isFirstPage()) {
							if (!isEmpty()) {
								adapter.clear();
							}
							showEmptyView();
						} else {
							restoreView();
							loadView.setState(LoadMoreView.STATE_END);
						}
						mLoadMoreWrapper.notifyDataSetChanged();
					}
				} else {
					// A server-side failure shows its toast, the error view and the footer's error
					// state, so the footer's retry listener can request the page again.
					showToast(result.getToast());
					refreshComplete();
					showErrorView(result.getToast());
					loadView.setState(LoadMoreView.STATE_ERROR);
				}
			}

			@Override
			public void onFaile ( Throwable e ) {
				refreshComplete();
				showErrorView();
				loadView.setState(LoadMoreView.STATE_ERROR);
			}
		});
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PersonListVo>() {
		@Override
		public void onItemClick ( ViewGroup parent, View view, ViewHolder holder, List<PersonListVo> datas, int position ) {
			// Copies the row's id, name and card number into a ResidentInfoVo and passes it
			// together with the row itself in the bundle for the detail screen.
			PersonListVo signerVo = datas.get(position);
			ResidentInfoVo residentInfoVo = new ResidentInfoVo();
			residentInfoVo.mpiId = signerVo.mpiId;
			residentInfoVo.personName = signerVo.title;
			residentInfoVo.idCard = signerVo.idcard;
			Bundle bundle = new Bundle();
			bundle.putSerializable("Key1", residentInfoVo);
			bundle.putSerializable("Key2", signerVo);
			IntentHelper.openClass(baseContext, personalfiles.class, bundle);
		}

		@Override
		public boolean onItemLongClick ( ViewGroup parent, View view, ViewHolder holder, List<PersonListVo> datas, int position ) {
			return false;
		}

		@Override
		public void onItemViewClick ( View view, ViewHolder holder, PersonListVo data, int position, int id ) {
		}
	};

	@Override
	public boolean isEmpty () {
		// Counts as empty before findView has created the adapter.
		return adapter == null || adapter.isEmpty();
	}

	@Override
	public void startHint () {
		taskGetData();
		// isLoaded is set only after the first request starts, which gates the two event handlers
		// below.
		isLoaded = true;
	}

	@Override
	public void endHint () {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reflash ( ConfirmSignEvent event ) {
		if (isLoaded) {
			onRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh ( TerminationConfirmEvent event ) {
		if (isLoaded) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh () {
		// Resetting pageNo to 1 makes the success path use setDatas, replacing the whole list
		// instead of appending.
		pageNo = 1;
		taskGetData();
	}

	private void setListener () {
	}

	static class MyAdapter extends CommonAdapter<PersonListVo> {
		public MyAdapter () {
			// The adapter starts with no data list; rows arrive through setDatas or addDatas.
			super(R.layout.item_comfirmsign_apply, null);
		}

		@Override
		protected void convert ( ViewHolder holder, final PersonListVo data, final int position ) {
			SimpleDraweeView ivHeader = (SimpleDraweeView) holder.getView(R.id.dvHeader);
			TextView tvName = (TextView) holder.getView(R.id.tvName);
			TextView tvAge = (TextView) holder.getView(R.id.tvAge);
			TextView tvState = (TextView) holder.getView(R.id.tvState);
			TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
			TextView tvFlag = (TextView) holder.getView(R.id.tvFlag);

			TextView tvTeam = (TextView) holder.getView(R.id.tvTeam);
			TextView tvTime = (TextView) holder.getView(R.id.tvTime);
			ImageView ivGender = (ImageView) holder.getView(R.id.ivGender);
			TextView tvLastTime = (TextView) holder.getView(R.id.tvLastTime);
			// The avatar URL joins the image host with personHeader and is sized to the view's
			// layout width, with a placeholder drawable as fallback.
			ImageUtil.showNetWorkImage(ivHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader),
					ivHeader.getLayoutParams().width), R.drawable.avatar_none);
			ivGender.setImageResource(data.getGenderRes());
			tvName.setText(StringUtil.notNull(data.title));
			tvAge.setText(data.getAge());
			tvAddress.setText(data.getAddress());
			tvTeam.setText(StringUtil.notNull(data.teamName));

			tvTime.setText(data.getOptTimeStr());
			// Both times are cut to calendar dates before the day difference is taken, so the hour
			// of day does not change the count.
			String todayStr = DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
			String endStr = DateFormatUtils.formatDate(data.phrDate.longValue(), "yyyy-MM-dd");
			long daySub = DateFormatUtils.getDaySub(endStr, todayStr);

			// buildState fills the arrays: bgcolor[0] and [1] style the state label, bgcolor[2]
			// and [3] style the flag; message[0] or message[2] is the state text and message[1]
			// the flag text.
			int[] bgcolor = new int[4];
			String[] message = new String[4];
			data.buildState(bgcolor, message);
			// Inside a 30-day window the remaining days are shown: daySub 25 gives 5, coloured
			// orange because it is at most 10, while daySub 12 gives 18 in the normal text colour.
			if (daySub < 30) {
				tvLastTime.setVisibility(View.VISIBLE);
				long last = 30 - daySub;
				if (last <= 10) {
					tvLastTime.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
				} else {
					tvLastTime.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
				}
				tvLastTime.setText("剩" + last + "天过期");
				tvState.setTextColor(ContextCompat.getColor(holder.getContext(), bgcolor[0]));
				tvState.setBackgroundResource(bgcolor[1]);
				tvState.setText(message[0]);
			} else {
				// Outside the window the countdown is hidden and the alternate state text
				// message[2] is used.
				tvLastTime.setVisibility(View.GONE);
				tvState.setTextColor(ContextCompat.getColor(holder.getContext(), bgcolor[0]));
				tvState.setBackgroundResource(bgcolor[1]);
				tvState.setText(message[2]);
			}
			tvFlag.setText(message[1]);
			tvFlag.setTextColor(ContextCompat.getColor(holder.getContext(), bgcolor[3]));
			tvFlag.setBackgroundResource(bgcolor[2]);
			EffectUtil.addClickEffect(holder.getConvertView());
		}

		public int getConfirmCount () {
			// Returns the number of loaded rows, or 0 when the list is null or empty.
			List<PersonListVo> datas = getDatas();
			int count = 0;
			if (datas != null && !datas.isEmpty()) {
				for (PersonListVo personListVo : datas) {
					count++;
				}
			}
			return count;
		}
	}
}
