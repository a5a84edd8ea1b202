/*
 * Lists the activities of one subject for picking, marks the one already chosen, and hands the
 * tapped activity back to the open ActiveApplyAct. The current activity and its subject arrive as
 * extras key1 and key2. The subject's id builds every request body, and both refresh directions
 * call the same getActivity method.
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
import com.bs.cloud.model.RSubject;

import java.util.ArrayList;
import java.util.List;

public class ActiveChooseActiveAct extends BaseListAct<RSubject> {
    RSubject mSubject;
    RSubject mActive;

    @Override
    protected void initUI() {
        addActionBar("选择活动");
        setDividerShow();
        setAutoLoadMore();
        // key1 is null when no activity has been chosen yet; key2 must be set because getBody
        // reads its subjectId.
        mActive = (RSubject) getIntent().getSerializableExtra("key1");
        mSubject = (RSubject) getIntent().getSerializableExtra("key2");
    }

    @Override
    protected BaseAdapter<RSubject> initAdapter() {
        return new BaseAdapter<RSubject>(mContext) {
            @Override
            public void bindView(View item, int position, RSubject data) {
                TextView t = (TextView) item;
                t.setBackgroundResource(R.drawable.list_selector);
                t.setText(data.activityName);
                if (data.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, t);
                } else {
                    t.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(item, data, position);
            }

            @Override
            public void addItems(List<RSubject> list) {
                // Only the first item whose activityId matches is marked; the loop stops there and
                // other flags stay as they arrived.
                if (mActive != null) {
                    for (RSubject vo : list) {
                        if (TextUtils.equals(mActive.activityId, vo.activityId)) {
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
        // The caller is found on the activity stack rather than through a result intent; if no
        // ActiveApplyAct is open, the tap does nothing and this screen stays.
        List<?> tasks = ActivityManager.getInstance().findActivities(ActiveApplyAct.class);
        ActiveApplyAct task = tasks.isEmpty() ? null : (ActiveApplyAct) tasks.get(0);
        if (task != null) {
            task.onChooseActive(vo);
            this.finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down and pull-up send the same body and differ only in the last flag passed to
        // request.
        request(getBody(), "cas.activityService", "getActivity", RSubject.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.activityService", "getActivity", RSubject.class, true);
    }

    public ArrayList<Object> getBody() {
        ArrayList<Object> body = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("subjectId", mSubject.subjectId);
        // The same state value goes with every query, next to the subject id.
        map.put("state", 1);
        body.add(map);
        return body;
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }


}
