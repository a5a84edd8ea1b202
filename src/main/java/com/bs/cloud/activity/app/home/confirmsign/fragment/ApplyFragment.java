/*
 * Shows one tab of a paged list of sign-related applications for the logged-in doctor, filled from
 * a remote service into a RecyclerView whose adapter is wrapped for load-more paging.
 * onActivityCreated reads the tab type and position from the arguments, builds the views, then
 * calls startHint, which makes the first fetch. taskGetData picks request headers and a list-type
 * code from the tab type. Its callback either replaces the rows or appends them, sets the footer
 * state and posts the pending count. Item clicks open a screen chosen by the kind of application,
 * and two event subscribers refetch once the list has loaded.
 */
package com.bs.cloud.activity.app.home.confirmsign.fragment;

import android.content.Intent;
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
import com.bs.cloud.activity.app.disease.document.HealthDocumentAct2;
import com.bs.cloud.activity.app.home.confirmsign.SignDetailActivity;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.home.confirmsign.ValidateActivity1;
import com.bs.cloud.activity.app.home.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.event.ConfirmSignCountEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请列表
 *
 */

public class ApplyFragment extends BaseFrameFragment {

	/**
	 * Holds the rows, but the RecyclerView is given mLoadMoreWrapper, so data changes are notified
	 * on the wrapper and not on this adapter.
	 */
	private MyAdapter adapter;
	public RecyclerView recyclerview;
	LoadMoreWrapper mLoadMoreWrapper;
	LoadMoreView loadView;
	/**
	 * Tab type taken from the arguments; it selects the request in taskGetData and the time column
	 * in MyAdapter.
	 */
	int type;

