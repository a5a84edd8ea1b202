/*
 * Shows a fixed, locally built list of three subjects for the user to pick one, and offers static
 * helpers that turn a subject id into short and long labels. initUI reads the previously chosen
 * subject, then fills the adapter, whose addItems override marks the matching row. Tapping a row
 * passes the subject to the first open WomenApplyAct through onChooseSubject and closes this
 * screen. Pull-to-refresh is disabled, so the refresh callbacks stay empty.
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

public class WomenChooseSubjectAct extends BaseListAct<RSubject> {
    /**
     * These ids are the keys matched by the switches in getSubjectShort and getSubjectLong.
     */
    public static final String SUBJECT_WOMEN = "0";
    public static final String SUBJECT_CHILDREN = "1";
    public static final String SUBJECT_DRUG = "2";
    /**
     * Subject chosen earlier, taken from extra "key1"; when it is null, no row is marked.
     */
    RSubject mRSubject;

    @Override
    protected boolean autoRefresh() {
        // No request is needed because initUI builds the whole list locally.
        return false;
    }

    @Override
    protected void initUI() {
        addActionBar("选择内容");
        setDividerShow();
        // Must be set before addItems below, since the adapter's addItems compares each item with
        // it.
        mRSubject = (RSubject) getIntent().getSerializableExtra("key1");
        RSubject women = new RSubject();
        women.subjectId = SUBJECT_WOMEN;
        women.subjectName = "妇女咨询记录";

        RSubject child = new RSubject();
        child.subjectId = SUBJECT_CHILDREN;
        child.subjectName = "儿童咨询记录";

        RSubject drug = new RSubject();
        drug.subjectId = SUBJECT_DRUG;
        drug.subjectName = "药具发放记录";

        // Rows appear in insertion order (women, drug, children), not in id order ("0", "2", "1").
        ArrayList<RSubject> RSubjects = new ArrayList<>();
        RSubjects.add(women);
        RSubjects.add(drug);
        RSubjects.add(child);

        // Clearing first keeps the list at exactly these three rows if initUI runs again.
        getAdapter().clear();
        getAdapter().addItems(RSubjects);
        getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Maps a subject id to the short label that WomenResidentChoiceActivity sends as a request
     * parameter. Ids "0" and "2" give the same label, and any other id gives an empty string. The
     * subject and its subjectId must be non-null, as a Java switch on a null String throws
     * NullPointerException.
     */
    public static String getSubjectShort(RSubject subject) {
        switch (subject.subjectId) {
            case WomenChooseSubjectAct.SUBJECT_CHILDREN:
                return "儿童";
            case WomenChooseSubjectAct.SUBJECT_DRUG:
                return "育龄";
            case WomenChooseSubjectAct.SUBJECT_WOMEN:
                return "育龄";
        }
        return "";
    }

    /**
     * Gives one distinct long label per known id, which WomenResidentChoiceActivity shows as text;
     * an unknown id gives an empty string.
     */
    public static String getSubjectLong(RSubject subject) {
        switch (subject.subjectId) {
            case WomenChooseSubjectAct.SUBJECT_CHILDREN:
                return "0-6岁儿童签约服务包";
            case WomenChooseSubjectAct.SUBJECT_DRUG:
                return "药具发放";
            case WomenChooseSubjectAct.SUBJECT_WOMEN:
                return "育龄服务签约服务包";
        }
        return "";
    }

    @Override
    protected BaseAdapter<RSubject> initAdapter() {
        return new BaseAdapter<RSubject>(mContext) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public void bindView(View convertView, int position, final RSubject item) {
                // simple_list_item_1 has a TextView as its root, which makes this cast hold.
                TextView tv = (TextView) convertView;
                tv.setBackgroundResource(R.drawable.list_selector);
                tv.setText(item.subjectName);
                if (item.isSelected) {
                    ViewUtil.setDrawableToTextRight(mContext, R.drawable.ic_selected, tv);
                } else {
                    // Rows are recycled, so the check mark must be cleared explicitly or a reused
                    // view would keep it.
                    tv.setCompoundDrawables(null, null, null, null);
                }
                setOnClick(convertView, item, position);
            }

            @Override
            public void addItems(List<RSubject> lists) {
                // Marks only the first item whose id equals the earlier choice; TextUtils.equals
                // also treats two null ids as equal.
                if (mRSubject != null) {
                    for (RSubject RSubject : lists) {
                        if (TextUtils.equals(mRSubject.subjectId, RSubject.subjectId)) {
                            RSubject.isSelected = true;
                            break;
                        }
                    }
                }
                super.addItems(lists);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {
        RSubject subject = (RSubject) item;
        // The subject goes to the first WomenApplyAct the manager finds; this screen closes only
        // when that entry is non-null.
        WomenApplyAct applyAct = (WomenApplyAct) ActivityManager.getInstance().findActivities(WomenApplyAct.class).get(0);
        if (applyAct != null) {
            applyAct.onChooseSubject(subject);
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
