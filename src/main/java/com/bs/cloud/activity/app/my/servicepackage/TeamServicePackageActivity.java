/*
 * Lists the service packages of one of the user's teams and lets the user switch team from a popup
 * opened by tapping the action-bar title. onCreate takes the team list from the app's index info,
 * picks the first team as the default, then builds the views and sends the first querySpPack
 * request; with no team list it only shows a toast. taskTeamInfo clears the list when the request
 * starts and fills it on success. Pull-to-refresh and a team choice in the popup both call it with
 * the current teamId. Tapping a package's details view goes through the shared item listener to
 * PackageDetailActivity.
 */
package com.bs.cloud.activity.app.my.servicepackage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.PackageDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务包
 */

public class TeamServicePackageActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;
    private String teamName;
    /**
     * Team whose packages are requested; it stays 0 when the team list is empty and is replaced
     * when a team is picked in the popup.
     */
    private int teamId;
    private ArrayList<TeamVo> teamList;
    private ServicePackageAdapter adapter;
    private PopupWindow popTeam;
    private ServiceTeamAdapter teamAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        teamList = application.getIndexInfo().teamList;
        // When teamList is null, findView never runs, so adapter stays null and no request is
        // sent; isEmpty still answers because it checks adapter for null.
        if (teamList != null) {
            // With an empty list the views and request still go ahead, sending teamId 0 with a
            // null title.
            if (teamList.size() > 0) {
                teamId = teamList.get(0).teamId;
                teamName = teamList.get(0).teamName;
            }
            findView();
            initPtrFrameLayout();
            taskTeamInfo();
        } else {
            showToast("请先加入团队");
        }
    }

    @Override
    public void findView() {
        findActionBar();
        // The title is also the popup trigger, and it starts as the first team's name.
        actionBar.setTitleClick(teamName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTeamPop(view);
            }
        });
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        adapter = new ServicePackageAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Package details open from onItemViewClick rather than onItemClick, because the adapter
     * reports taps on its details view through that callback; a tap elsewhere on the row does
     * nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePackageVo model, int position, int viewId) {
            // Passes the whole package under the key "packageVo", so the receiving screen has to
            // read that same key.
            Intent intent = new Intent(baseContext, PackageDetailActivity.class);
            intent.putExtra("packageVo",model);
            startActivity(intent);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> list, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    @Override
    public void onRefresh() {
        // Refresh requests the packages of whichever team is selected now, not necessarily the
        // first one.
        taskTeamInfo();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    static class ServicePackageAdapter extends CommonAdapter<ServicePackageVo> {
        public ServicePackageAdapter() {
            super(R.layout.item_mine_service_package);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServicePackageVo item, final int position) {
            TextView tvPackageName = (TextView) holder.getView(R.id.tvPackageName);
            TextView tvSuitObject = (TextView) holder.getView(R.id.tvSuitObject);
            TextView tvDetails = (TextView) holder.getView(R.id.tvDetails);
            // A null item returns after the views are fetched but before any text or listener is
            // set.
            if (item == null) {
                return;
            }
            tvPackageName.setText(StringUtil.notNull(item.spPackName));
            tvSuitObject.setText("签约适合对象：" + StringUtil.notNull(item.suitableObjectText));

            // The listener captures this binding's item and position and passes viewId -1, which
            // the activity's onItemViewClick does not use.
            tvDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                    }
                }
            });
        }
    }

    /**
     * 更换团队pop
     */
    private void showTeamPop(View v) {
        // The popup is built once and then reused, so teamAdapter is filled from teamList only on
        // this first build.
        if (popTeam == null) {
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the popup's root view closes it, and the dismiss listener then
                    // restores the arrow and the window alpha.
                    popTeam.dismiss();
                }
            });
            RecyclerView popRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, popRecyclerView, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
            teamAdapter = new ServiceTeamAdapter();
            teamAdapter.setOnItemClickListener(teamItemClickListener);
            popRecyclerView.setAdapter(teamAdapter);
            teamAdapter.addDatas(teamList);

            // Full-screen and focusable; with the transparent background set below, touches
            // outside its content can dismiss it.
            popTeam = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popTeam.setAnimationStyle(android.R.style.Animation_Dialog);
            popTeam.setOutsideTouchable(true);
            popTeam.setFocusable(true);
            // Dimming runs only when the popup is first built, while the dismiss listener restores
            // full alpha on every close.
            WindowUtils.setBgAlpha(baseActivity, 0.7f);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            popTeam.setBackgroundDrawable(cd);
            popTeam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    actionBar.arrowAnim(false);
                    WindowUtils.setBgAlpha(baseActivity, 1f);
                }
            });
        }
        // Every opening, new or reused, animates the title arrow open, and onDismiss turns it
        // back.
        actionBar.arrowAnim(true);
        PopupWindowCompats.showAsDropDown(popTeam, v);
    }

    /**
     * 更换团队item
     */
    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int viewId) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Title and teamId are updated before the request so taskTeamInfo sends the new id;
            // its onPrepare clears the old packages.
            TeamVo model = (TeamVo) list.get(position);
            actionBar.setTitle(model.teamName);
            teamId = model.teamId;
            taskTeamInfo();
            popTeam.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    static class ServiceTeamAdapter extends CommonAdapter<TeamVo> {
        public ServiceTeamAdapter() {
            super(R.layout.item_mine_team);
        }

        @Override
        protected void convert(ViewHolder holder, TeamVo model, int position) {
            ((TextView) holder.getView(R.id.tv_team_name)).setText(model.teamName);
        }

    }

    /**
     * The body holds only the team id, e.g. [3] for team 3; there is no paging, so each success
     * fills the list from scratch.
     */
    private void taskTeamInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();

        header.put("X-Service-Id", "cas.spPakcService");
        header.put("X-Service-Method", "querySpPack");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList list = new ArrayList<>();
        list.add(teamId);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, ServicePackageVo.class, new NetClient.Listener<List<ServicePackageVo>>() {

            @Override
            public void onPrepare() {
                // Clearing here rather than in onSuccess means the old packages vanish as soon as
                // a request starts, even if it then fails.
                adapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<ServicePackageVo>> result) {
                refreshComplete();


                if (result.isSuccess()) {
                    // An empty package list shows the empty view instead of a blank list.
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.addDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows the server's toast and then takes the same path
                    // as a network failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
                showErrorView();
            }
        });
    }
}
