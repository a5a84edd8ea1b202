/*
 * Shows service-plan packages in a left list and the service items of the chosen package in a
 * right list, leaving to subclasses the request parameters and what a tapped item leads to.
 * onCreate reads a team id list and team name from the intent, builds the views and adapters, then
 * posts one request whose result fills both lists with the first package selected. When the intent
 * carries a team name, an action-bar button opens a team popup; choosing a team replaces
 * teamIdbody and teamName and repeats the request. Subclasses implement initNetParam and
 * jumpActivity, and may override isShowCount to switch the number column to remaining times.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.team.TeamRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.selsalor.excalibur.utils.LSeaLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>
 * 服务计划
 * </b>
 */
public abstract class ServiceUnPlannedActivity extends BaseFrameActivity {
    private RecyclerView rvPackage;
    private RecyclerView rvPlan;
    private PackageLeftAdapter leftAdapter;
    private ItemRightAdapter rightAdapter;
    /**
     * Package whose items fill the right list; reset to the first package on each successful load
     * and on each left tap, and handed to jumpActivity with the tapped item. It stays null until a
     * load returns data.
     */
    private ServicePlanPackageVo leftPackage;
    /**
     * Built on the first showTeamPop call and reused afterwards, so its entries reflect the team
     * list as it was at first opening.
     */
    private PopupWindow popTeam;
    private ServiceTeamAdapter teamAdapter;
    /**
     * Captured through postTextView of the team action, so it is set only when that action exists;
     * the popup that uses it opens only from that action.
     */
    private TextView tv_title;
    /**
     * Holds either the intent's integer list or the ids of the chosen team entry. taskPlanData
     * passes a new list to initNetParam, so the chosen ids reach a request only if a subclass
     * reads this field.
     */
    protected ArrayList teamIdbody;
    protected  String teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_un_planned);
        // Must run before findView, which reads teamName to decide whether to add the team action.
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskPlanData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are re-read; the action bar and lists are not rebuilt or reloaded here.
        getIntentData();
    }

    private void getIntentData() {
        // Both extras are null when the intent lacks them, and a null or empty name means no team
        // action is added.
        teamIdbody = getIntent().getIntegerArrayListExtra("teamIdbody");
        teamName = getIntent().getStringExtra("teamName");
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务计划添加");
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
        if (teamName != null && !teamName.isEmpty()) {
            actionBar.addAction(new DallavanActionBar.Action2() {
                @Override
                public String getText() {
                    return teamName;
                }

                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public void postImageView(ImageView imageView) {

                }

                @Override
                public void postTextView(TextView view) {
                    // Keeps the button's TextView so a team choice can relabel it.
                    tv_title = view;
                }

                @Override
                public void performAction(View view) {
                    // The same button opens and closes the popup.
                    if (popTeam != null && popTeam.isShowing()) {
                        popTeam.dismiss();
                    } else {
                        showTeamPop(view);
                    }
                }
            });
        }
        initPtrFrameLayout();
        setEnable(false);
        rvPackage = findViewById(R.id.rvPackage);
        RecyclerViewUtil.initLinearV(baseContext, rvPackage, R.color.bg, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
        rvPlan = findViewById(R.id.rvPlan);
        RecyclerViewUtil.initLinearV(baseContext, rvPlan, R.color.bg, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
        leftAdapter = new PackageLeftAdapter();
        leftAdapter.setOnItemClickListener(leftItemClickListener);
        rightAdapter = new ItemRightAdapter();
        // Read once here, so isShowCount must return its value by the time findView runs.
        rightAdapter.setShowCount(isShowCount());
        rightAdapter.setOnItemClickListener(rightItemClickListener);
        // Replaced by a new adapter when the popup is first built; the popup list uses that one.
        teamAdapter = new ServiceTeamAdapter();
        teamAdapter.setOnItemClickListener(teamItemClickListener);
        rvPackage.setAdapter(leftAdapter);
        rvPlan.setAdapter(rightAdapter);
    }

    private void showTeamPop(View view) {
        // With no team list the button does nothing.
        if (application.getIndexInfo().teamList == null) return;
        if (popTeam == null) {
            View contentView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview_border, null);
            // A tap on the popup's mainView closes it.
            contentView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popTeam.dismiss();
                }
            });
            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, recyclerView);
            teamAdapter = new ServiceTeamAdapter();
            teamAdapter.setOnItemClickListener(teamItemClickListener);
            recyclerView.setAdapter(teamAdapter);
            // One entry per team holding just that team's id, plus an 'all teams' entry that
            // collects every id and is placed first; teams with ids 3 and 7 give [all:{3,7},
            // A:{3}, B:{7}].
            List<TeamRecordVo> datas = new ArrayList<>();
            TeamRecordVo vo1 = new TeamRecordVo();
            for (TeamVo vo : application.getIndexInfo().teamList) {
                TeamRecordVo vo2 = new TeamRecordVo();
                vo2.teamIds.add(vo.teamId);
                vo2.teamName = vo.teamName;
                vo1.teamIds.add(vo.teamId);
                datas.add(vo2);
            }
            vo1.teamName = "全部团队";
            datas.add(0, vo1);
            teamAdapter.addDatas(datas);
            // Width is 40 percent of the screen width, e.g. 432 px on a 1080 px screen; the last
            // argument makes the popup focusable.
            popTeam = new PopupWindow(contentView, AppApplication.getWidthPixels() * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popTeam.setAnimationStyle(android.R.style.Animation_Dialog);
            popTeam.setOutsideTouchable(true);
            popTeam.setFocusable(true);
            // A background drawable is set together with outside touchability so taps outside can
            // dismiss the window.
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            popTeam.setBackgroundDrawable(cd);
            popTeam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the dimming on every dismissal, however the popup was closed.
                    WindowUtils.setBgAlpha(baseActivity, 1);
                }
            });
        }
        // Dims the window before showing; the offset passed is half the screen width, e.g. 540 px
        // on a 1080 px screen.
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        PopupWindowCompats.showAsDropDown3(popTeam, view, AppApplication.getWidthPixels() * 50 / 100);

    }

    private void taskPlanData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // A new list on each call; the subclass fills it together with the map.
        ArrayList idBody = new ArrayList<>();

        initNetParam(map, idBody);
        NetClient.post(baseActivity, "*.jsonRequest", map, idBody, ServicePlanPackageVo.class, new NetClient.Listener<List<ServicePlanPackageVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<ServicePlanPackageVo>> result) {
                // Ends the refresh state on every reply before the view is chosen.
                refreshComplete();
                if (result.isSuccess()) {
                    // An empty list shows the empty view and leaves both adapters holding their
                    // previous data.
                    if (!result.isEmpty()) {
                        restoreView();
                        LSeaLogUtils.e("size()-----" + result.data.size());
                        // Marking the first package keeps the left highlight, leftPackage and the
                        // right list in step.
                        result.data.get(0).isSelected = true;
                        leftPackage = result.data.get(0);
                        leftAdapter.setDatas(result.data);
                        rightAdapter.setDatas(result.data.get(0).signServiceslist);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-reported failure shows its toast and then falls through to the
                    // error path, so refreshComplete runs again there.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    protected abstract void initNetParam(ArrayMap<String, String> map, ArrayList teamIdbody);

    /**
     * Nothing is reloaded from here; reloads come from team selection.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * True makes the number column show getCount; false makes it show getRemainTimes.
     */
    protected boolean isShowCount() {
        return true;
    }

    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override

        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            // Position 0 is the 'all teams' entry with every team id.
            TeamRecordVo data = (TeamRecordVo) datas.get(position);
            teamIdbody = (ArrayList) data.teamIds;
            // tv_title is set here because this list is reachable only from the team action.
            tv_title.setText(data.teamName);
            teamName = data.teamName;
            // Reloads before dismissing; the popup stays built for the next opening.
            taskPlanData();
            popTeam.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object obj, int parentPosition, int position) {

        }
    };
    MultiItemTypeAdapter.OnItemClickListener leftItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePlanPackageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePlanPackageVo> datas, int position) {
            // Clears every flag but the tapped one, so exactly one package is selected.
            for (int i = 0; i < datas.size(); i++) {
                if (position == i) {
                    datas.get(i).isSelected = true;
                } else {
                    datas.get(i).isSelected = false;
                }
            }
            // leftPackage and the right list are updated together so a later item tap pairs the
            // item with the package it was listed under.
            leftPackage = datas.get(position);
            rightAdapter.setDatas(datas.get(position).signServiceslist);
            // Repaints the whole left list so the old highlight clears as well.
            leftAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePlanPackageVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePlanPackageVo obj, int parentPosition, int position) {

        }
    };
    MultiItemTypeAdapter.OnItemClickListener rightItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            // The item comes from the right list, which always holds leftPackage's items.
            ServicePlanItemVo planItem = (ServicePlanItemVo) datas.get(position);
            jumpActivity(leftPackage, planItem);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object obj, int parentPosition, int position) {

        }
    };

    protected abstract void jumpActivity(ServicePlanPackageVo servicePlanPackage, ServicePlanItemVo planItem);

    static class PackageLeftAdapter extends CommonAdapter<ServicePlanPackageVo> {

        public PackageLeftAdapter() {
            super(R.layout.item_service_plan_package);
        }

        @Override
        protected void convert(ViewHolder holder, ServicePlanPackageVo data, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            // INVISIBLE rather than GONE keeps the marker's space so row text does not shift when
            // selection changes.
            holder.getView(R.id.vLeft).setVisibility(data.isSelected ? View.VISIBLE : View.INVISIBLE);
            holder.getConvertView().setBackgroundColor(data.isSelected ? ContextCompat.getColor(holder.getContext(), R.color.white) : ContextCompat.getColor(holder.getContext(), R.color.transparent));
            tvName.setText(StringUtil.notNull(data.spPackName));
            // Applied on every bind, including recycled rows.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    static class ItemRightAdapter extends CommonAdapter<ServicePlanItemVo> {

        /**
         * Copied from isShowCount when findView runs.
         */
        private boolean showCount;

        public ItemRightAdapter() {
            super(R.layout.item_service_plan_item);
        }

        public void setShowCount(boolean showCount) {
            this.showCount = showCount;
        }


        @Override
        protected void convert(ViewHolder holder, ServicePlanItemVo data, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvNumber = holder.getView(R.id.tvNumber);
            // Row background follows the item's own isSelected flag, white when set and
            // transparent otherwise.
            holder.getConvertView().setBackgroundColor(data.isSelected ? ContextCompat.getColor(holder.getContext(), R.color.white) : ContextCompat.getColor(holder.getContext(), R.color.transparent));
            tvName.setText(StringUtil.notNull(data.serviceName));
            // showCount picks which value the number column shows; the column is visible in both
            // modes.
            if (showCount) {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(data.getCount());
            } else {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(data.getRemainTimes());
            }
        }
    }

    static class ServiceTeamAdapter extends CommonAdapter<TeamRecordVo> {

        public ServiceTeamAdapter() {
            super(R.layout.item_service_plan_team);
        }

        @Override
        protected void convert(ViewHolder holder, TeamRecordVo data, int position) {
            TextView tvName = holder.getView(R.id.tv_team_name);
            // Rows show only the name; the 'all teams' row is first.
            tvName.setText(data.teamName);
        }
    }
}
