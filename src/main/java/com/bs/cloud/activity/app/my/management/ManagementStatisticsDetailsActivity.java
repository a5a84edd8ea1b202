/*
 * Shows one team's workload statistics for a date range passed in through the launching Intent.
 * onCreate reads the team name, start and end dates and team id, fills the header in findView, and
 * then calls getWorkloadDataTask. That request fills three summary counters and hands the
 * per-service list to setWorkLoadData, which builds the nested detail rows. A second request,
 * taskTeamInfo, collects member names into memberList. showTeamPop lists those names in a popup,
 * and picking one sets the action bar title.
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
 * The loading, empty and error views, the action bar, application, baseActivity and baseContext
 * all come from BaseActivity.
 */
public class ManagementStatisticsDetailsActivity extends BaseActivity {

    private String teamName;
    private TextView tv_teamName, tv_date;
    private LinearLayout ll_detail;
    /**
     * Date strings kept exactly as received; they label the header and are sent unchanged as
     * beginDate and endDate.
     */
    private String sTime;
    private String eTime;
    private TextView tv_qianyue, tv_jieyue, tv_yifuwu;

    /**
     * Falls back to 0 when the Intent carries no "teamId" extra, and that 0 is then sent in both
     * requests.
     */
    private int teamId;

    private ServiceMemberAdapter memberAdapter;
    private PopupWindow popMember;
    /**
     * Filled by taskTeamInfo; memberList holds the memberName of each entry in the same order.
     */
    public List<TeamDocInfoVo> teamDocInfosList;
    private ArrayList<String> memberList;
    private List<ServiceCountVo> serviceCount;


    /**
     * Only plain item clicks do anything here; view clicks are ignored and long clicks return
     * false so they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position,
                                    int viewType) {}

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {

            // Uses the clicked item's toString, which is the member name string supplied by
            // ServiceMemberAdapter, and then closes the popup.
            actionBar.setTitle(datas.get(position).toString());
            popMember.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_details);
        teamName = getIntent().getStringExtra("teamName");
        sTime = getIntent().getStringExtra("sTime");
        eTime = getIntent().getStringExtra("eTime");
        // The extras must be read before findView, because findView writes teamName and the dates
        // into the header.
        teamId = getIntent().getIntExtra("teamId", 0);
        findView();
        getWorkloadDataTask();
    }

    @Override
    public void findView() {
        findActionBar();
        // Starting title; a pick in the member popup replaces it.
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

        tv_teamName = findViewById(R.id.tv_teamName);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_detail = (LinearLayout) findViewById(R.id.detail);

        tv_qianyue = findViewById(R.id.tv_qianyue);
        tv_jieyue = findViewById(R.id.tv_jieyue);
        tv_yifuwu = findViewById(R.id.tv_yifuwu);

        tv_teamName.setText(teamName);
        // Shows the two raw date strings joined by a separator, for example "A  至  B".
        tv_date.setText(sTime + "  至  " + eTime);
    }

    /**
     * The popup and its adapter are built only on the first call and reused afterwards.
     * memberAdapter.addDatas runs just once, so memberList must already be filled by taskTeamInfo
     * before that first call.
     */
    private void showTeamPop(View parent) {
        if (popMember == null) {
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            // Tapping the full-screen root view outside the list closes the popup.
            view.findViewById(R.id.mainView).setOnClickListener(v -> popMember.dismiss());
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
            memberAdapter = new ServiceMemberAdapter();
            memberAdapter.setOnItemClickListener(teamItemClickListener);
            recyclerView.setAdapter(memberAdapter);
            memberAdapter.addDatas(memberList);

            // The window is focusable and has a transparent background, and it fills the screen;
            // outside touches are enabled.
            popMember = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popMember.setAnimationStyle(android.R.style.Animation_Dialog);
            popMember.setOutsideTouchable(true);
            popMember.setFocusable(true);
            WindowUtils.setBgAlpha(baseActivity, 0.7f);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popMember.setBackgroundDrawable(dw);
            // Undoes the arrow animation and restores full window alpha whenever the popup closes,
            // however it is closed.
            popMember.setOnDismissListener(() -> {
                actionBar.arrowAnim(false);
                WindowUtils.setBgAlpha(baseActivity, 1.0f);
            });
        }
        // Flips the action bar arrow before showing, matching the reset done in the dismiss
        // listener.
        actionBar.arrowAnim(true);
        PopupWindowCompats.showAsDropDown(popMember, parent);
    }

    /**
     * Binds each member-name string to one row of item_mine_team.
     */
    static class ServiceMemberAdapter extends CommonAdapter<String> {
        private ServiceMemberAdapter() {
            super(R.layout.item_mine_team);
        }

