/*
 * Shows a team's workload statistics for a date range passed in the launching Intent. onCreate
 * reads the team name, start date, end date and team id, binds the views, then starts two POST
 * requests through NetClient. The first loads the team's member names into memberList for a
 * drop-down popup. The second loads signing totals and per-service-type counts and builds them
 * into rows inside ll_detail. Each response switches the base activity's loading, empty or error
 * views, so the two requests can overwrite each other's view state.
 */
package com.bs.cloud.activity.app.my.management;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.team.MyTeamVo;
import com.bs.cloud.model.my.team.TeamDocInfoVo;
import com.bs.cloud.model.my.workload.ServiceCountSubVo;
import com.bs.cloud.model.my.workload.ServiceCountVo;
import com.bs.cloud.model.my.workload.WorkloadVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：统计明细（工作量，工作量按服务类型）
 */
public class StatisticsDetailsActivity extends BaseActivity {
	private LinearLayout ll_detail;
	private String teamName;
	private String sTime;
	private String eTime;
	private TextView tv_teamName,tv_date;
	private int teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_details);
		// All four extras are read before findView, because findView writes teamName and the date
		// range into the header text views; a missing int teamId falls back to 0.
		teamName=getIntent().getStringExtra("teamName");
		sTime=getIntent().getStringExtra("sTime");
		eTime=getIntent().getStringExtra("eTime");
		teamId=getIntent().getIntExtra("teamId",0);
		findView();
		taskTeamInfo();
		getWorkloadDataTask();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("全部成员");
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
		tv_teamName=(TextView)findViewById(R.id.tv_teamName);
		tv_date=(TextView)findViewById(R.id.tv_date);
		ll_detail=(LinearLayout)findViewById(R.id.detail);
		tv_qianyue=(TextView)findViewById(R.id.tv_qianyue);
		tv_jieyue=(TextView)findViewById(R.id.tv_jieyue);
		tv_yifuwu=(TextView)findViewById(R.id.tv_yifuwu);
		tv_teamName.setText(teamName);
		// Shows the range as the start string, two spaces, the word for "to", two spaces, then the
		// end string, exactly as received.
		tv_date.setText(sTime+"  至  "+eTime);
	}

	private ArrayList<String> memberList;
	private ServiceMemberAdapter memberAdapter;
	private PopupWindow popMember;

	/**
	 * The popup is built on the first call and reused afterwards, so its adapter is filled from
	 * memberList only once; members loaded after that first build do not reach it.
	 */
	private void showTeamPop(View anchor) {
		if (popMember == null) {
			View popView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
			// The popup fills the whole screen, so a tap on its root view outside the list is what
			// closes it.
			popView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popMember.dismiss();
				}
			});
			RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
			RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
			memberAdapter = new ServiceMemberAdapter();
			memberAdapter.setOnItemClickListener(teamItemClickListener);
			recyclerView.setAdapter(memberAdapter);
			memberAdapter.addDatas(memberList);

			popMember = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popMember.setAnimationStyle(android.R.style.Animation_Dialog);
			popMember.setOutsideTouchable(true);
			popMember.setFocusable(true);
			// The window is dimmed to 0.7 alpha here, and the dismiss listener restores full
			// opacity and collapses the action bar arrow.
			WindowUtils.setBgAlpha(baseActivity, 0.7f);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			popMember.setBackgroundDrawable(dw);
			popMember.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					actionBar.arrowAnim(false);
					WindowUtils.setBgAlpha(baseActivity, 1.0f);
				}
			});
		}
		// The arrow animates open on every show, including reuse of the popup built earlier.
		actionBar.arrowAnim(true);
		PopupWindowCompats.showAsDropDown(popMember, anchor);
	}

	/**
	 * Picking a member only replaces the action bar title with that entry's text and closes the
	 * popup; no data is reloaded for the chosen member.
	 */
	MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
			actionBar.setTitle(list.get(position).toString());
			popMember.dismiss();
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, Object o, int type, int position) {

		}
	};

	/**
	 * Binds each member name string into the tv_team_name view of an item_mine_team row.
	 */
	static class ServiceMemberAdapter extends CommonAdapter<String> {
		public ServiceMemberAdapter() {
			super(R.layout.item_mine_team);
		}

		@Override
		protected void convert(ViewHolder holder, String s, int position) {
			TextView tvTeamName = (TextView) holder.getView(R.id.tv_team_name);
			tvTeamName.setText(s);
		}
	}


	public List<TeamDocInfoVo> teamDocInfosList;
	/**
	 * The request body is a list whose only element is teamId; the headers name the remote service
	 * and method and carry the access token.
	 */
	private void taskTeamInfo() {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.teamService");
		headers.put("X-Service-Method", "getTeamInfomation");
		headers.put("X-Access-Token", application.getAccessToken());
		List<Object> params = new ArrayList<>();
		params.add(teamId);
		NetClient.post(baseActivity, "*.jsonRequest", headers, params, MyTeamVo.class, new NetClient.Listener<MyTeamVo>() {
			@Override
			public void onPrepare() {

			}

			@Override
			public void onSuccess(ResultModel<MyTeamVo> model) {
				// A response that is not successful shows its toast text, then goes through
				// onFaile(null) so that it ends in the same error view as a network failure.
				if (model.isSuccess()) {
					if (!model.isEmpty()){
						restoreView();
						teamDocInfosList = model.data.teamDocts;
						memberList = new ArrayList<>();
						// Names are added in the order of teamDocts, so list positions match
						// teamDocInfosList.
						for (int i=0;i<teamDocInfosList.size();i++){
							memberList.add(teamDocInfosList.get(i).memberName);
						}
					}else{
						showEmptyView();
					}
				} else {
					showToast(model.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable e) {
				showErrorView();
			}
		});
	}

	private TextView tv_qianyue,tv_jieyue,tv_yifuwu;
	private List<ServiceCountVo> serviceCount;
	/**
	 *  填充工作量数据
	 */
	private void setWorkLoadData(List<ServiceCountVo> serviceCount) {
		LinearLayout ll_parent = null;
		ll_detail.removeAllViews();
		for (int i = 0; i < serviceCount.size(); i++) {
			String serviceName = serviceCount.get(i).getServiceName();
			int servicedCount = serviceCount.get(i).getServicedCount();
			List<ServiceCountSubVo> subData = serviceCount.get(i).getChildren();
			//父容器
			View parent = LayoutInflater.from(this).inflate(R.layout.layout_workload_item, null);
			TextView type = (TextView)parent.findViewById(R.id.type);  //项目服务类型
			TextView tv_servicenum = (TextView)parent.findViewById(R.id.tv_service_num);  //项目服务次数
			type.setText(serviceName);
			// Adds two trailing spaces after the total; the per-executor counts below get no
			// padding.
			tv_servicenum.setText(servicedCount +"  ");
			ll_parent = (LinearLayout) parent.findViewById(R.id.item);
			//底部线
			View line = parent.findViewById(R.id.line);
			// The divider is hidden only for the first group, so it separates groups but never
			// sits above the first one.
			if (i ==0){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
			//为父容器填充数据
			for (ServiceCountSubVo child : subData){
				View childView = LayoutInflater.from(this).inflate(R.layout.layout_workload_data, null);

				TextView childName = (TextView)childView.findViewById(R.id.docName);
				TextView childNum = (TextView)childView.findViewById(R.id.servicedNum);
				childName.setText(child.getExeUserName());
				childNum.setText(child.getServicedCount()+"");
				ll_parent.addView(childView);
			}
			// The group is attached only after all of its child rows are in place.
			ll_detail.addView(parent);
		}

	}

	/**
	 * 根据时间获取团队成员工作量
	 */
	private void getWorkloadDataTask(){
		ArrayMap<String, String> heads = new ArrayMap<>();
		heads.put("X-Service-Id","cas.workCountService");
		heads.put("X-Service-Method","getChaoYangTeamCount");
		heads.put("X-Access-Token",application.getAccessToken());
		// The body is a two-element list: first a map with teamId as a string and the begin and
		// end dates, then the logged-in doctor's docType.
		List<Object> param = new ArrayList<>();
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("teamId",teamId+"");
		params.put("beginDate",sTime);
		params.put("endDate",eTime);
		param.add(params);
		param.add(application.getDocInfo().docType);
		NetClient.post(baseActivity, "*.jsonRequest", heads, param, WorkloadVo.class, new NetClient.Listener<WorkloadVo>() {
			@Override
			public void onPrepare() {
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<WorkloadVo> model) {
				if (model.isSuccess()) {
					if (!model.isEmpty()){
						restoreView();
						serviceCount = model.data.getServiceCount();
						// The three summary counters come from getSignNum and are set before the
						// detail rows are rebuilt.
						tv_qianyue.setText(model.data.getSignNum().getSignCount()+"");
						tv_jieyue.setText(model.data.getSignNum().getTerminateSignCount()+"");
						tv_yifuwu.setText(model.data.getSignNum().getServicedCount()+"");
						setWorkLoadData(serviceCount);
					}else{
						showEmptyView();
					}
				} else {
					showToast(model.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable e) {
				showErrorView();
			}
		});
	}
}
