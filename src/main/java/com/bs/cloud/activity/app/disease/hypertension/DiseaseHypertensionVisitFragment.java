/*
 * Lists a resident's hypertension follow-up plans in a pull-to-refresh list supplied by
 * BaseListFragment. Both pull directions call the same visit-plan service with a body built from
 * the host DiseaseAct's resident and the user's first team. Each row is drawn as pending or done
 * according to isWaitVisit. Tapping a pending plan opens the edit screen, and tapping a done plan
 * opens the read-only screen. Both screens receive the record that the document fragment stored on
 * DiseaseAct.
 */
package com.bs.cloud.activity.app.disease.hypertension;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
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
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * 高血压随访
 */

public class DiseaseHypertensionVisitFragment extends BaseListFragment<RVisitParent> {

    public static final int HEAD_VISITED = 0;
    public static final int HEAD_WAIT = 1;

    @Override
    protected void initUI() {
        GONE(R.id.title_bar_layout);
        RecyclerViewUtil.initLinearV(mContext, getRecyclerView().getRefreshableView(), R.color.transparent, R.dimen.dp10);
    }


    @Override
    protected BaseAdapter<RVisitParent> initAdapter() {
        return new BaseAdapter<RVisitParent>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_visit_item_parent;
            }

            @Override
            public void bindView(View itemView, int position, RVisitParent item) {
                // The header text and its color both depend only on whether the plan is still
                // pending.
                TextView visitHead = setText(itemView, R.id.visit_head, item.isWaitVisit() ? "待随访" : "已随访");
                // A header is shown only at positions 0 and 1. With three plans, rows 0 and 1 show
                // a header and row 2 hides it.
                visitHead.setVisibility(position <= HEAD_WAIT ? View.VISIBLE : View.GONE);
                SelectView selectView = (SelectView) ViewHolder.get(itemView, R.id.visit_next);
                // Pending plans put a next-date label before the date; done plans show the bullet
                // and the date alone.
                selectView.setTitle("•"+(item.isWaitVisit() ? "下次随访日期：" : "")+item.getFollowDate());
                // The right-hand text is a record-now action for pending plans; for done plans it
                // is the follow type name looked up in VistDictionary.
                selectView.setText(item.isWaitVisit() ? "立即记录" : VistDictionary.getFollowType(item.followType));
                visitHead.setTextColor(ContextCompat.getColor(mContext, item.isWaitVisit() ? R.color.actionbar_bg : R.color.gray_text));
                // The SelectView is registered as the clickable part, together with this item and
                // position.
                setOnClick(selectView, item, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View itemView, Object data, int position) {
        // Both branches pass the DiseaseAct record and the plan. Only pending plans also pass the
        // follow date, and they go to the edit screen instead of the view screen.
        final RVisitParent parent = (RVisitParent) data;
        if(parent.isWaitVisit()){
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", ((DiseaseAct) getActivity()).mDisease);
            bundle.putSerializable("Key2", parent);
            bundle.putString("Key3", parent.getFollowDate());
            IntentHelper.openClass(mContext, DisseseHypertensionVisitEditAct.class, bundle);
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", ((DiseaseAct) getActivity()).mDisease);
            bundle.putSerializable("Key2", parent);
            IntentHelper.openClass(mContext, DisseseHypertensionVisitViewAct.class, bundle);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down and pull-up send the same request and differ only in the final boolean, which
        // is false here and true for pull-up.
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.cyVisitService", "queryNextVisitPlan", RVisitParent.class, true);
    }


    /**
     * The body is a list with a single map that holds the resident's name and id, the first team
     * id, the plan type and the tenant.
     */
    public ArrayList<Object> getBody() {
        ArrayList<Object> body = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mpiName", ((DiseaseAct) getActivity()).mResidentInfoVo.personName);
        map.put("mpiId", ((DiseaseAct) getActivity()).mResidentInfoVo.mpiId);
        // If looking up the first team id throws, for example because there are no team ids, the
        // error is printed and teamId is left out, while the request still goes ahead.
        try {
            map.put("teamId",  AppApplication.appApplication.getIndexInfo().getTeamIds().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("planType", "1");
        map.put("tenantId", "hcn.chaoyang");
        body.add(map);
        return body;
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public String subListId() {
        return "plan";
    }
}
