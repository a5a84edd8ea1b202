/*
 * Lets the user pick a signed resident from a paged, searchable list and returns that resident to
 * the caller. initDate requests pages of getSignResidentAndTeamIdsList for the locally stored team
 * ids, or for the index info's team id, and accumulates them in residentModels. Reaching the
 * bottom of the scroll view with an empty search box asks for the next page, and pull-to-refresh
 * starts again from page one. doSearch makes the same service call filtered by name and displays
 * its result without touching residentModels, so clearing the search text brings the paged list
 * back. Tapping a row converts it with buildUserInfo and hands it back as the "userInfo" extra
 * with RESULT_OK.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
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

public class AppointChangePatientActivity2 extends BaseActivity {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Holds every page loaded so far and is null until the first successful page. Search results
     * are never stored here.
     */
    private List<ResidentRecordVo> residentModels;
    /**
     * Page last requested, starting at 1. The scroll listener raises it before a next-page
     * request, and onFaile lowers it again if that request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_person);
        ButterKnife.bind(this);
        findView();
        initDate();
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择居民");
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

        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // The list does not scroll on its own. The enclosing NestedScrollView does the scrolling,
        // which lets its listener detect the bottom for paging.
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);

        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Requests page pageNo, which callers set beforehand: 1 for the first load and for refresh, or
     * the next page from the scroll listener.
     */
    public void initDate() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.residentService");
        params.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        params.put("X-Access-Token", baseActivity.application.getAccessToken());
        params.put("X-Service-Encrypt", "true");

        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        ArrayList<Object> data = new ArrayList<>();
        Map<String, Object> body = new ArrayMap<>();
        // A stored resident time of 0 means no time was saved, so operTime is sent only when one
        // exists.
        Long time = LocalDataUtil.getInstance().getResidentTime();
        if (time != 0) {
            body.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", time));
        }
        body.put("tenantId", "hcn.chaoyang");
        // Team ids saved locally take priority; otherwise the index info supplies one. With
        // neither, the request carries no teamId at all.
        List<TeamVo> records = LocalDataUtil.getInstance().getResidentTeam();
        if (records != null && !records.isEmpty()) {
            body.put("teamId", giveTeamId(records));
        } else {
            if (indexInfo != null) {
                body.put("teamId", indexInfo.giveTeamId());
            }
        }

        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);
        data.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", params, data, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {

            @Override
            public void onPrepare() {
                // The end tip and the paging footer are hidden before every request; onSuccess
                // shows the tip again if the list is still short.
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
                        // Page 1 replaces the list, which covers the first load and refresh. Later
                        // pages append: 20 rows plus 13 from page 2 give 33.
                        if (pageNo == 1) {
                            residentModels = result.data.list;
                        } else {
                            residentModels.addAll(result.data.list);
                        }
                        adapter.setDatas(residentModels);

                        // A short page marks the end of the data. After page 2 with 33 rows, 33 <
                        // 20 * 2, so the end-of-list tip appears.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // An empty response hides the list and shows the no-data layout, whatever
                        // page was requested.
                        showEmptyView();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed result stops both loading indicators and shows the no-data layout
                    // in place of the list.
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }


            }


            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom requests the same page again. Page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
            }
        });
    }

    /**
     * Joins each team's teamId with commas and drops the trailing one; teams t1 and t2 give
     * "t1,t2". A null or empty list gives an empty string.
     */
    public String giveTeamId(List<TeamVo> list) {
        StringBuilder id = new StringBuilder();
        if (list != null) {
            for (TeamVo record : list) {
                id.append(record.teamId).append(",");
            }
            if (id.length() > 0) {
                id.deleteCharAt(id.length() - 1);
            }
        }
        return id.toString();
    }

    public ResidentAdapter adapter;

    private void initListener() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or with the clear button, puts back the paged list
                // that searches left untouched.
                if (s.toString().length() <= 0) {
                    iv_clear.setVisibility(View.GONE);
                    adapter.setDatas(residentModels);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageNo is reset before reloading, so onSuccess replaces rows instead of
                // appending them. Clearing the text afterwards hides the clear button. Through the
                // watcher, it also redisplays the old rows until the new response arrives.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initDate();
                    et_search.setText("");
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Paging is off while a search term is entered, since the rows on screen then come
                // from doSearch.
                if (et_search.getText().toString().trim().length() <= 0) {
                    // Direction 1 tests downward scrolling, so paging starts only once the view
                    // cannot scroll further down.
                    if (!ViewCompat.canScrollVertically(v, 1)) {
                        // Fewer rows than pageSize * pageNo means the last page was short and
                        // nothing remains; 33 rows on page 2 are checked against 40. After a full
                        // page 1, 20 is not below 20, so page 2 is requested.
                        if (adapter.getItemCount() < pageSize * pageNo) {
                            return;
                        }
                        // A visible footer means a page request is already pending, so repeated
                        // scroll events do not stack requests.
                        if (news_load.isShown()) {
                            return;
                        }
                        news_load.setVisibility(View.VISIBLE);
                        pageNo = pageNo + 1;
                        // The footer shows at once and the request follows 500 ms later, using the
                        // already incremented pageNo.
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
     * Uses the same service and team selection as initDate, but sends pName and no pageNo,
     * pageSize or operTime. Search results are therefore not paged here.
     */
    private void doSearch(String s) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.residentService");
        params.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        params.put("X-Access-Token", baseActivity.application.getAccessToken());
        params.put("X-Service-Encrypt", "true");

        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        ArrayList<Object> data = new ArrayList<>();
        Map<String, Object> body = new ArrayMap<>();
        body.put("tenantId", "hcn.chaoyang");
        List<TeamVo> records = LocalDataUtil.getInstance().getResidentTeam();
        if (records != null && !records.isEmpty()) {
            body.put("teamId", giveTeamId(records));
        } else {
            if (indexInfo != null) {
                body.put("teamId", indexInfo.giveTeamId());
            }
        }

        body.put("pName", s);
        data.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", params, data, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {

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

                        // A successful, non-empty response can still carry an empty list. In that
                        // case only a toast appears and the previous rows stay on screen.
                        if (result.data.list.size() > 0) {
                            // Search results go straight to the adapter, while residentModels
                            // keeps the paged list for when the search is cleared.
                            adapter.setDatas(result.data.list);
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
            public void onFaile(Throwable e) {
                // A failed search only closes the dialog, leaving the rows that were already
                // shown.
                dismissLoadingDialog();
            }
        });
    }


    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {
        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentRecordVo item, int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            ImageView iv_state = holder.getView(R.id.iv_state);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content = holder.getView(R.id.content);
            // The selection and call icons are hidden on every row of this picker.
            iv_state.setVisibility(View.GONE);
            iv_call_phone.setVisibility(View.GONE);

            tv_word.setText(item.headerWord);//头像混合

            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader);//头像
            headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, riv_head.getLayoutParams().width);
            ImageUtil.showNetWorkImage(riv_head, headerUrl, R.drawable.avatar_none);


            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);//性别

            iv_state.setImageResource(item.state ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);

            // A null or empty name, like an empty address below, is shown as blank text.
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);//姓名

            tv_age.setText(item.giveAge());//年龄

            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);//常居地址

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentRecordVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentRecordVo data, int parentPosition, int childPosition) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentRecordVo> datas, int position) {
            ResidentRecordVo item = datas.get(position);

            // The launching intent is reused, so its extras go back with the result. The resident
            // is converted to a UserInfoVo under the "userInfo" key.
            Intent data = getIntent();
            data.putExtra("userInfo", item.buildUserInfo());
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };
}