	/**
	 * Sent with each ConfirmSignCountEvent so the count can be matched to this tab.
	 */
	int tabPos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			// Read before findView, which passes type into the adapter; if there are no arguments,
			// both fields keep the int default of 0.
			type = getArguments().getInt("type", SignTabActivity.TYPE_SIGN);
			tabPos = getArguments().getInt("position", 0);
		}
		findView();
		setListener();
		startHint();
	}

	@Override
	public void onRefresh() {
		// Restarts paging from page 1 before refetching, so the response replaces the loaded rows
		// instead of appending to them.
		pageNo = 1;
		taskGetData();
	}

	@Override
	public boolean isEmpty() {
		return adapter == null || adapter.isEmpty();
	}

	@Override
	public void startHint() {
		// Fetches on the first call, or later only when the list is still empty; isLoaded is set
		// as soon as the request is sent, before any response.
		if (isLoaded && !isEmpty())
			return;
		taskGetData();
		isLoaded = true;
	}

	@Override
	public void endHint() {
	}

	void findView() {
		mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
		recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
		initPtrFrameLayout(mainView);
		// Built here because type must already be read from the arguments.
		adapter = new MyAdapter(type);
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp10);

		loadView = new LoadMoreView(getActivity());
		loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
			@Override
			public void onErrorListener() {
				// Retries with the current pageNo, so a failed load-more asks again for the page
				// that failed.
				taskGetData();
			}
		});
		mLoadMoreWrapper = new LoadMoreWrapper(adapter);
		mLoadMoreWrapper.setLoadMoreView(loadView);
		mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// pageNo is advanced before the request and is not rolled back on failure, which
				// is why the error retry above reuses it.
				if (loadView.canLoad()) {
					pageNo++;
					taskGetData();
				}
			}
		});

		recyclerview.setAdapter(mLoadMoreWrapper);
	}

	private void setListener() {

	}

	/**
	 * 请求参数中的列表类型
	 */
	int newType = 9;

	/**
	 * type
	 * <p>
	 * 1	待确认
	 * 2	已过期
	 * 3	退约
	 * 4	变更
	 */
	private void taskGetData() {
		ArrayMap<String, String> headers = new ArrayMap<>();
		switch (type) {
			// Unknown tab types send no request and post no count event.
			default:
				// 其他类型不请求，直接显示空页面
				showEmptyView();
				return;
			case SignTabActivity.TYPE_SIGN:
				headers.put("X-Service-Id", "cas.cySignService");
				headers.put("X-Service-Method", "signApplyList");
				newType = 0;
				break;
			case SignTabActivity.TYPE_CANCEL:
				headers.put("X-Service-Id", "cas.cySignService");
				headers.put("X-Service-Method", "signApplyList");
				// Example: the cancel tab sends newType 8, while the sign tab sends 0 and the all
				// tab sends 9.
				newType = 8;
				break;
			case SignTabActivity.TYPE_ALL:
				headers.put("X-Service-Id", "cas.cySignService");
				headers.put("X-Service-Method", "signApplyList");
				newType = 9;
				break;
		}
		// Every tab that sends a request gets the access token header.
		headers.put("X-Access-Token", application.getAccessToken());
		ArrayList<Object> args = new ArrayList<>();
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("doctorId", application.getDocInfo().doctorId);
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		map.put("signModelType", "2");
		// args is a positional list: the paging map, then the fixed string, then newType.
		args.add(map);
		args.add("hcn.chaoyang");
		args.add(newType);
		NetClient.post(baseActivity, "*.jsonRequest", headers, args, PatientVo.class, new NetClient.Listener<ArrayList<PatientVo>>() {
			@Override
			public void onPrepare() {
				((BaseActivity) getActivity()).actionBar.startTitleRefresh();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<PatientVo>> result) {
				((BaseActivity) getActivity()).actionBar.endTitleRefresh();
				refreshComplete();
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						// Example with pageSize 10: a page of 7 rows sets STATE_END, while exactly
						// 10 rows sets STATE_MORE even if nothing follows. In that case the next,
						// empty page sets STATE_END below.
						loadView.setState(result.data.size() < pageSize ? LoadMoreView.STATE_END : LoadMoreView.STATE_MORE);
						if (isFirstPage())
							adapter.setDatas(result.data);
						else
							adapter.addDatas(result.data);
						mLoadMoreWrapper.notifyDataSetChanged();
					} else {
						// If the first page comes back empty, stale rows are cleared. If a later
						// page comes back empty, the rows already loaded are kept and the footer
						// shows that there are no more pages.
						if (isFirstPage() && !isEmpty())
							adapter.clear();
						if (!isFirstPage())
							loadView.setState(LoadMoreView.STATE_END);
						showEmptyView();
					}
					// Posted after every successful response, empty ones included; the count
					// covers all rows loaded so far, not only the latest page.
					EventBus.getDefault().post(new ConfirmSignCountEvent(adapter.getConfirmCount(), tabPos));
				} else {
					showToast(result.getToast());
					((BaseActivity) getActivity()).actionBar.endTitleRefresh();
					refreshComplete();
					showErrorView(result.getToast());
					// Putting the footer into its error state lets the error listener set in
					// findView retry.
					loadView.setState(LoadMoreView.STATE_ERROR);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				((BaseActivity) getActivity()).actionBar.endTitleRefresh();
				refreshComplete();
				showErrorView();
				loadView.setState(LoadMoreView.STATE_ERROR);
			}
		});
	}

	static class MyAdapter extends CommonAdapter<PatientVo> {

		int type;

		public MyAdapter(int type) {
			// Starts with no data; rows arrive through setDatas or addDatas in the request
			// callback.
			super(R.layout.item_comfirmsign_apply, null);
			this.type = type;
		}

		@Override
		protected void convert(ViewHolder holder, PatientVo item, int position) {
			SimpleDraweeView ivHeader = holder.getView(R.id.dvHeader);
			TextView tvName = holder.getView(R.id.tvName);
			TextView tvAge = holder.getView(R.id.tvAge);
			TextView tvState = holder.getView(R.id.tvState);
			TextView tvAddress = holder.getView(R.id.tvAddress);
			TextView tvFlag = holder.getView(R.id.tvFlag);
			TextView tvTeam = holder.getView(R.id.tvTeam);
			TextView tvTime = holder.getView(R.id.tvTime);
			TextView tvLastTime = holder.getView(R.id.tvLastTime);
			ImageView reIvGender = holder.getView(R.id.ivGender);

			ImageUtil.showNetWorkImage(ivHeader,
					ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), ivHeader.getLayoutParams().width),
					R.drawable.avatar_none);
			reIvGender.setImageResource(item.getGenderRes());
			tvName.setText(StringUtil.notNull(item.personName));
			tvAge.setText(item.getAge());
			tvAddress.setText(item.getAddress());
			tvTeam.setText(StringUtil.notNull(item.teamName));
			// The all tab shows the operation time; the other tabs show the creation time.
			tvTime.setText(type == SignTabActivity.TYPE_ALL ? item.getOptTimeStr() : item.getCreateTimeStr());
			long dayStapm = System.currentTimeMillis();
			// 当前时间时间转化为yyyy-MM-dd
			String today = DateFormatUtils.formatDate(dayStapm,
					"yyyy-MM-dd");
			String createTime = DateFormatUtils.formatDate(item.createAt,
					"yyyy-MM-dd");
			// Counts whole days between the creation date and today, both reduced to yyyy-MM-dd.
			Long dif = DateFormatUtils.getDaySub(createTime, today);
			if (dif < 30) {// 发起后未满30天
				tvLastTime.setVisibility(View.VISIBLE);
				// Example: created 25 days ago gives dif 25 and lastDay 5, which is 10 or less, so
				// the text is orange and reads 剩5天过期. A dif of 30 or more hides the countdown.
				long lastDay = 30 - dif;
				if (lastDay <= 10) {
					tvLastTime.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
				} else {
					tvLastTime.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
				}
				tvLastTime.setText("剩" + lastDay + "天过期");
			} else {
				tvLastTime.setVisibility(View.GONE);
			}

			// Filled by buildState. res[0] and res[1] are the state colour and background, res[2]
			// and res[3] the flag background and colour; text[0] is the state label and text[1]
			// the flag label.
			int[] res = new int[4];
			String[] text = new String[2];
			item.buildState(res, text);
			if (type == SignTabActivity.TYPE_ALL) {
				// On the all tab the countdown is always hidden, whatever the check above decided.
				tvLastTime.setVisibility(View.GONE);
			}
			// A pending sign whose time has run out shows 已过期 instead of the label from
			// buildState.
			if (item.ifTime() && item.isSignWait()) {
				tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
				tvState.setBackgroundResource(R.drawable.orange_black_corners);
				tvState.setText("已过期");
			} else {
				tvState.setTextColor(ContextCompat.getColor(holder.getContext(), res[0]));
				tvState.setBackgroundResource(res[1]);
				tvState.setText(text[0]);
			}
			tvFlag.setText(text[1]);
			tvFlag.setTextColor(ContextCompat.getColor(holder.getContext(), res[3]));
			tvFlag.setBackgroundResource(res[2]);

            EffectUtil.addClickEffect(holder.getConvertView());
		}

		/**
		 * Counts the loaded rows waiting on a sign, a termination or a change; with no data it
		 * returns 0.
		 */
		public int getConfirmCount() {
			int count = 0;
			List<PatientVo> datas = getDatas();
			if (datas != null && !datas.isEmpty()) {
				for (PatientVo item : datas) {
					if (item.isSignWait() || item.isUnsignWait() || item.isChangeWait()) {
						count++;
					}
				}
			}
			return count;
		}
	}

	MultiItemTypeAdapter.OnItemClickListener<PatientVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PatientVo>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<PatientVo> adapter, int position) {
			// Here adapter is the adapter's data list, so position indexes the rows directly.
			PatientVo item = adapter.get(position);
			Intent intent;
			if (item.isSignApply()) {
				if (item.isSignWait()) {// 待确认
					// A pending sign whose document is still awaited opens nothing.
					if (item.isDocumentWait()) {
						return;
					} else {
						if (item.hasCreateDocument()) {
							// 已建档，进核实
							intent = new Intent(baseContext, ValidateActivity1.class);
							intent.putExtra("item",item);
							startActivity(intent);
						} else {
							// 未建档，点击进入建档页面
							ResidentInfoVo vo = new ResidentInfoVo();
							vo.mpiId = item.mpiId;
							vo.personName = item.personName;
							vo.idCard = item.idcard;
							Bundle extras = new Bundle();
							extras.putSerializable("Key1", vo);
							IntentHelper.openClass(baseContext, HealthDocumentAct2.class, extras);
						}
					}
				} else {
					intent = new Intent(baseContext, SignDetailActivity.class);
					intent.putExtra("item",item);
					startActivity(intent);
				}
			}
			else if (item.isUnsignApply()) {
				intent = new Intent(baseContext, TerminationDetailsActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
			}
			else {//变更
				// Rows that are neither sign nor termination applications are treated as changes
				// and open the sign detail screen.
				intent = new Intent(baseContext, SignDetailActivity.class);
				intent.putExtra("item",item);
				startActivity(intent);
			}

		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<PatientVo> adapter, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, PatientVo item, int position, int order) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reflash(ConfirmSignEvent event) {
		// Ignored until the first fetch has started, so events that come earlier do not trigger a
		// request.
		if (isLoaded) {
			onRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(TerminationConfirmEvent event) {
		// Same rule as above: a termination confirmation reloads from page 1 only after the list
		// has loaded once.
		if (isLoaded) {
			onRefresh();
		}
	}
}
