/*
 * Shows a paged list of residents fetched from a remote service, and lets the user open one
 * resident's detail, search the loaded rows or open the history screen. onCreate binds the views,
 * then findView sets up the action bar and list, setListener wires search, pull-to-refresh and
 * scroll-to-bottom paging, and taskGetData requests page 1. taskGetData posts a JSON body of a
 * parameter map followed by the element added by buildTaskParam. Its callbacks replace the list on
 * page 1, append on later pages and roll pageNo back on failure. pageNo and residentModels are the
 * state shared by the scroll listener, the refresh listener and these callbacks, and a
 * BodyTestCompletedEvent passes its resident to the adapter's remove.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.event.BodyTestCompletedEvent;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 中医体型辨识检测
 */

public class BodyTestMainActivity extends BaseFrameActivity {
    /**
     * Codes for the trailing body element of the request; this class sends BODY_TEST_SP through
     * buildTaskParam.
     */
    public static final int BODY_TEST_COMMOM = 1;
    public static final int BODY_TEST_SP = 2;
    public static final int SELF_CARE = 3;
    /**
     * Age threshold for removeResident: residents younger than 65 are dropped and those aged 65 or
     * more are kept.
     */
    private static final int CONS_AGE = 65;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.laySearch)
    RelativeLayout laySearch;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    /**
     * Rows loaded so far. After a page-1 success it is the response's own list, and later pages
     * are appended to it with addAll, so a later page needs an earlier page-1 success.
     */
    private List<ResidentRecordVo> residentModels;
    /**
     * Page index starting at 1. The scroll listener increments it before a load, pull-to-refresh
     * resets it to 1, and failures decrement it so the same page is asked for again.
     */
    private int pageNo = 1;
    /**
     * Also serves as the end-of-data test: after n pages, fewer than pageSize * n rows means the
     * last page was short.
     */
    private int pageSize = 20;
    protected ResidentAdapter adapter;
    /**
     * Only onItemViewClick acts. A click on the row's content view opens the detail screen, and
     * any other view id, such as the phone icon, matches no case and does nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int subPosition) {
            // The cast holds because ResidentAdapter passes its own ResidentRecordVo item as the
            // object.
            ResidentRecordVo item = (ResidentRecordVo) o;
            switch (view.getId()) {
                case R.id.content:
                    onListItemClick(item);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test_main);
        ButterKnife.bind(this);
        // Order matters: fields must be bound before findView uses them, and findView creates the
        // adapter that setListener and the response callbacks rely on.
        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("中医辨体");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "历史记录";
            }

            @Override
            public void performAction(View view) {
                goHis();
            }
        });
        tvSearch.setHint("请输入姓名、身份证搜索");
        initPtrFrameLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // Nested scrolling is turned off so scrolling happens in the enclosing NestedScrollView,
        // whose scroll listener triggers paging.
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Returns false here, so the search click never takes its toast branch.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    private void setListener() {
        EffectUtil.addClickEffect(laySearch);
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty()) {
                    showToast("暂无数据");
                    return;
                }
                // Passes the adapter's current rows, so search covers only the pages already
                // fetched.
                goSearch(adapter.getDatas()
                );
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the spinner is showing. It resets to page 1 so the response
                // replaces the list instead of appending to it.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    taskGetData();
                }
            }
        });
        // Loads the next page when the scroll view cannot move further down and the adapter holds
        // at least pageSize * pageNo rows. For example, 40 rows at pageNo 2 means the last page
        // was full, while 27 rows means there is nothing more to load.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // 判断ScrollView是否到底部
                if (!ViewCompat.canScrollVertically(v, 1)
                        && adapter.getItemCount() >= pageSize * pageNo) {
                    //加载更多功能的代码
                    if (news_load.isShown()) {
                        // A visible footer means a load is already pending, so repeated scroll
                        // events at the bottom do not increment pageNo twice.
                        return;
                    }
                    news_load.setVisibility(View.VISIBLE);
                    pageNo++;
                    // The request starts 500 ms later. onPrepare then hides the footer again, so
                    // it is visible only during this delay.
                    news_load.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            taskGetData();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Passes the loaded rows as a Serializable extra, together with the same service method name
     * that taskGetData requests.
     */
    protected void goSearch(List<ResidentRecordVo> list) {
        Intent intent = new Intent(baseContext, BodyTestSearchActivity.class);
        intent.putExtra("data_list", (Serializable) list);
        intent.putExtra("void", "findNoDoneByDoctorThisYear");
        startActivity(intent);
    }

    protected void goHis() {
        Intent intent = new Intent(baseContext, BodyTestHisActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a request like taskGetData but for a different service method. It adds a formatted
     * operTime only when the stored resident time is non-zero, and it sends no buildTaskParam
     * element.
     */
    private void initData() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headers.put("X-Access-Token", baseActivity.application.getAccessToken());
        IndexVo indexVo = baseActivity.application.getIndexInfo();
        ArrayList body = new ArrayList();
        Map<String, Object> params = new ArrayMap<>();
        Long lastTime = LocalDataUtil.getInstance().getResidentTime();
        if(lastTime != 0L){
            params.put("operTime ", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",lastTime));
        }
        params.put("tenantId", "hcn.chaoyang");
        List<TeamVo> list = LocalDataUtil.getInstance().getResidentTeam();
        // Chooses the team id: the stored teams joined by commas, otherwise the index info's team
        // id, otherwise no teamId key at all.
        if (list == null || list.isEmpty()) {
            if(indexVo != null){
                params.put("teamId", indexVo.giveTeamId());
            }
        } else {
            String teamIds = giveTeamId(list);
            params.put("teamId", teamIds);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        body.add(params);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body,
                ResidentAndTeamVo.class,
                new NetClient.Listener<ResidentAndTeamVo>() {
                    @Override
                    public void onFaile(Throwable ex) {

                    }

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
                            if (result.isEmpty()) {
                                showEmptyView();
                                news_load.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ly_no.setVisibility(View.VISIBLE);
                            } else {
                                restoreView();
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                ly_no.setVisibility(View.GONE);
                                if (pageNo == 1) {
                                    residentModels = result.data.list;
                                } else {
                                    residentModels.addAll(result.data.list);
                                }
                                adapter.setDatas(residentModels);
                                if (residentModels.size() < pageSize * pageNo) {
                                    tv_tip.setVisibility(View.VISIBLE);
                                }
                                news_load.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            news_load.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            ly_no.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /*团队id*/
    public String giveTeamId(List<TeamVo> teamDatas) {
        // Joins the teamId values with commas; for example, teams "a" and "b" give "a,b". A null
        // or empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (teamDatas != null) {
            for (TeamVo item : teamDatas) {
                stringBuilder.append(item.teamId);
                stringBuilder.append(",");
            }
            // Drops the trailing comma. The length check keeps an empty list from calling
            // deleteCharAt(-1).
            if(stringBuilder.length() > 0){
                stringBuilder.deleteCharAt(stringBuilder.length() -1);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null for a null or empty list. Otherwise it removes, in place, every resident
     * younger than CONS_AGE and returns the caller's own list; for example, ages 70, 40 and 65
     * leave 70 and 65.
     */
    private List<ResidentRecordVo> removeResident(List<ResidentRecordVo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<ResidentRecordVo> arrayList = new ArrayList<>();
        for (ResidentRecordVo item : list) {
            if (item.age < CONS_AGE) {
                arrayList.add(item);
            }
        }
        list.removeAll(arrayList);

        return list;
    }


    /**
     * Requests one page with the service id, method name and access token in headers. The body
     * list holds the parameter map first, then whatever buildTaskParam appends.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.chineseMedicineService");
        headers.put("X-Service-Method", "findNoDoneByDoctorThisYear");
        headers.put("X-Access-Token", application.getAccessToken());
        IndexVo indexVo = baseActivity.application.getIndexInfo();
        ArrayList body = new ArrayList();
        Map<String, Object> params = new ArrayMap<>();
        params.put("tenantId", "hcn.chaoyang");
        List<TeamVo> list = LocalDataUtil.getInstance().getResidentTeam();
        if (list == null || list.isEmpty()) {
            if(indexVo != null){
                params.put("teamId", indexVo.giveTeamId());
            }
        } else {
            String teamIds = giveTeamId(list);
            params.put("teamId", teamIds);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        body.add(params);
        // Runs after the map is added, so the map stays the first body element and the code comes
        // after it.
        buildTaskParam(body);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body,
                ResidentAndTeamVo.class,
                new NetClient.Listener<ResidentAndTeamVo>() {
                    @Override
                    public void onFaile(Throwable ex) {
                        // Rolls back the increment made by the scroll listener, so the next scroll
                        // to the bottom retries the same page.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        news_load.setVisibility(View.GONE);
                        refreshComplete();
                        showErrorView();
                        dismissLoadingDialog();
                    }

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
                            // An empty later page only shows the end tip and keeps the rows
                            // already loaded. An empty first page hides the list and shows the
                            // no-data layout.
                            if (result.isEmpty()) {
                                news_load.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                if (pageNo > 1) {
                                    tv_tip.setVisibility(View.VISIBLE);
                                } else {
                                    showEmptyView();
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ly_no.setVisibility(View.VISIBLE);
                                }
                            } else {
                                restoreView();
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                ly_no.setVisibility(View.GONE);
                                // Page 1 replaces the list and later pages append to it, and the
                                // whole list is then handed back to the adapter.
                                if (pageNo == 1) {
                                    residentModels = result.data.list;
                                } else {
                                    residentModels.addAll(result.data.list);
                                }
                                adapter.setDatas(residentModels);
                                // A short page marks the end. For example, at pageNo 2 with 20 + 7
                                // = 27 rows, 27 < 40 shows the tip.
                                if (residentModels.size() < pageSize * pageNo) {
                                    tv_tip.setVisibility(View.VISIBLE);
                                }
                                news_load.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // A non-success result also rolls back the page, but it hides the
                            // whole list, even when earlier pages were loaded.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            news_load.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            ly_no.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * Overridable hook that appends the request-type code after the parameter map; here it appends
     * BODY_TEST_SP, which is 2.
     */
    protected void buildTaskParam(ArrayList body){
        body.add(Integer.valueOf(BODY_TEST_SP));
    }

    /**
     * For each history record, List.remove deletes the first element equal to a ResidentRecordVo
     * built from its recordPerson, so matching depends on ResidentRecordVo.equals. It returns the
     * same list, unchanged when the history is null or empty.
     */
    private List<ResidentRecordVo> handleData(List<BodyTestHistoryVo> list, List<ResidentRecordVo> arrayList) {
        if (list == null || list.isEmpty()) {
            return arrayList;
        }
        for (BodyTestHistoryVo item : list) {
            arrayList.remove(new ResidentRecordVo(item.recordPerson));
        }
        return arrayList;
    }


    /**
     * Binds item_residents rows and hides both the header letter and the phone icon. Clicks on
     * content and on the phone icon both go to mOnItemClickListener.onItemViewClick with
     * subPosition -1, leaving the activity to tell them apart by view id.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {
        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tvWord = holder.getView(R.id.tv_word);
            SimpleDraweeView rivHead = holder.getView(R.id.riv_head);
            ImageView ivSex = holder.getView(R.id.iv_sex);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvAge = holder.getView(R.id.tv_age);
            TextView tvAddress = holder.getView(R.id.tv_address);
            ImageView ivCallPhone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content= holder.getView(R.id.content);
            tvWord.setText(item.headerWord);
            ivCallPhone.setVisibility(View.GONE);
            // The avatar URL is sized to the view's layout width, and avatar_none is the fallback
            // image.
            int width = rivHead.getLayoutParams().width;
            ImageUtil.showNetWorkImage(rivHead, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), width), R.drawable.avatar_none);
            ivSex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tvName.setText(StringUtil.notNull(item.personName));
            tvAge.setText(item.giveAge());
            tvAddress.setText(StringUtil.notNull(item.address));
            tvWord.setVisibility(View.GONE);
            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null check, because no click listener is required to be set on the
                    // adapter.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });

            EffectUtil.addClickEffect(ivCallPhone);
            ivCallPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }

    /**
     * Opens the detail screen with the resident as the "resident" extra. It is protected, so
     * subclasses can send the user elsewhere.
     */
    protected void onListItemClick(ResidentRecordVo user) {
        Intent intent = new Intent(baseContext, BodyTestPersonDetailActivity.class);
        intent.putExtra("resident", user);
        startActivity(intent);
    }

    /**
     * EventBus delivers this on the main thread, which the adapter change needs. It unwraps the
     * event and calls the overload below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void removeCompleted(BodyTestCompletedEvent event) {
        removeCompleted(event.getResidentRecordVo());
    }

    protected void removeCompleted(ResidentRecordVo vo) {
        // Guards against an event arriving before findView has created the adapter.
        if (adapter != null) {
            adapter.remove(vo);
        }
    }
}
