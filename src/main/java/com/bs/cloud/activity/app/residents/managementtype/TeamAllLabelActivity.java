/*
 * Shows a paged list of residents signed to a team, with pull-to-refresh and load-more on scroll.
 * initData posts one request per page through NetClient, using headers that name the remote
 * service. The response either replaces residentModels (page 1) or is appended to it, and the list
 * is then pushed into the adapter. pageNo is the state shared by the refresh listener, the scroll
 * listener and the request callbacks, and news_load's visibility keeps a second page load from
 * being queued. Tapping a row's content opens resident details for that row's signId.
 */
package com.bs.cloud.activity.app.residents.managementtype;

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
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.app.residents.SearchResidentsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamAllLabelActivity extends BaseFrameActivity {

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    //加载更多
    @BindView(R.id.news_load)
    View news_load;
    /**
     * End-of-list tip, shown when the rows loaded fall short of pageSize*pageNo or when a later
     * page comes back empty.
     */
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * No-data layout, shown instead of the refresh layout when the first page is empty or the
     * server reports failure.
     */
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;

    public ResidentAdapter adapter;
    /**
     * Intent extra key read by getIntentData; if the extra is missing, teamId stays -1 and
     * findView leaves the title unset.
     */
    public static final String CONVEY_TEAMID = "teamId";

    /**
     * 1-based page index sent with each request; it is raised before a next-page load, reset to 1
     * on refresh, and stepped back when a request fails.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page; multiplied by pageNo, it gives the count expected if every page so
     * far was full.
     */
    private int pageSize = 20;

    private int teamId;

    /**
     * Rows loaded so far across all pages; page 1 replaces it and later pages append to it.
     */
    private List<ResidentRecordVo> residentModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_all_label);
        // Binding must come before findView and initListener, which use the bound views.
        ButterKnife.bind(this);
        // Reads teamId before findView, which needs it to set the title.
        getIntentData();
        findView();
        initListener();
        initData();
    }

    public void getIntentData() {
        teamId = getIntent().getIntExtra(CONVEY_TEAMID, -1);
    }

    @Override
    public void findView() {
        findActionBar();
        if (teamId != -1) {
            // teamId from the intent is used only for this title; the request's team filter comes
            // from stored teams or indexInfo.
            actionBar.setTitle(application.getIndexInfo().giveTeamName(teamId));
        }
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

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // The outer NestedScrollView does the scrolling, so its scroll listener is what drives
        // paging.
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_05);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }


    private void initListener() {
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                Intent intent = new Intent(baseContext, SearchResidentsActivity.class);
                // The search screen gets indexInfo's team id, not the teamId extra.
                intent.putExtra("teamId", application.getIndexInfo().giveTeamId());
                startActivity(intent);
            }
        });

        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNo to 1 makes the response replace the list rather than append to
                // it.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initData();
                }
            }
        });
        //滑动底部加载更多
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //不加这句的话到了底部会不断加载
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    // At the bottom, fewer items than pageSize*pageNo means the last page came
                    // back short and there is nothing more to load; e.g. pageNo 2 with 35 items is
                    // below 40, so this returns.
                    if (adapter.getItemCount() < pageSize * pageNo) {
                        return;
                    }
                    // A visible footer means a load is already pending, so repeated scroll events
                    // at the bottom queue no more pages.
                    if (news_load.isShown()) {
                        return;
                    }
                    news_load.setVisibility(View.VISIBLE);
                    // The page is advanced before the request; onFaile steps it back if the
                    // request fails.
                    pageNo++;
                    // The load runs 500 ms later, and the visible footer blocks new triggers until
                    // then; onPrepare hides the footer when the request starts.
                    news_load.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 500);
                }
            }
        });
    }

    private void initData() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headers.put("X-Access-Token", baseActivity.application.getAccessToken());
        headers.put("X-Service-Encrypt", "true");
        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        Long residentTime = LocalDataUtil.getInstance().getResidentTime();
        // A stored time of 0 leaves operTime out; otherwise it is sent formatted as yyyy-MM-dd
        // HH:mm:ss.
        if (residentTime != 0L) {
            param.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", residentTime));
        }
        param.put("tenantId", "hcn.chaoyang");
        List<TeamVo> residentTeam = LocalDataUtil.getInstance().getResidentTeam();
        // Team filter is the stored team list joined by commas when it is non-empty, otherwise
        // indexInfo's team id; with neither, no teamId is sent.
        if (residentTeam != null && !residentTeam.isEmpty()) {
            param.put("teamId", giveTeamId(residentTeam));
        } else {
            if (indexInfo != null) {
                param.put("teamId", indexInfo.giveTeamId());
            }
        }
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        // The request body is a one-element list holding this parameter map.
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                // Clears the footer and end tip from the previous page while the new request runs.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    restoreView();
                    if (!model.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page 1 replaces the list with the server's list; later pages append to
                        // it, so residentModels must already hold page 1.
                        if (pageNo == 1) {
                            residentModels = model.data.list;
                        } else {
                            residentModels.addAll(model.data.list);
                        }
                        adapter.setDatas(residentModels);
                        // For example, page 1 returning 12 rows gives 12 < 20, so the end tip
                        // shows at once.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        // An empty later page keeps the loaded list and shows the end tip.
                        news_load.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // An empty first page hides the list and shows the no-data layout.
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed result hides the list and shows the no-data layout, whatever page
                    // was requested.
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // The failed page is asked for again next time.
                if (pageNo != 1)
                    pageNo--;
                dismissLoadingDialog();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //拼接团队id，以逗号分隔
    public String giveTeamId(List<TeamVo> residentTeams) {
        // Appends each id followed by a comma, then drops the trailing comma; e.g. ids 3 and 7
        // give "3,7", and null or empty input gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (residentTeams != null) {
            for (TeamVo teamVo : residentTeams) {
                stringBuilder.append(teamVo.teamId);
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Row click and long click do nothing here; only a click on a row's content view opens
     * resident details.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List items, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List items, int position) {
            return false;
        }

        @SuppressWarnings("Constant Conditions")
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object items, int position, int pos) {
            // The adapter passes that row's ResidentRecordVo as items.
            ResidentRecordVo data = (ResidentRecordVo) items;
            switch (view.getId()) {
                case R.id.content: {
                    Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                    intent.putExtra("signId", data.signId);
                    startActivity(intent);
                }
                break;
            }
        }
    };


    /**
     * Binds each ResidentRecordVo to the item_residents layout and forwards content clicks to the
     * listener set through setOnItemClickListener.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout rl_content = holder.getView(R.id.content);
            TextView tv_number = holder.getView(R.id.tv_number);

            tv_word.setText(item.headerWord);
            // The call icon is always hidden in this list.
            iv_call_phone.setVisibility(View.GONE);
            String newPhoto = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader);
            // The head image URL is built from the image base URL and personHeader, then sized to
            // the view's layout width; avatar_none is the placeholder.
            String imgurl = ImageSizeUtil.getHeaderUrl(newPhoto, riv_head.getLayoutParams().width);
            ImageUtil.showNetWorkImage(riv_head, imgurl, R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            // A null or empty name or address is shown as empty text.
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);
            tv_number.setVisibility(View.VISIBLE);
            // execsum is shown as a count badge, with a gray background when it is 0 and orange
            // otherwise.
            tv_number.setText(item.execsum + "");

            if (item.execsum == 0) {
                tv_number.setBackground(rl_content.getResources().getDrawable(R.drawable.tv_bg_gray_90));
            } else {
                tv_number.setBackground(rl_content.getResources().getDrawable(R.drawable.tv_bg_orange_90));
            }
            EffectUtil.addClickEffect(rl_content);
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Passes -1 as pos, which the activity's handler does not read.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent only re-reads teamId; the title and list are not reloaded here.
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
