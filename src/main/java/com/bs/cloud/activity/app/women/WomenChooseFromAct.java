/*
 * Picker for the consultation source. It shows a fixed list of four sources with ids "0" to "3"
 * and puts a check mark on the one passed in under key1. A tap does not return an activity result;
 * it passes the choice straight to the open WomenApplyAct and then finishes. getFromName maps a
 * stored id back to its label. Pull-to-refresh is switched off, and its callbacks do nothing.
 */
package com.bs.cloud.activity.app.women;

import android.text.TextUtils;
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

public class WomenChooseFromAct extends BaseListAct<RSubject> {
    /**
     * The source already chosen on the form; it is null on the first pick.
     */
    RSubject mRSubject;

    @Override
    protected void initUI() {
        addActionBar("选择来源");
        setDividerShow();
        mRSubject = (RSubject) getIntent().getSerializableExtra("key1");

        // These ids and labels must match the switch in getFromName.
        RSubject rSubject = new RSubject();
        rSubject.subjectId = "0";
        rSubject.subjectName = "电话咨询";

        RSubject rSubject1 = new RSubject();
        rSubject1.subjectId = "1";
        rSubject1.subjectName = "短信咨询";

        RSubject rSubject2 = new RSubject();
        rSubject2.subjectId = "2";
        rSubject2.subjectName = "app咨询";

        RSubject rSubject3 = new RSubject();
        rSubject3.subjectId = "3";
        rSubject3.subjectName = "来访咨询";

        ArrayList<RSubject> subjects = new ArrayList<>();
        subjects.add(rSubject);
        subjects.add(rSubject1);
        subjects.add(rSubject2);
        subjects.add(rSubject3);
        // Cleared first, so the list holds only these four entries.
        getAdapter().clear();
        getAdapter().addItems(subjects);
        getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Any id other than "0" to "3" returns an empty string. A null id throws NullPointerException,
     * as a switch on a null String does.
     */
    public static String getFromName(String id) {
        String name = "";
        switch (id) {
            case "0":
                name = "电话咨询";
                break;
            case "1":
                name = "短信咨询";
                break;
            case "2":
                name = "app咨询";
                break;
            case "3":
                name = "来访咨询";
                break;
        }
        return name;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected BaseAdapter<RSubject> initAdapter() {
        return new BaseAdapter<RSubject>(mContext) {

            @Override
            public void bindView(View v, int position, RSubject item) {
                TextView view = (TextView) v;
                view.setBackgroundResource(R.drawable.list_selector);
                view.setText(item.subjectName);
                if (item.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, view);
                } else {
                    view.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(v, item, position);
            }

            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            // Marks at most one item as selected, the first whose subjectId matches the previous
            // choice, before the items reach the list.
            @Override
            public void addItems(List<RSubject> items) {
                if (mRSubject != null) {
                    for (RSubject rSubject : items) {
                        if (TextUtils.equals(mRSubject.subjectId, rSubject.subjectId)) {
                            rSubject.isSelected = true;
                            break;
                        }
                    }
                }
                super.addItems(items);
            }
        };
    }

    @Override
    public void onListItemPartClick(View v, Object item, int pos) {
        RSubject rSubject = (RSubject) item;
        // Writes the choice into the first open WomenApplyAct found by the activity manager, and
        // only finishes if that activity is not null.
        WomenApplyAct act = (WomenApplyAct) ActivityManager.getInstance().findActivities(WomenApplyAct.class).get(0);
        if (act != null) {
            act.onChooseFrom(rSubject);
            finish();
        }
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
