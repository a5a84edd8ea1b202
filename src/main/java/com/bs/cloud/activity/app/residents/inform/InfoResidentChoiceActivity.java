/*
 * Lets a doctor pick signed residents and resident groups as recipients for a notification
 * template passed in by the caller, then sends that notification. The resident list loads page by
 * page through a JSON service request. Pull-to-refresh restarts at page one, and reaching the
 * bottom of the scroll view requests the next page. A keyword search replaces the list with one
 * unpaged result. Chosen residents collect in selectRecord, keyed by mpiId, across loads and
 * searches; groups come back from InfoResidentGroupActivity through onActivityResult. The send
 * button asks for confirmation, then uploads the template fields, receivers, groups and template
 * images as one multipart request.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.inforesident.ResidentChoiceAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.InformResidentSuccessEvent;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.resident.inform.InformTempVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息通知-选择签约接收人
 */
public class InfoResidentChoiceActivity extends BaseFrameActivity {

    /**
     * Intent extra key under which the caller must put the InformTempVo; without it signInform
     * logs and returns without sending anything.
     */
    public static final String INFORMTEMPVO = "informtempvo";
    /**
     * Request code for the group picker, matched in onActivityResult.
     */
    private static final int REQUEST_GROUPS = 1;
    EditText etSearch;
    TextView sign;
    TextView tvGroups;
    LinearLayout layGroups;
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView scrollView;
    View news_load;
    private ResidentChoiceAdapter adapter;
    private LoadingDialog loadingDialog;

