/*
 * Picks a subject from a paged list. Pulls in either direction send the same getSubject request
 * for the community in "key2" with state 1. Each page that arrives is scanned for the subject from
 * "key1", and the match is flagged so bindView draws it with a tick. A tapped subject is handed to
 * the first open ActiveApplyAct through onChooseSubject, and this screen then closes.
 */
package com.bs.cloud.activity.app.active;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.RSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the subjects of the community passed as "key2". The previously chosen subject, passed as
 * "key1", is shown ticked; the picked one goes back to ActiveApplyAct.
 */
public class ActiveChooseSubjectAct extends BaseListAct<RSubject> {
    RSubject mSubject;
    OrgBaseVo mOrgBaseVo;

    @Override
    protected void initUI() {
        addActionBar("选择课题");
        setDividerShow();
        setAutoLoadMore();
        // Either extra may be absent. A null mSubject means nothing is ticked, and a null
        // community sends orgId as null.
        mSubject = (RSubject) getIntent().getSerializableExtra("key1");
        mOrgBaseVo = (OrgBaseVo) getIntent().getSerializableExtra("key2");
    }

    @Override
    protected BaseAdapter<RSubject> initAdapter() {
        return new BaseAdapter<RSubject>(mContext) {
            @Override
            public void bindView(View item, int position, RSubject data) {
                TextView t = (TextView) item;
                t.setBackgroundResource(R.drawable.list_selector);
                t.setText(data.subjectName);
                // The else branch clears the drawables so a reused row does not keep the tick of
                // an earlier subject.
                if (data.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, t);
                } else {
                    t.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(item, data, position);
            }

            @Override
            public void addItems(List<RSubject> list) {
                // Only the first match in a page is flagged, then the loop stops. Because every
                // page is scanned as it arrives, the match is found on whichever page holds it.
                if (mSubject != null) {
                    for (RSubject vo : list) {
                        if (TextUtils.equals(mSubject.subjectId, vo.subjectId)) {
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
        RSubject vo = (RSubject) data;
        List<?> tasks = ActivityManager.getInstance().findActivities(ActiveApplyAct.class);
        // If no ActiveApplyAct is open, the tap does nothing and this screen stays.
        ActiveApplyAct task = tasks.isEmpty() ? null : (ActiveApplyAct) tasks.get(0);
        if (task != null) {
            task.onChooseSubject(vo);
            this.finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Both directions send the same request; only the last flag differs between pull-down and
        // pull-up.
        request(getBody(), "cas.activityService", "getSubject", RSubject.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.activityService", "getSubject", RSubject.class, true);
    }

    /**
     * Subjects of the chosen community with state 1.
     */
    public ArrayList<Object> getBody() {
        ArrayList<Object> body = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        // android.util.ArrayMap accepts null values, so orgId is still put in the map when there
        // is no community.
        map.put("orgId", mOrgBaseVo == null ? null : mOrgBaseVo.orgId);
        map.put("state", 1);
        body.add(map);
        return body;
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
