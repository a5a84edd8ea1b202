/*
 * Lets the user switch org from the doctor's own org list held in the application's index info,
 * with no network request. The current org arrives as extra key1 and is marked as selected. A tap
 * passes the chosen org to the open ActiveApplyAct through onChooseOrg and closes this screen.
 */
package com.bs.cloud.activity.app.active;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.OrgBaseVo;

import java.util.List;

public class ActiveChooseOrgAct extends BaseListAct<OrgBaseVo> {
    OrgBaseVo mOrgBaseVo;

    @Override
    protected void initUI() {
        addActionBar("切换社区");
        setDividerShow();
        mOrgBaseVo = (OrgBaseVo) getIntent().getSerializableExtra("key1");
    }

    @Override
    protected BaseAdapter<OrgBaseVo> initAdapter() {
        return new BaseAdapter<OrgBaseVo>(mContext) {
            @Override
            public void bindView(View item, int position, OrgBaseVo data) {
                TextView t = (TextView) item;
                t.setBackgroundResource(R.drawable.list_selector);
                t.setText(data.orgShortName);
                if (data.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, t);
                } else {
                    t.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(item, data, position);
            }

            @Override
            public void addItems(List<OrgBaseVo> list) {
                // The items are the org objects kept in the application's index info, so a flag
                // set on an earlier visit would remain; all flags are cleared before one match is
                // marked. With no current org the flags are left as they are.
                if (mOrgBaseVo != null) {
                    for (OrgBaseVo vo : list) {
                        vo.isSelected = false;
                    }
                    for (OrgBaseVo vo : list) {
                        if (TextUtils.equals(mOrgBaseVo.orgId, vo.orgId)) {
                            vo.isSelected = true;
                            break;
                        }
                    }
                }
                super.addItems(list);
            }

            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }
        };
    }

    @Override
    public void onListItemPartClick(View v, Object data, int position) {
        OrgBaseVo vo = (OrgBaseVo) data;
        List<Activity> tasks = ActivityManager.getInstance().findActivities(ActiveApplyAct.class);
        // Unlike the activity chooser, this screen finishes even when no ActiveApplyAct is found.
        Activity task = tasks.isEmpty() ? null : tasks.get(0);
        if (task instanceof ActiveApplyAct) {
            ((ActiveApplyAct) task).onChooseOrg(vo);
        }
        this.finish();
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // The list is local, so a refresh only waits 300 ms, ends the refresh state, clears the
        // adapter and adds the same org list again.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().onRefreshComplete();
                getAdapter().clear();
                getAdapter().addItems(((AppApplication) getApplication()).getIndexInfo().doctor.orgDoctorList);
            }
        }, 300);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
