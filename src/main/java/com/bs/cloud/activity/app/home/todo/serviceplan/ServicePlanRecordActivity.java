/*
 * Hosts a three-tab screen and a title bar that picks which team's records are shown. When the
 * screen is built, findView looks up the default team through getDefaultTeam, shows its name and
 * posts a ServicePlanEvent on the default EventBus. Tapping the title opens a drop-down list of
 * the teams; choosing one posts the same kind of event and saves that team's id, so getDefaultTeam
 * picks it again next time. The team list and the popup are built once, when the popup first
 * opens, and reused after that.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.fileaudit.personalfileslist;
import com.bs.cloud.activity.app.home.todo.serviceplan.fragment.OrderAuditFragment;
import com.bs.cloud.activity.app.home.todo.serviceplan.fragment.ServicePlanFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.event.ServicePlanEvent;
import com.bs.cloud.model.team.TeamRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServicePlanRecordActivity extends IndicatorFragmentActivity {
    private ImageView iv_title_arrow;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_main_title;
    private ServiceTeamAdapter teamAdapter;
    private PopupWindow popTeam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The indicator is set up by the superclass, so it is styled and redrawn only after
        // super.onCreate has run.
        super.onCreate(savedInstanceState);
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
        findView();
        // The "pagerno" intent extra chooses the starting tab; 0 is used when the caller gives
        // none.
        navigate(getIntent().getIntExtra("pagerno", 0));
    }

    @Override
    protected int supplyTabs(List<TabInfo> list) {
        // The tab ids run 0, 2, 1 in list order, so a tab's id does not always match its position.
        list.add(new TabInfo(0, "预约审核", OrderAuditFragment.class));
        list.add(new TabInfo(2, "个档审核", personalfileslist.class));
        list.add(new TabInfo(1, "服务计划", ServicePlanFragment.class));
        return mCurrentTab;
    }

    @Override
    public void findView() {
        ll_main_title = (LinearLayout) findViewById(R.id.ll_main_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_arrow = (ImageView) findViewById(R.id.iv_title_arrow);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // If no team is available, the title is left unchanged and no event is posted, so
        // listeners get no team from this step.
        TeamVo teamVo = getDefaultTeam();
        if (teamVo != null) {
            tv_title.setText(teamVo.teamName);
            TeamRecordVo vo = new TeamRecordVo();
            // A TeamRecordVo can carry several team ids, but here it always holds just the one
            // default team.
            vo.teamIds.add(teamVo.teamId);
            vo.teamName = teamVo.teamName;
            EventBus.getDefault().post(new ServicePlanEvent(vo));
        } else {
            Log.e(LongLog.TAG, "ServicePlanRecordActivity;findView;teamVo == null");

        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The title works as a toggle: tapping it while the popup is open closes the popup, and
        // otherwise opens it.
        ll_main_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popTeam != null && popTeam.isShowing()) {
                    popTeam.dismiss();
                } else {
                    showTeamPop(v);
                }
            }
        });
    }

    // Returns the last selected team if it is still available, otherwise the first team.
    public TeamVo getDefaultTeam() {
        // Returns null when there is no index info or the team list is null or empty, so callers
        // must check for null.
        if (application.getIndexInfo() == null || application.getIndexInfo().teamList == null
                || application.getIndexInfo().teamList.isEmpty()) {
            return null;
        }
        String lastSelectedTeamId = LocalDataUtil.getInstance().getServicePlanRecordTeam();
        if (!TextUtils.isEmpty(lastSelectedTeamId)) {
            for (TeamVo teamVo : application.getIndexInfo().teamList) {
                // The saved id is stored as a string, so each numeric id is turned into text
                // before comparing; a teamId of 12 matches the stored "12".
                if (("" + teamVo.teamId).equals(lastSelectedTeamId)) {
                    return teamVo;
                }
            }
        }
        // This is reached when nothing was saved or the saved team is no longer in the list.
        return application.getIndexInfo().teamList.get(0);
    }

    private void showTeamPop(View anchor) {
        // Only a null list stops the popup. An empty list still opens it, with no rows.
        if (application.getIndexInfo() == null || application.getIndexInfo().teamList == null) {
            return;
        }
        // Everything inside this block runs only on the first call. Later calls reuse the same
        // window and adapter, so teams added to the index info after that are not listed.
        if (popTeam == null) {
            View pop = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            // A tap on the popup's outer view, outside the list rows, closes the popup.
            pop.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popTeam.dismiss();
                }
            });
            RecyclerView recyclerview = (RecyclerView) pop.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
            teamAdapter = new ServiceTeamAdapter();
            teamAdapter.setOnItemClickListener(teamItemClickListener);
            recyclerview.setAdapter(teamAdapter);
            List<TeamRecordVo> list = new ArrayList<>();
            for (TeamVo teamVo : application.getIndexInfo().teamList) {
                TeamRecordVo vo = new TeamRecordVo();
                vo.teamIds.add(teamVo.teamId);
                vo.teamName = teamVo.teamName;
                list.add(vo);
            }
            teamAdapter.addDatas(list);
            // The last argument makes the window focusable. Together with outside-touch and a
            // background drawable, this lets a tap outside or the back key close it.
            popTeam = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popTeam.setAnimationStyle(android.R.style.Animation_Dialog);
            popTeam.setOutsideTouchable(true);
            popTeam.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popTeam.setBackgroundDrawable(dw);
            popTeam.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Every way of closing the popup ends here, which resets the dim set when it
                    // opened.
                    WindowUtils.setBgAlpha(baseActivity, 1.0f);
                }
            });
        }
        // The window behind is dimmed to 70% alpha while the popup is shown.
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        PopupWindowCompats.showAsDropDown3(popTeam, anchor, 0);
    }

    /**
     * The adapter calls this for a tapped row and passes its full data list with the row's
     * position.
     */
    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<TeamRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamRecordVo> data, int position) {
            TeamRecordVo vo = data.get(position);
            tv_title.setText(vo.teamName);
            EventBus.getDefault().post(new ServicePlanEvent(vo));
            // Only the first id is saved. Each row holds one id, so this is the team that
            // getDefaultTeam finds next time.
            LocalDataUtil.getInstance().setServicePlanRecordTeam(vo.teamIds.get(0) + "");
            // Closing the popup also runs its dismiss listener, which restores the background
            // alpha.
            popTeam.dismiss();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamRecordVo data, int row, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }
    };

    /**
     * Each row shows only the team name from its TeamRecordVo, using the item_service_plan_team
     * layout.
     */
    static class ServiceTeamAdapter extends CommonAdapter<TeamRecordVo> {

        public ServiceTeamAdapter() {
            super(R.layout.item_service_plan_team);
        }

        @Override
        protected void convert(ViewHolder holder, TeamRecordVo o, int pos) {
            TextView tv_team_name = holder.getView(R.id.tv_team_name);
            tv_team_name.setText(o.teamName);
        }
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_service_plan_record;
    }
}
