/*
 * Lists a resident's diabetes follow-up visit plans, marking each as waiting or already visited.
 * Loading and paging come from BaseListFragment: a pull-down or pull-up calls request with the
 * body from getBody. Tapping a waiting entry opens the edit screen, and tapping any other entry
 * opens the read-only view. Both screens receive the record that the document fragment stored on
 * DiseaseAct. getNextVisitDate queries the next planned date, keeps it in mNextVisit as a waiting
 * entry and then signals its callback.
 */
package com.bs.cloud.activity.app.disease.diabetes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseAct;
import com.bs.cloud.activity.app.disease.VistDictionary;
import com.bs.cloud.activity.base.BaseListFragment;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.model.RVisitParent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DiseaseDiabetesVisitFragment extends BaseListFragment<RVisitParent> {

    public static final int HEAD_VISITED = 0;
    public static final int HEAD_WAIT = 1;

    /**
     * A waiting entry built by getNextVisitDate from the next planned date; "-" when no date comes
     * back.
     */
    RVisitParent mNextVisit;

    @Override
    protected void initUI() {
        GONE(R.id.title_bar_layout);
        RecyclerViewUtil.initLinearV(mContext, getRecyclerView().getRefreshableView(), R.color.transparent, R.dimen.dp10);
    }

    // 获取下次随访日期，无日期时显示 "-"
    private void getNextVisitDate(final Handler.Callback callback) {
        String token = ((AppApplication) getActivity().getApplication()).getAccessToken();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cyVisitService");
        headers.put("X-Service-Method", "queryNextVisitPlan");
        headers.put("X-Access-Token", token);
        ArrayList<Object> body = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mpiName", ((DiseaseAct) getActivity()).mResidentInfoVo.personName);
        map.put("mpiId", ((DiseaseAct) getActivity()).mResidentInfoVo.mpiId);
        try {
            // Uses the first team id. If the lookup throws, the trace is printed and the request
            // goes out without a teamId.
            map.put("teamId", ((AppApplication) getActivity().getApplication()).getIndexInfo().getTeamIds().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("planType", "2");
        map.put("tenantId", "hcn.chaoyang");
        body.add(map);
        NetClient.post(getActivity(), "*.jsonRequest", headers, body, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                // A null or empty date is replaced by "-", so the row always has text to show.
                if (TextUtils.isEmpty(resultModel.data)) {
                    resultModel.data = "-";
                }
                mNextVisit = new RVisitParent();
                mNextVisit.followDate = resultModel.data;
                mNextVisit.type = RVisitParent.TYPE_WAIT;
                // The message carries no data and only signals that mNextVisit is ready.
                callback.handleMessage(Message.obtain());
            }

            @Override
            public void onFaile(Throwable e) {
                // A failure is treated as an empty success, so mNextVisit still becomes a "-"
                // entry and the callback still fires.
                onSuccess(new ResultModel<String>());
            }
        });
    }

    @Override
    protected BaseAdapter<RVisitParent> initAdapter() {
        return new BaseAdapter<RVisitParent>(mContext) {
            @Override
            public void bindView(View view, int i, RVisitParent rVisitParent) {
                // The header text and its color both depend on isWaitVisit: "待随访" in the action
                // bar color for waiting entries, "已随访" in gray otherwise.
                TextView visitHead = setText(view, R.id.visit_head, rVisitParent.isWaitVisit() ? "待随访" : "已随访");
                // Only the first two positions (0 and 1) show a header; every later row hides it.
                visitHead.setVisibility(i <= 1 ? View.VISIBLE : View.GONE);
                SelectView visitNext = ViewHolder.get(view, R.id.visit_next);
                // Waiting entries add a next-date label before the date, and other entries show
                // only the bullet and the date.
                visitNext.setTitle("•" + (rVisitParent.isWaitVisit() ? "下次随访日期：" : "") + rVisitParent.getFollowDate());
                // Waiting entries show an action label, and visited ones show their followType
                // mapped through VistDictionary.
                visitNext.setText(rVisitParent.isWaitVisit() ? "立即记录" : VistDictionary.getFollowType(rVisitParent.followType));
                visitHead.setTextColor(ContextCompat.getColor(mContext, rVisitParent.isWaitVisit() ? R.color.actionbar_bg : R.color.gray_text));
                // Registers the click on the right-hand view together with this row's item and
                // position.
                setOnClick(visitNext, rVisitParent, i);
            }

            @Override
            public int getLayoutId() {
                return R.layout.disease_visit_item_parent;
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object o, int i) {
        RVisitParent visit = (RVisitParent) o;
        // Both branches pass the activity's record as Key1. It is null until the document
        // fragment's init has run once.
        if (visit.isWaitVisit()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", ((DiseaseAct) getActivity()).mDisease);
            bundle.putSerializable("Key2", visit);
            //下次随访日
            bundle.putString("Key3", visit.getFollowDate());
            IntentHelper.openClass(mContext, DisseseDiabeteseVisitEditAct.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", ((DiseaseAct) getActivity()).mDisease);
            bundle.putSerializable("Key2", visit);
            IntentHelper.openClass(mContext, DisseseDiabeteseVisitViewAct.class, bundle);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down and pull-up send the same request; the final flag, false here and true there,
        // is the only difference.
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, true);
    }

    public ArrayList<Object> getBody() {
        ArrayList<Object> body = new ArrayList<>();
        // Same keys and fixed values as in getNextVisitDate, but the team id is read through the
        // static application instance.
        android.util.ArrayMap<String, Object> map = new android.util.ArrayMap<>();
        map.put("mpiName", ((DiseaseAct) getActivity()).mResidentInfoVo.personName);
        map.put("mpiId", ((DiseaseAct) getActivity()).mResidentInfoVo.mpiId);
        try {
            // If the team lookup throws, the entry is skipped and the list request goes out
            // without a teamId.
            map.put("teamId", AppApplication.appApplication.getIndexInfo().getTeamIds().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("planType", "2");
        map.put("tenantId", "hcn.chaoyang");
        body.add(map);
        return body;
    }

    @Override
    protected boolean autoRefresh() {
        // Returning true has BaseListFragment start a refresh without waiting for a pull.
        return true;
    }

    @Override
    public String subListId() {
        return "plan";
    }
}
