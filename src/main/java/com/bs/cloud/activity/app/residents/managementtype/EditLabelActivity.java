/*
 * Shows the members of one resident group as a four-column grid that ends in an "add" tile, and
 * lets the user rename the group, delete a custom group, remove members, or add residents picked
 * in AddResidentSearchActivity. taskRecord loads members page by page into residentModels. addView
 * appends the add tile and hands the list to the adapter. Delete-icon clicks only gather mpiIds in
 * delString, and the Save action sends them together with any rename. Each successful write posts
 * an EventBus event and closes the screen with back(). Default groups are addressed by groupCode
 * and custom groups by groupId and their own teamId.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ClassifyAddPersonEvent;
import com.bs.cloud.model.event.ClassifyDelEvent;
import com.bs.cloud.model.event.CustomCrowdTypeEvent;
import com.bs.cloud.model.event.CustomDeletePerEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.resident.label.LabelResidentVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑人群标签
 */

public class EditLabelActivity extends BaseFrameActivity {

	/**
	 * Intent extra key under which the ResidentLabelVo being edited is passed in; onCreate reads
	 * it and every later step depends on it.
	 */
	public static final String LABEL="label";

	/**
	 * Request code used when opening AddResidentSearchActivity; onActivityResult handles no other
	 * code.
	 */
	public static final int CODE=1;//添加居民

	private LabelDetailsAdapter adapter;