    private ArrayList<ResidentLabelVo> selectedGroupList; // 用户在群组界面选择的群组
    private LinearLayoutManager mLayoutManager;
    TextView tv_tip;
    LinearLayout ly_no;
    ImageView ivClear;
    /**
     * Rows the adapter currently shows. It is null until the first successful load, replaced by
     * page one or by a search result, and appended to by later pages.
     */
    private List<ResidentRecordVo> residentModels;
    /**
     * Residents chosen so far. It outlives list replacements, so picks made in search results stay
     * selected after a reload; getPositionInSelectRecord keeps each mpiId in it at most once.
     */
    private ArrayList<ResidentRecordVo> selectRecord = new ArrayList<>();
    /**
     * Row count after the last paged load, compared with pageSize * pageNo by the scroll listener.
     * doSearch sets it to 0, so that test fails after a search whenever pageSize * pageNo is
     * positive.
     */
    public int listNumber;
    // 上级传入的模板数据
    private InformTempVo informTempVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_resident_choice);
        // Read first, because only signInform uses it and it may be null if the caller omitted the
        // extra.
        informTempVo = (InformTempVo) getIntent().getSerializableExtra(INFORMTEMPVO);
        // Views and the adapter must exist before initDate, because the request callbacks touch
        // them; listeners are attached last.
        findView();
        initDate();

        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        // Created here but only built and shown while a notification is being sent.
        loadingDialog = new LoadingDialog();

        recyclerview = findViewById(R.id.recyclerview);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new FilterEmoji(etSearch,baseContext));
        ivClear = findViewById(R.id.iv_clear);
        sign = findViewById(R.id.sign);
        tvGroups = findViewById(R.id.tvGroups);
        layGroups = findViewById(R.id.layGroups);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollView = findViewById(R.id.scrollView);
        news_load = findViewById(R.id.news_load);
        tv_tip = findViewById(R.id.news_tip);
        ly_no =findViewById(R.id.linearLayout_no);

        actionBar.setTitle(R.string.inform_resident_search_title);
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.select_all);
            }

            @Override
            public void performAction(View view) {
                // Select-all affects only rows already in residentModels; rows from pages loaded
                // afterwards are not marked, and it never deselects anything.
                if (residentModels != null) {
                    for (ResidentRecordVo item : residentModels) {
                        item.isSelect = true;
                    }
                    // Must run after the flags are set, since updateSelectAll copies only rows
                    // whose isSelect is true and not yet recorded.
                    updateSelectAll();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });

        initPtrFrameLayout();

        adapter = new ResidentChoiceAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        mLayoutManager = new LinearLayoutManager(baseContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(mLayoutManager);
        // One-dip divider line between rows, in the background colour.
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext).color(ContextCompat.getColor(baseContext, R.color.bg)).sizeResId(R.dimen.dip_1).build());

        EffectUtil.addClickEffect(sign);
    }

    @Override
    public boolean isEmpty() {
        // True before any load and after an empty one; the empty first-page branch of initDate
        // uses it to decide whether stale rows need clearing.
        return residentModels == null || residentModels.size() == 0;
    }

    /**
     * 查询签约居民列表
     */
    public void initDate() {
        // Team ids come from the cached resident teams, joined by commas, when there are any,
        // otherwise from the index info; with neither, no teamId key is sent.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        IndexVo indexVo =  baseActivity.application.getIndexInfo();
        List<Object> body = new ArrayList<>();

        Map<String, Object> map = new ArrayMap<>();
        map.put("tenantId", "hcn.chaoyang");
        List<TeamVo> residentTeam = LocalDataUtil.getInstance().getResidentTeam();
        if (residentTeam != null && !residentTeam.isEmpty()) {
            map.put("teamId", giveTeamId(residentTeam));
        } else {
            if (indexVo != null) {
                map.put("teamId", indexVo.giveTeamId());
            }
        }
        // pageNo and pageSize are not declared in this class; pageNo is reset to 1 by refresh and
        // clear, and raised by the scroll listener.
        map.put("pageNo", pageNo);
        map.put("pageSize",pageSize);
        body.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    restoreView();
                    if (!result.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page one replaces the list, and later pages append to the list page one
                        // created.
                        if (pageNo == 1) {//第一页
                            residentModels = result.data.list;
                        } else {
                            residentModels.addAll(result.data.list);
                        }
                        listNumber = residentModels.size();
                        adapter.setDatas(residentModels);
                        // A short page ends paging. For example, with pageSize 20 at pageNo 2, 20
                        // rows plus 15 new give 35 < 40, so the end tip shows and the scroll
                        // listener stops requesting.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        // An empty later page only ends paging; the rows already loaded stay.
                        news_load.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page clears rows left from an earlier load before showing
                        // the empty view.
                        if (isFirstPage() && !isEmpty()) {
                            adapter.clear();
                        }
                        showEmptyView();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                    // A server-side failure shows the server's toast, then routes through
                    // onFaile(null); the null error means no second toast, and pageNo rolls back
                    // for retry.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                restoreView();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the scroll listener's pageNo++ made before the delayed request, so the
                // next bottom scroll asks for the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (error != null) {
                    showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Joins team ids with commas, for example teams "a" and "b" give "a,b". A null or empty list
     * gives an empty string, and the length check keeps deleteCharAt off an empty builder.
     */
    public String giveTeamId(List<TeamVo> teamList) {
        StringBuilder teamIds = new StringBuilder();
        if (teamList != null) {
            for (TeamVo vo : teamList) {
                teamIds.append(vo.teamId).append(",");
            }
            if (teamIds.length() > 0) {
                teamIds.deleteCharAt(teamIds.length() - 1);
            }
        }
        return teamIds.toString();
    }

    private void initListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a search; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString().trim();
                    doSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which rebinds residentModels,
                // before page one is requested again.
                etSearch.setText("");
                pageNo = 1;
                initDate();
            }
        });
        etSearch.addTextChangedListener(new FilterEmoji(etSearch,baseContext));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On empty text the adapter is rebound to residentModels as it stands, which after
                // a search holds the search result until the next paged load.
                if (s.toString().length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                    adapter.setDatas(residentModels);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one resident or one group is required before the confirm dialog
                // appears.
                if (selectRecord.isEmpty() && (selectedGroupList == null || selectedGroupList.isEmpty())) {
                    showToast(R.string.infore_no_choice);
                } else {
                    showDialog(null, getString(R.string.infore_send_msg), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs only from the confirm button; the cancel listener does nothing.
                            signInform();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        });
        EffectUtil.addClickEffect(layGroups);
        layGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoResidentGroupActivity.class);
                // Passes the current group selection so the picker can start from it; the result
                // returns under REQUEST_GROUPS.
                intent.putExtra("data", selectedGroupList);
                startActivityForResult(intent, REQUEST_GROUPS);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { // 下拉刷新   从第一页重新请求
                // Resets to page one, requests, then empties the search box; the text change
                // rebinds the old list until the response arrives.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initDate();
                    etSearch.setText("");
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Search results are not paged, so bottom scrolling does nothing while a keyword
                // is present.
                if (etSearch.getText().toString().trim().length() > 0) {
                    return;
                }
                // canScrollVertically with direction 1 being false means the scroll view is at its
                // bottom.
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    // Pages on only if every page so far came back full, for example 40 rows at
                    // pageSize 20 and pageNo 2.
                    if (listNumber >= pageSize * pageNo) {
                        // A visible loading footer marks a request already pending, which blocks
                        // repeat requests while scrolling continues at the bottom.
                        if (news_load.isShown()){
                            return;
                        }
                        news_load.setVisibility(View.VISIBLE);
                        // Incremented before the request; onFaile rolls it back if the load fails.
                        pageNo++;
                        // 延迟加载下一页
                        news_load.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initDate();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * 发送通知
     */
    private void signInform() {
        if (informTempVo == null) {
            Log.d(LongLog.TAG, "InfoResidentChoiceActivity;signInform;informTempVo == null");
            return;
        }

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());

        Map<String, Object> body = new ArrayMap<>();
        // Appending "" sends the id as a string.
        body.put("notificationDefineId", informTempVo.notificationDefineId + "");
        body.put("senderName", application.getDocInfo().doctorName);
        body.put("sender", application.getDocInfo().doctorId);
        body.put("businessName", informTempVo.businessTypeText);
        body.put("sendertype", "031");
        body.put("businessType", informTempVo.businessType);
        body.put("notificationName", informTempVo.notificationName);
        body.put("notificationCode", informTempVo.notificationCode);
        body.put("content", informTempVo.content);
        // teamIds is sent only when index info exists; otherwise the key is absent.
        if (null != application.getIndexInfo()) {
            body.put("teamIds", application.getIndexInfo().getTeamIds());
        }

        List<Object> jsonList = new ArrayList<>();
        // One receiver entry per selected resident, with mpiId as receiver and personName as its
        // name.
        for (ResidentRecordVo item : selectRecord) {
            Map<String, Object> maps = new ArrayMap<>();
            maps.put("receiver", item.mpiId);
            maps.put("receiverName", item.personName);
            jsonList.add(maps);
        }
        body.put("receivers", jsonList);

        // The group list is put in as it stands, so it is null when no groups were ever picked.
        body.put("signPersonGroupList", selectedGroupList);
        body.put("title", informTempVo.notificationName);

        Map<String, Object> mapObj = new ArrayMap<>();
        // The whole body is serialized by fastjson into a single "data" form field next to the
        // uploaded files.
        mapObj.put("data", JSON.toJSONString(body));

        ArrayList<String> urls =  informTempVo.imgPath; // 多文件上传
        // Sends the template's image paths as files together with the form data.
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/sendNotification", mapObj, urls, header, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                loadingDialog.build(baseContext).show(null);
            }

            @Override
            public void onSuccess(ResultModel<NullModel> model) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();
                if (model.isSuccess()) {
                    showToast(R.string.infore_send_success);
                    // The success event is posted before finish, so subscribers learn of the send
                    // while this screen closes.
                    EventBus.getDefault().post(new InformResidentSuccessEvent());
                    finish();
                } else {
                    showToast(model.getToast());
                    // Only clears the title spinner and the dialog; the screen stays open, so the
                    // user can try again.
                    onFaile(null);
                }

            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * 执行搜索操作
     */
    private void doSearch( String keyword) {
        // Same service and team-id choice as initDate, but it adds the encrypt header and the
        // pName keyword, with no paging fields.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        header.put("X-Service-Encrypt", "true");
        IndexVo indexVo =  baseActivity.application.getIndexInfo();
        List<Object> body = new ArrayList<>();
        Map<String, Object> map = new ArrayMap<>();
        map.put("tenantId", "hcn.chaoyang");
        List<TeamVo> residentTeam = LocalDataUtil.getInstance().getResidentTeam();
        if (residentTeam != null && !residentTeam.isEmpty()) {
            map.put("teamId", giveTeamId(residentTeam));
        } else {
            if (indexVo != null) {
                map.put("teamId", indexVo.giveTeamId());
            }
        }
        map.put("pName", keyword);
        body.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    restoreView();
                    if (!result.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // A successful, non-empty response can still carry zero rows; then only a
                        // toast appears and the shown list is unchanged.
                        if (result.data.list.size() > 0) {
                            residentModels = result.data.list;
                            // Zeroed so bottom scrolling cannot page on from search results.
                            listNumber = 0;
                            adapter.setDatas(residentModels);
                            news_load.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            showToast("未搜索到结果");
                        }
                    } else {
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // A network failure leaves the shown list and the selection as they were.
                dismissLoadingDialog();
                if (error != null) {
                    showToast(error.getMessage());
                }
            }
        });

    }

    /**
     * item点击监听
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<Object>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<Object> datas, int position) {

        }

        @Override
        public void onItemViewClick(View child, ViewHolder holder, Object o, int position, int viewType) {
            // Only child-view clicks inside a row update the selection; whole-row and long clicks
            // do nothing.
            updateSelect(position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<Object> datas, int position) {
            return false;
        }
    };

    /**
     * 点击单条item时 更新数据
     */
    private void updateSelect(int position) {
        // Brings selectRecord in line with the row's isSelect flag: it adds the row when selected
        // and absent, removes it when deselected and present, and otherwise changes nothing. The
        // position indexes residentModels, so the adapter must be showing that same list.
        if (residentModels != null) {
            ResidentRecordVo obj = residentModels.get(position);
            int selectPosition = getPositionInSelectRecord(obj);
            if (obj.isSelect && selectPosition == -1) {
                selectRecord.add(obj);
            } else {
                if (!obj.isSelect && selectPosition != -1) {
                    selectRecord.remove(selectPosition);
                }
            }
        }
    }

    /**
     * 全选
     */
    private void updateSelectAll() {
        // Adds only; entries already in selectRecord are left alone.
        if (residentModels != null) {
            for (ResidentRecordVo obj : residentModels) {
                int selectPosition = getPositionInSelectRecord(obj);
                if (obj.isSelect && selectPosition == -1) {
                    selectRecord.add(obj);
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 获取item在记录集中的位置  -1为未找到
     */
    private int getPositionInSelectRecord(ResidentRecordVo obj) {
        // Linear search by mpiId that returns the first match. A stored record whose mpiId is null
        // never matches anything.
        if (obj == null) {
            return -1;
        }
        int result = -1;
        for (int i = 0; i < selectRecord.size(); i++) {
            ResidentRecordVo objInner = selectRecord.get(i);
            if ((objInner.mpiId != null) && objInner.mpiId.equals(obj.mpiId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the previous group selection.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GROUPS:
                // Replaces the whole group selection; the label shows its size, for example 3
                // groups give "已选择3个群组".
                selectedGroupList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("data");
                tvGroups.setText("已选择" + selectedGroupList.size() + "个群组");
                break;
        }
    }

}
