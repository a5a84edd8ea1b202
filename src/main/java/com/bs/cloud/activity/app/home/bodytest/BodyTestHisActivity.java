/*
 * Shows a paged list of residents with body constitution tests by posting a
 * "findDoneByDoctorThisYear" request with team ids and page numbers. Each page is merged into two
 * growing lists: resident records bound to the adapter, and test records indexed by person id in
 * testMap. Pull-to-refresh resets pageNo to 1 and reloads. Reaching the bottom of the
 * NestedScrollView raises pageNo and loads the next page after a short delay, and a failed load
 * rolls pageNo back. Rows show a test date and up to two body type labels; tapping a row opens the
 * person detail screen, and the search bar hands all loaded residents to a search screen.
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
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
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

/**
 * 中医体质---历史记录
 */

public class BodyTestHisActivity extends BaseFrameActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ResidentAdapter adapter;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.laySearch)
    RelativeLayout laySearch;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * pageNo is 1-based and shared by refresh, scroll paging and the request; pageSize * pageNo is
     * the count the list holds when every loaded page came back full, and is used to decide
     * whether more pages may exist.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Page 1 replaces this list and later pages append to it; this same list object is handed to
     * the adapter.
     */
    private List<ResidentRecordVo> residentModels;
    private List<BodyTestHistoryVo> reocrdModels;
    /**
     * Keyed by each test record's recordPerson and read in the adapter by a resident's mpiId;
     * entries are only added or overwritten, so a later record for the same person replaces an
     * earlier one.
     */
    ArrayMap<String, BodyTestHistoryVo> testMap = new ArrayMap<>();

    /**
     * Views must be bound before findView and setListener touch them; the first load then runs
     * with pageNo 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test_history);
        ButterKnife.bind(this);
        findView();
        setListener();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("历史记录");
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
        tvSearch.setHint("请输入姓名、身份证搜索");
        initPtrFrameLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // The outer NestedScrollView does the scrolling, which is why paging listens to scrollView
        // rather than to the RecyclerView.
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    private void setListener() {
        //搜索
        EffectUtil.addClickEffect(laySearch);
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmpty()) {
                    showToast("暂无数据");
                } else {
                    // Passes the adapter's current list, that is every page loaded so far.
                    goSearch(adapter.getDatas());
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNo to 1 makes onSuccess replace the lists instead of appending.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initData();
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads more only when the view cannot scroll further down and the list holds a
                // full set of pages; e.g. with pageNo 2 and pageSize 20 it needs 40 items, while
                // 39 means the last page was short and no more data exists.
                if (!ViewCompat.canScrollVertically(v, 1) && adapter.getItemCount() >= pageSize * pageNo) {
                    // A visible news_load means a load is already pending, so repeated scroll
                    // events do not raise pageNo twice.
                    if (news_load.isShown()) {
                        return;
                    }
                    news_load.setVisibility(View.VISIBLE);
                    // pageNo is raised before the request is sent; onFaile lowers it again if the
                    // load fails.
                    pageNo++;
                    news_load.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 500L);
                }
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    protected void goSearch(List<ResidentRecordVo> models) {
        Intent intent = new Intent(baseContext, BodyTestSearchActivity.class);
        intent.putExtra("data_list", (Serializable) models);
        // The "void" extra carries the service method name for the search screen.
        intent.putExtra("void", "findDoneByDoctorThisYear");
        startActivity(intent);
    }

    private void initData() {
        // The headers name the remote service and method to call and carry the user's access
        // token.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.chineseMedicineService");
        header.put("X-Service-Method", "findDoneByDoctorThisYear");
        header.put("X-Access-Token", application.getAccessToken());

        IndexVo indexVo = baseActivity.application.getIndexInfo();
        ArrayList<Object> taskParams = new ArrayList<>();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // A fixed tenant id is sent with every request.
        params.put("tenantId", "hcn.chaoyang");
        List<TeamVo> teamNames = LocalDataUtil.getInstance().getResidentTeam();
        // Team ids from the local resident team list take precedence, joined by commas; otherwise
        // the index info's team id is used, and if neither exists no teamId is sent.
        if (teamNames != null && !teamNames.isEmpty()) {
            params.put("teamId", giveTeamId(teamNames));
        } else if (indexVo != null) {
            params.put("teamId", indexVo.giveTeamId());
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        taskParams.add(params);
        // taskParams ends up as the params map followed by whatever buildTaskParam appends.
        buildTaskParam(taskParams);
        NetClient.post(baseActivity, "*.jsonRequest", header, taskParams, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {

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

                        // Later pages append to the lists set by page 1, so they rely on page 1
                        // having filled them.
                        if (pageNo == 1) {
                            residentModels = result.data.list;
                            reocrdModels = result.data.reocrds;
                        } else {
                            residentModels.addAll(result.data.list);
                            reocrdModels.addAll(result.data.reocrds);
                        }

                        adapter.setDatas(residentModels);
                        // The accumulated records are indexed into testMap before setMap hands the
                        // map to the adapter.
                        handleData(reocrdModels);
                        adapter.setMap(testMap);

                        // A short total marks the end: e.g. page 2 returning 15 rows gives 35 <
                        // 40, so the no-more tip shows.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        news_load.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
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
            public void onFaile(Throwable ex) {
                // Undoes the increment made by the scroll listener, so the next scroll retries the
                // same page.
                if (pageNo > 1) {
                    pageNo--;
                }
                swipeRefreshLayout.setRefreshing(false);
                news_load.setVisibility(View.GONE);
                refreshComplete();
                showErrorView();
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Joins team ids with commas and drops the trailing one; e.g. ids A and B give "A,B", while a
     * null or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> teamNames) {
        StringBuilder sb = new StringBuilder();
        if (teamNames != null) {
            for (TeamVo teamName : teamNames) {
                sb.append(teamName.teamId).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    protected void buildTaskParam(ArrayList<Object> params) {
        // Appends the integer 2 after the params map; subclasses can override this to send other
        // trailing arguments.
        params.add(Integer.valueOf(2));
    }


    private void handleData(List<BodyTestHistoryVo> models) {

        // Walks the whole accumulated record list each time, so entries already present are simply
        // overwritten.
        for (BodyTestHistoryVo model : models) {
            testMap.put(model.recordPerson, model);
        }
    }

    //列表点击
    protected void onListItemClick(ResidentRecordVo model) {

        Intent intent = new Intent(baseContext, BodyTestPersonDetailActivity.class);
        intent.putExtra("resident", model);
        startActivity(intent);
    }

    /**
     * Binds one resident per row; setMap must be called before rows are bound because convert
     * reads testMap without a null check.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        ArrayMap<String, BodyTestHistoryVo> testMap;

        public ResidentAdapter() {
            super(R.layout.item_bodytest_his_resident);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tvHead = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            TextView tvType1 = holder.getView(R.id.tv_type1);
            TextView tvType2 = holder.getView(R.id.tv_type2);
            TextView tv_date = holder.getView(R.id.tv_date);

            RelativeLayout content = holder.getView(R.id.content);
            tvHead.setText(item.headerWord);
            // The avatar URL joins the image base URL with personHeader and is sized to the view's
            // width, with avatar_none as the fallback.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tv_name.setText(StringUtil.notNull(item.personName));
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.notNull(item.address));
            tvHead.setVisibility(View.GONE);


            // Without a test record for this mpiId, the date and both type labels are hidden.
            BodyTestHistoryVo vo = testMap.get(item.mpiId);
            if (vo != null) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(vo.getRecordDateStr());
                ArrayList<String> types = vo.gainBodyTypeList();
                // INVISIBLE keeps each label's space; a single type goes into tvType2, and with
                // two or more only the first two are shown.
                if (types == null || types.isEmpty()) {
                    tvType1.setVisibility(View.INVISIBLE);
                    tvType2.setVisibility(View.INVISIBLE);
                } else {
                    if (types.size() == 1) {
                        tvType1.setVisibility(View.INVISIBLE);
                        tvType2.setVisibility(View.VISIBLE);
                        tvType2.setText(ModelCache.getInstance().getBodyTypeStr(types.get(0)));
                    } else {
                        tvType1.setVisibility(View.VISIBLE);
                        tvType2.setVisibility(View.VISIBLE);
                        tvType1.setText(ModelCache.getInstance().getBodyTypeStr(types.get(0)));
                        tvType2.setText(ModelCache.getInstance().getBodyTypeStr(types.get(1)));
                    }
                }

            } else {
                tvType1.setVisibility(View.INVISIBLE);
                tvType2.setVisibility(View.INVISIBLE);
                tv_date.setVisibility(View.INVISIBLE);
            }

            EffectUtil.addClickEffect(content);
            //事件
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the click with childPosition -1; itemClickListener picks the
                        // action by the clicked view's id.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }

        public void setMap(ArrayMap<String, BodyTestHistoryVo> testMap) {
            this.testMap = testMap;
        }
    }

    /**
     * Only onItemViewClick acts: it casts the item to ResidentRecordVo and opens the detail screen
     * when the clicked view is R.id.content.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object list, int position, int childPosition) {
            ResidentRecordVo model = (ResidentRecordVo) list;

            switch (view.getId()) {
                case R.id.content:
                    //进入居民详情
                    onListItemClick(model);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };
}