	@BindView(R.id.scrollView)
	NestedScrollView scrollView;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.rl_default)
	RelativeLayout rl_default;
	@BindView(R.id.rl_custom)
	RelativeLayout rl_custom;
	@BindView(R.id.ed_type)
	EditText ed_type;
	@BindView(R.id.iv_clean)
	ImageView iv_clean;
	@BindView(R.id.resident_type)
	RelativeLayout rl_type;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.news_load)
	View news_load;
	@BindView(R.id.news_tip)
	TextView tv_tip;
	@BindView(R.id.tv_classify_del)
	TextView tv_classify_del;

	@BindView(R.id.tv_del)
	TextView tv_del;

	/**
	 * While true, the add tile is removed from the grid, every tile shows its delete icon, and
	 * tile clicks are ignored.
	 */
	private boolean isDelete=false;//是否是删除状态
	/**
	 * Its list becomes the adapter's data; after a successful load it is the same object as
	 * residentModels, so addView's add tile also lands in residentModels.
	 */
	private LabelResidentVo allVo=new LabelResidentVo();
	/**
	 * Group under edit; every request reads its groupId, groupCode, teamId and type, and
	 * isDefault() picks between default and custom handling.
	 */
	private ResidentLabelVo residentLabelVo;
	/**
	 * Residents returned by the add screen on the most recent result.
	 */
	private List<ResidentRecordVo> residentRecordVoList;
	/**
	 * Comma-joined mpiIds of members removed locally, sent on Save; null means nothing is pending.
	 * Removing residents A then B gives "A,B". A pull refresh resets it.
	 */
	private String delString=null;    //删除的id集合

	/**
	 * Members gathered across all pages loaded so far; after addView its last element is the add
	 * tile.
	 */
	private List<ResidentRecordVo> residentModels=new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_label);
		// Views must be bound before findView and initListener touch them.
		ButterKnife.bind(this);

		// Read before findView, which already uses residentLabelVo to pick the title and layout.
		residentLabelVo= (ResidentLabelVo) getIntent().getSerializableExtra(LABEL);

		findView();
		initListener();
		// Loads the first page of members.
		taskRecord();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public String getText() {
				return null;
			}

			@Override
			public void performAction(View view) {
				back();
			}
		});

		// Save action: it may start a delete request, a rename request, both, or simply close the
		// screen.
		actionBar.addAction(new DallavanActionBar.Action() {
			@Override
			public int getDrawable() {
				return 0;
			}

			@Override
			public String getText() {
				return "保存";
			}

			@Override
			public void performAction(View view) {

				// needDelete is true once any member was removed in delete mode; needReName
				// compares the trimmed text with the group's original name.
				boolean needDelete=!StringUtil.isEmpty(delString);
				boolean needReName=!ed_type.getText().toString().trim().equals(residentLabelVo.groupName);
				// An empty name blocks saving even when only member deletions are pending.
				if(StringUtil.isEmpty(ed_type.getText().toString().trim())){
					Toast.makeText(application, "标签名称未填写", Toast.LENGTH_SHORT).show();
					return;
				}
				// Nothing changed, so the screen just closes; the two checks below are both false
				// in this case.
				if (!needDelete && !needReName){
					back();
				}
				// When both are needed, two requests run independently, and each one posts its own
				// event and calls back() on success.
				if (needDelete){
					taskDelete();
				}
				if (needReName){
					taskRename();
				}

			}
		});

		initPtrFrameLayout();

		//默认人群和自定义人群处理
		if(residentLabelVo.isDefault()){
			// Default groups get no delete-group button and show rl_default; custom groups show
			// rl_custom and the delete-group button.
			actionBar.setTitle("编辑人群");
			tv_classify_del.setVisibility(View.GONE);
			rl_default.setVisibility(View.VISIBLE);
			rl_custom.setVisibility(View.GONE);
		}else {
			actionBar.setTitle("编辑自定义人群");
			tv_classify_del.setVisibility(View.VISIBLE);
			rl_default.setVisibility(View.GONE);
			rl_custom.setVisibility(View.VISIBLE);
		}
		// Strips emoji as the user types the group name.
		ed_type.addTextChangedListener(new FilterEmoji(ed_type,baseContext));
		// Four tiles per row, with the spacing taken from dimension resources.
		RecyclerViewUtil.initGrid(baseContext, recyclerview, 4,R.color.transparent, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
		adapter=new LabelDetailsAdapter();
		adapter.setOnItemClickListener(itemClickListener);
		// Scrolling is left to the NestedScrollView, whose scroll listener drives paging.
		recyclerview.setNestedScrollingEnabled(false);
		recyclerview.setAdapter(adapter);

		//设置人群名字
		tv_type.setText(residentLabelVo.groupName);
		// The edit field starts with the current name, so needReName stays false until the user
		// changes it.
		ed_type.setText(residentLabelVo.groupName);
	}

	private void initListener() {
		iv_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_type.setText("");
			}
		});

		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches delete mode and tells the adapter, so the next bind shows or hides the
				// delete icons.
				isDelete=!isDelete;
				adapter.setDelete(isDelete);
				if(isDelete){

					// The delete-group button is hidden while members are being removed, so the
					// two delete flows are never offered together.
					if(!residentLabelVo.isDefault())
						tv_classify_del.setVisibility(View.GONE);

					tv_del.setText("取消");
					// Drops the last item, which is the add tile appended by addView; this relies
					// on that tile always sitting at the end.
					if (!adapter.isEmpty())
						adapter.getDatas().remove(adapter.getDatas().size()-1);
					adapter.notifyDataSetChanged();
				}else {
					if(!residentLabelVo.isDefault())
						tv_classify_del.setVisibility(View.VISIBLE);
					tv_del.setText("删除居民");
					// Leaving delete mode puts the add tile back; removed members stay gone
					// locally and remain in delString until Save or a refresh.
					ResidentRecordVo residentRecordVo = new ResidentRecordVo();
					residentRecordVo.isAddPic = true;
					adapter.getDatas().add(residentRecordVo);
					adapter.notifyDataSetChanged();
				}

			}
		});

		tv_classify_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting the whole custom group requires confirming a dialog first.
				showDialog("", "确定删除该人群分类", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						taskDeleteClassify();
					}
				});
			}
		});

		//刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh goes back to page 1, leaves delete mode and drops any pending removals
				// before reloading from the server.
				if(swipeRefreshLayout.isRefreshing()){
					pageNo=1;
					//退出删除状态
					tv_del.setText("删除居民");
					isDelete = false;
					adapter.setDelete(isDelete);
					delString=null;
					if(!residentLabelVo.isDefault())
						tv_classify_del.setVisibility(View.VISIBLE);

					taskRecord();
				}
			}
		});

		//滚动监听
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Loads the next page once the view can't scroll further down and the grid holds
				// at least pageSize*pageNo items. The add tile counts as an item: with pageSize
				// 10, ten members plus the tile give 11 ≥ 10, which requests page 2.
				if (!ViewCompat.canScrollVertically(v, 1) && adapter.getItemCount() >= pageSize * pageNo) {
					// A visible loading footer means a page request is already in flight, so a
					// second one is not started.
					if(news_load.isShown())
						return;
					news_load.setVisibility(View.VISIBLE);
					pageNo++;
					// The request starts after 500 ms, leaving the footer visible in the meantime.
					news_load.postDelayed(new Runnable() {
						@Override
						public void run() {
							taskRecord();
						}
					}, 500);
				}
			}
		});

	}

	/**
	 * 获取人群分类人员
	 */
	private void taskRecord() {
		// The service and method are chosen by headers; the body is a positional list of [query
		// map, team ids].
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "getClassifyPersonList");
		header.put("X-Access-Token", application.getAccessToken());

		List params=new ArrayList();
		List<Integer> teamIds=new ArrayList<>();

		Map personMap=new HashMap();


		//(默认人群取GroupCode)(自定义取GroupId)
		if(residentLabelVo.isDefault()){
			// Default groups are queried by groupCode across every team id from the index info;
			// custom groups are queried by groupId within their own single teamId.
			personMap.put("groupCode", residentLabelVo.groupCode);
			personMap.put("groupSignId", residentLabelVo.groupSignId);
			personMap.put("tenantId", "hcn.chaoyang");
			personMap.put("type", residentLabelVo.type);
			personMap.put("pageNo", pageNo);
			personMap.put("pageSize", pageSize);
			teamIds=application.getIndexInfo().getTeamIds();
		}else {
			personMap.put("groupId", residentLabelVo.groupId);
			personMap.put("groupSignId", residentLabelVo.groupSignId);
			personMap.put("tenantId", "hcn.chaoyang");
			personMap.put("type", residentLabelVo.type);
			personMap.put("pageNo", pageNo);
			personMap.put("pageSize", pageSize);
			teamIds.add(Integer.valueOf(residentLabelVo.teamId));
		}

		params.add(personMap);
		params.add(teamIds);
		NetClient.post(baseActivity,"*.jsonRequest",header,params,LabelResidentVo.class,new NetClient.Listener<LabelResidentVo>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
				// The list is cleared before a first-page request; on success it is rebuilt from the
				// accumulated residentModels.
				if(pageNo==1)
					adapter.clear();
			}

			@Override
			public void onSuccess(ResultModel<LabelResidentVo> result) {

				dismissLoadingDialog();

				refreshComplete();

				if(result.isSuccess()){

					if(result.isEmpty()){
						// An empty first page shows the empty view. An empty later page means the
						// end of the data: the list is rebuilt from what is already loaded, with
						// the tile re-added.
						if(pageNo==1)
							showEmptyView();
						else {
							removeAddTile();
							allVo.list=residentModels!=null?residentModels:new ArrayList<ResidentRecordVo>();
							addView();
							news_load.setVisibility(View.GONE);
						}
					}else {
						restoreView();
						rl_type.setVisibility(View.VISIBLE);
						recyclerview.setVisibility(View.VISIBLE);

						// Page 1 replaces residentModels with the server's list. Later pages first
						// strip the add tile and then append, so the tile stays last and is never
						// duplicated.
						if(pageNo==1)
							residentModels=result.data.list;
						else {
							removeAddTile();
							residentModels.addAll(result.data.list);
						}

						if(residentModels!=null)
							allVo.list=residentModels;
						else
							allVo.list=new ArrayList<>();

						addView();
						if(residentModels!=null){
							// Fewer members than the pages requested means there is no more data,
							// so the tip is hidden. For example, pageSize 10 and pageNo 2 with 15
							// members gives 15 < 20.
							if(residentModels.size()<pageSize*pageNo){
								tv_tip.setVisibility(View.GONE);
							}
						}else {
							rl_type.setVisibility(View.GONE);
						}
						news_load.setVisibility(View.GONE);
						swipeRefreshLayout.setRefreshing(false);
					}
				}else {
					// A failure reported by the server goes through the same path as a network
					// failure.
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
				refreshComplete();
				// A failed later page rolls pageNo back, so the next scroll retries the same page,
				// and the list already shown is kept.
				if(pageNo>1){
					news_load.setVisibility(View.GONE);
					pageNo--;
					return;
				}
				// A failed first page shows the error view plus a grid holding only the add tile,
				// so residents can still be added.
				showErrorView();
				allVo.list=new ArrayList<>();
				addView();
			}
		});
	}

	/**
	 * 添加按钮
	 */
	private void addView(){
		// Mutates allVo.list in place, which is residentModels after a successful load, and then
		// gives that same list to the adapter.
		ResidentRecordVo residentRecordVo=new ResidentRecordVo();
		residentRecordVo.isAddPic=true;

		allVo.list.add(residentRecordVo);

		adapter.setDatas(allVo.list);
	}

	private void removeAddTile(){
		// Removes the last element only if it is the add tile, so calling this when no tile is
		// present changes nothing.
		if(residentModels!=null && !residentModels.isEmpty() && residentModels.get(residentModels.size()-1).isAddPic)
			residentModels.remove(residentModels.size()-1);
	}

	/**
	 * 删除居民
	 */
	private void taskDelete() {

		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "delClassifyPerson");
		header.put("X-Access-Token", application.getAccessToken());

		List params = new ArrayList();
		Map<String, Object> body = new ArrayMap<>();
		// Default groups take the team from the app's index info and omit teamId when that info is
		// absent; custom groups use their own teamId.
		if(residentLabelVo.isDefault()){
			if(application.getIndexInfo()!=null)
				body.put("teamId", application.getIndexInfo().giveTeamId());
		}else {
			body.put("teamId", residentLabelVo.teamId);
		}

		body.put("tenantId", "hcn.chaoyang");
		// The comma-joined mpiIds collected in delete mode are sent in one request.
		body.put("mpiIds", delString);
		// The group is named by groupCode for default groups and by groupId for custom ones, under
		// one shared key.
		body.put("codeOrId", residentLabelVo.isDefault() ? residentLabelVo.groupCode : residentLabelVo.groupId);
		body.put("type", residentLabelVo.type);
		params.add(body);

		NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<String> result) {
				dismissLoadingDialog();
				if (result.isSuccess()) {
					//通知上一级界面更新
					EventBus.getDefault().post(new CustomDeletePerEvent());
					back();
				} else {
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
			}
		});

	}

	/**
	 * 修改人群名称
	 */
	private void taskRename() {
		// Without a doctor id the rename is skipped without any message, and the screen stays
		// open.
		String doctorId=application.getDocInfo().doctorId;
		if(StringUtil.isEmpty(doctorId))
			return;

		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "editTeamPersonGroup");
		header.put("X-Access-Token", application.getAccessToken());

		List params = new ArrayList();
		Map<String, Object> body = new ArrayMap<>();
		// The rename is keyed only by groupId.
		body.put("groupId",residentLabelVo.groupId);
		body.put("groupName",ed_type.getText().toString().trim());
		body.put("lastModifyUser", doctorId);
		params.add(body);

		NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<String> result) {
				dismissLoadingDialog();
				if (result.isSuccess()) {
					EventBus.getDefault().post(new CustomCrowdTypeEvent(ed_type.getText().toString().trim()));
					back();
				} else {
					showToast(result.getToast());
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
			}
		});

	}

	/**
	 * 删除自定义人群分类
	 */
	private void taskDeleteClassify(){
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "delTeamPersonGroup");
		header.put("X-Access-Token", application.getAccessToken());

		List params = new ArrayList();
		// The body is just the group id as an integer, so groupId must be a numeric string or
		// Integer.parseInt throws NumberFormatException.
		params.add(Integer.parseInt(residentLabelVo.groupId));

		NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<String> result) {
				dismissLoadingDialog();
				if (result.isSuccess()) {
					//通知人群分类已删除
					EventBus.getDefault().post(new ClassifyDelEvent());
					back();
				} else {
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
			}
		});

	}

	/*
     * 添加人到自定义人群位置
     */
	private void taskAddResident(List<String> mpiIds) {

		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "addSignPersonGroup");
		header.put("X-Access-Token", application.getAccessToken());

		List params = new ArrayList();

		// Describes the target group; the chosen mpiIds go as the second positional parameter.
		Map body = new ArrayMap<>();
		body.put("createUser", application.getDocInfo().doctorId);
		body.put("groupName", residentLabelVo.groupName);
		//当前群组teamId
		body.put("teamId", String.valueOf(residentLabelVo.teamId));
		body.put("tenantId", "hcn.chaoyang");
		body.put("type", residentLabelVo.type);

		//系统默认的人群有type和groupCode
		if(residentLabelVo.isDefault())
			body.put("groupCode",residentLabelVo.groupCode);
		else
			body.put("groupId", residentLabelVo.groupId);

		params.add(body);
		params.add(mpiIds);

		NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<String> result) {
				dismissLoadingDialog();
				if (result.isSuccess()) {
					String data = result.data;



					// result.data is itself a JSON string, parsed again to read prompt. "0" and
					// "1" both end in saveSuccess, with "1" also showing a partial-match toast.
					// "2" only shows a toast and keeps the screen open, and any other value does
					// nothing.
					LabelResidentVo labelResidentVo = new Gson().fromJson(data, LabelResidentVo.class);
					String prompt = labelResidentVo.prompt;
					//0：添加成功；1：添加成功部分;2：添加失败
					switch(prompt){
						case "0":
							saveSuccess();
							break;
						case "1":
							showToast("所选居民中有不符合当前人群的");
							saveSuccess();
							break;
						case "2":
							showToast("所选居民不符合当前人群");
							break;
					}

				} else {
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
			}
		});

	}

	/**
	 * 添加人到默认位置
	 */
	private void taskAddDefaultResident(ArrayList mpiTeamIds) {

		// An empty selection sends no request.
		if (mpiTeamIds == null || mpiTeamIds.size() ==0) {
			return;
		}

		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.residentService");
		header.put("X-Service-Method", "saveSignResidentsList");
		header.put("X-Access-Token", application.getAccessToken());

		List paramList = new ArrayList();

		Map body = new ArrayMap<>();
		body.put("createUser", application.getDocInfo().doctorId);

		//当前群组名称
		body.put("groupName", residentLabelVo.groupName);
		//当前群组teamId
		body.put("teamId", String.valueOf(residentLabelVo.teamId));
		body.put("tenantId", "hcn.chaoyang");
		body.put("type", residentLabelVo.type);

		//系统默认的人群有type和groupCode
		if(residentLabelVo.isDefault())
			body.put("groupCode",residentLabelVo.groupCode);
		else
			body.put("groupId", residentLabelVo.groupCode);

		// List of {mpiId, teamId} maps built in onActivityResult, so each resident is added under
		// their own team.
		body.put("mpiIdTeamIds", mpiTeamIds);

		paramList.add(body);

		NetClient.post(baseActivity, "*.jsonRequest", header, paramList, String.class, new NetClient.Listener<String>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<String> result) {
				dismissLoadingDialog();
				if (result.isSuccess()) {
					String data = result.data;

					LabelResidentVo labelResidentVo = new Gson().fromJson(data, LabelResidentVo.class);
					String prompt= labelResidentVo.prompt;
					//0：添加成功；1：添加成功部分；2：添加失败
					switch(prompt){
						case "0":
							saveSuccess();
							break;
						case "1":
							showToast("所选居民中有不符合当前人群的");
							saveSuccess();
							break;
						case "2":
							showToast("所选居民不符合当前人群");
							break;
					}

				} else {
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled pick or a missing result Intent is ignored.
		if (resultCode == RESULT_OK && data != null) {

			switch (requestCode) {
				case CODE:
					// The add screen returns the chosen residents under the "list" extra.
					residentRecordVoList=(List<ResidentRecordVo>) data.getSerializableExtra("list");

					//这里需要分两种情况处理
					if(residentLabelVo.isDefault()){

						// Default groups need each resident's own teamId, so mpiId and teamId are
						// paired per resident.
						ArrayList mpiTeamIds = new ArrayList();

						if(residentRecordVoList!=null && !residentRecordVoList.isEmpty()){
							for(ResidentRecordVo vo:residentRecordVoList){
								ArrayMap arrayMap=new ArrayMap();
								arrayMap.put("mpiId",vo.mpiId);
								arrayMap.put("teamId",vo.teamId);
								mpiTeamIds.add(arrayMap);
							}
						}

						taskAddDefaultResident(mpiTeamIds);
					}else {
						// Custom groups send only mpiIds, and residents with an empty mpiId are
						// skipped.
						List<String> mpiIds=new ArrayList<>();

						for(ResidentRecordVo str:residentRecordVoList){
							if(!StringUtil.isEmpty(str.mpiId))
								mpiIds.add(str.mpiId);
						}

						taskAddResident(mpiIds);
					}
					break;
			}
		}
	}

	/**
	 * 保存成功后刷新人群
	 */
	private void saveSuccess() {
		//添加成功
		//post通知刷新人群界面
		EventBus.getDefault().post(new ClassifyAddPersonEvent());
		// Closes the screen after announcing the change, so the previous screen can reload its
		// groups.
		back();
	}

	/**
	 * Routes tile clicks: outside delete mode, the add tile opens the resident picker and a member
	 * tile opens that resident's details.
	 */
	private MultiItemTypeAdapter.OnItemClickListener itemClickListener=new MultiItemTypeAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {

			//添加居民
			if(!isDelete){
				ResidentRecordVo vo=(ResidentRecordVo)datas.get(position);
				if(vo.isAddPic){
					if(residentLabelVo.isDefault()){
						Log.e("我的值","我的默认值是：1");
						Intent intent=new Intent(baseContext,AddResidentSearchActivity.class);
						intent.putExtra("source",2);
						// The current grid contents, add tile included, are passed as "his" to the
						// picker.
						intent.putExtra("his", (Serializable) adapter.getDatas());
						intent.putExtra("groupCode",residentLabelVo.groupCode);
						// type "1" marks a default group; the custom branch sends "2" plus the
						// group's teamId.
						intent.putExtra("type","1");
						startActivityForResult(intent,CODE);
					}else {
						Log.e("我的值","我的默认值是：2");
						Intent intent=new Intent(baseContext,AddResidentSearchActivity.class);
						intent.putExtra("teamId",residentLabelVo.teamId);
						intent.putExtra("source",2);
						intent.putExtra("his", (Serializable) adapter.getDatas());
						intent.putExtra("groupCode",residentLabelVo.groupCode);
						intent.putExtra("type","2");
						startActivityForResult(intent,CODE);
					}

				}else {
					Intent intent=new Intent(baseContext,ResidentDetailsActivity.class);
					// Member details are looked up by signId, not mpiId.
					intent.putExtra("signId",vo.signId);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int vid) {

			//记录待删除的居民id，保存时提交
			if (delString==null){
				delString=adapter.getDatas().get(position).mpiId;
			}else {
				delString+=","+adapter.getDatas().get(position).mpiId;
			}
			adapter.getDatas().remove(position);
			adapter.notifyDataSetChanged();
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
			// Long clicks are not consumed.
			return false;
		}
	};

	@Override
	public void onRefresh() {
		taskRecord();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	/**
	 * Renders members and the add tile with one item layout; its own isDelete flag, set by
	 * setDelete, decides whether delete icons show.
	 */
	static class LabelDetailsAdapter extends CommonAdapter<ResidentRecordVo> {

		private boolean isDelete=false;

		public LabelDetailsAdapter(){
			super(R.layout.item_label_details);
		}

		public void setDelete(boolean bool){
			isDelete=bool;
		}

		@Override
		protected void convert(final ViewHolder holder, final ResidentRecordVo t, final int position) {

			final  SimpleDraweeView iv_avatar = holder.getView(R.id.iv_avatar);
			final TextView tv_name = holder.getView(R.id.tv_name);
			final ImageView iv_delete = holder.getView(R.id.iv_delete);

			if(isDelete)
				iv_delete.setVisibility(View.VISIBLE);
			else
				iv_delete.setVisibility(View.GONE);

			// The add tile uses a local drawable and a fixed label in the accent colour instead of
			// a person's photo and name.
			if(t.isAddPic){
				ImageUtil.showNetWorkImage(iv_avatar, null, R.drawable.add_picture);
				tv_name.setText("添加");
				tv_name.setTextColor(ContextCompat.getColor(holder.getContext(),R.color.actionbar_bg1));
			} else {
				// The avatar URL joins the image base with personHeader and is sized to the view's
				// layout width, with a placeholder when no image loads.
				ImageUtil.showNetWorkImage(iv_avatar,
						ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, t.personHeader), iv_avatar.getLayoutParams().width),
						R.drawable.avatar_none);
				tv_name.setText(t.personName);
				tv_name.setTextColor(ContextCompat.getColor(holder.getContext(),R.color.black_text));
			}

			// The listener is rebound on every bind and reports the position captured at bind
			// time, with vid -1.
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemViewClick(v, holder, t, position, -1);
					}
				}
			});

		}
	}
}
