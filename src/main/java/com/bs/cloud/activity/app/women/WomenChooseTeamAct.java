/*
 * Lets the user pick one team from a list handed in by the caller, with the current team marked.
 * The current team comes from extra "key1" and the list from "key2"; initUI flags the team with
 * the same teamId and loads the list into the adapter. Tapping a row passes the team to the first
 * open WomenApplyAct through onChooseOrg and always closes the screen.
 */
package com.bs.cloud.activity.app.women;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.team.TeamVo;

import java.util.ArrayList;

public class WomenChooseTeamAct extends BaseListAct<TeamVo> {
    TeamVo mOrgBaseVo;
    ArrayList<TeamVo> teamVos;

    @Override
    protected void initUI() {
        addActionBar("选择团队");
        setDividerShow();
        mOrgBaseVo = (TeamVo) getIntent().getSerializableExtra("key1");
        // Extra "key2" must hold the list, because the loop below iterates it without a null
        // check.
        teamVos = (ArrayList<TeamVo>) getIntent().getSerializableExtra("key2");
        getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
        for (TeamVo teamVo : teamVos) {
            // Sets the flag on every team, so a stale true is overwritten; with no current team,
            // nothing is marked.
            teamVo.isSelected = mOrgBaseVo != null && teamVo.teamId == mOrgBaseVo.teamId;
        }
        getAdapter().clear();
        getAdapter().addItems(teamVos);
    }

    @Override
    protected BaseAdapter<TeamVo> initAdapter() {
        return new BaseAdapter<TeamVo>(mContext) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public void bindView(View convertView, int position, final TeamVo item) {
                TextView tv = (TextView) convertView;
                tv.setBackgroundResource(R.drawable.list_selector);
                tv.setText(item.teamName);
                if (item.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, tv);
                } else {
                    // Clears the check mark on recycled rows that are no longer selected.
                    tv.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(convertView, item, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {
        TeamVo teamVo = (TeamVo) item;
        Activity activity = ActivityManager.getInstance().findActivities(WomenApplyAct.class).get(0);
        if (activity instanceof WomenApplyAct) {
            ((WomenApplyAct) activity).onChooseOrg(teamVo);
        }
        // Unlike the subject picker, this screen closes even when no WomenApplyAct is found.
        finish();
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Nothing is loaded here, so the refresh is simply ended on the next pass of the view's
        // message queue.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