        @Override
        protected void convert(ViewHolder holder, String bean, int pos) {
            ((TextView) holder.getView(R.id.tv_team_name)).setText(bean);
        }
    }

    /**
     * Asks for the team's details by teamId. Its onPrepare is empty, so no loading view is shown
     * while it runs.
     */
    private void taskTeamInfo() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.teamService");
        head.put("X-Service-Method", "getTeamInfomation");
        head.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<>();
        body.add(teamId);
        NetClient.post(baseActivity, "*.jsonRequest", head, body, MyTeamVo.class, new NetClient.Listener<MyTeamVo>() {
            @Override
            public void onSuccess(ResultModel<MyTeamVo> response) {
                if (response.isSuccess()) {
                    if (!response.isEmpty()) {
                        restoreView();
                        teamDocInfosList = response.data.teamDocts;
                        memberList = new ArrayList<>();
                        // Rebuilds memberList from scratch on each success, so names from earlier
                        // responses do not pile up.
                        for (int i = 0; i < teamDocInfosList.size(); i++) {
                            memberList.add(teamDocInfosList.get(i).memberName);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(response.getToast());
                    // A server-side failure first shows the server's toast and then falls through
                    // to the same error view as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                showErrorView();
            }

            @Override
            public void onPrepare() {

            }
        });
    }


    /**
     * The request body is an ordered list holding the filter map and then the current doctor's
     * docType. That order is part of the request format.
     */
    private void getWorkloadDataTask() {

        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.workCountService");
        head.put("X-Service-Method", "getChaoYangTeamCount");
        head.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<>();

        ArrayMap map = new ArrayMap();
        // teamId is sent as a string, so 12 becomes "12".
        map.put("teamId", teamId + "");
        map.put("beginDate", sTime);
        map.put("endDate", eTime);
        body.add(map);
        body.add(application.getDocInfo().docType);

        NetClient.post(baseActivity, "*.jsonRequest", head, body, WorkloadVo.class, new NetClient.Listener<WorkloadVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<WorkloadVo> response) {
                // Success with data fills the counters and details; success with no data shows the
                // empty view; failure shows a toast and then the error view.
                if (response.isSuccess()) {
                    if (!response.isEmpty()) {
                        restoreView();
                        // The list is kept in serviceCount as well as being rendered right away.
                        serviceCount = response.data.getServiceCount();
                        // The three counters all come from getSignNum(); each int is turned into
                        // text by concatenation, so 5 becomes "5".
                        tv_qianyue.setText(response.data.getSignNum().getSignCount() + "");
                        tv_jieyue.setText(response.data.getSignNum().getTerminateSignCount() + "");
                        tv_yifuwu.setText(response.data.getSignNum().getServicedCount() + "");
                        setWorkLoadData(serviceCount);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(response.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                showErrorView();
            }
        });
    }


    /**
     * Renders one block per service and, inside each block, one row per child.
     */
    private void setWorkLoadData(List<ServiceCountVo> mServic) {
        // Clears earlier rows first, so calling this again replaces the content instead of adding
        // to it.
        ll_detail.removeAllViews();
        for (int i = 0; i < mServic.size(); i++) {
            String serviceName = mServic.get(i).getServiceName();
            int servicedCount = mServic.get(i).getServicedCount();
            List<ServiceCountSubVo> children = mServic.get(i).getChildren();
            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_workload_item, null);
            TextView tv_title = (TextView) view1.findViewById(R.id.type);
            TextView tv_servicedNum = (TextView) view1.findViewById(R.id.tv_service_num);
            tv_title.setText(serviceName);
            // The two trailing spaces are part of the displayed text.
            tv_servicedNum.setText(servicedCount + "  ");
            LinearLayout item = (LinearLayout) view1.findViewById(R.id.item);
            View v = view1.findViewById(R.id.line);
            // The separator line is hidden on the first block only. With three services, lines
            // show above the second and third blocks.
            if (i == 0) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            // Each child row shows the executing user's name, the serviced count and the serviced
            // sum. The rows go into the block's own "item" layout, not into ll_detail.
            for (ServiceCountSubVo serviceCountSubVo : children) {
                View view2 = LayoutInflater.from(this).inflate(R.layout.layout_workload_data, null);
                TextView docName = (TextView) view2.findViewById(R.id.docName);
                docName.setText(serviceCountSubVo.getExeUserName());
                TextView servicedNum = (TextView) view2.findViewById(R.id.servicedNum);
                servicedNum.setText(serviceCountSubVo.getServicedCount() + "");
                TextView tv_servicedSum = (TextView) view2.findViewById(R.id.textView_servicedNum);
                tv_servicedSum.setText(serviceCountSubVo.getServicedSum() + "");
                item.addView(view2);
            }
            // The block is attached only after all of its child rows are added.
            ll_detail.addView(view1);
        }
    }

}
