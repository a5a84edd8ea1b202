/*
 * Shows a list of work-review entries, each row giving an organisation, a date range and either a
 * go-review prompt or a reviewer name, and opens WorkloadActivity for the tapped entry. onCreate
 * reads the team list from the application's index info. Only when that list is non-null does it
 * build the action bar and RecyclerView, set up the refresh frame and load data. findView must run
 * before taskTeamInfo because that method writes into the adapter. The data come from a JSON
 * literal parsed into MyWorkReviewMainVo, and onRefresh parses the same literal again.
 */
package com.bs.cloud.activity.app.my.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.workreview.MyWorkReviewInfoVo;
import com.bs.cloud.model.my.workreview.MyWorkReviewMainVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助工作审核列表
 */
public class WorkReviewListActivity extends BaseFrameActivity {

    private RecyclerView recyclerview;
    /**
     * Created in findView. It stays null when onCreate finds no team list, a case that isEmpty
     * treats as empty.
     */
    private WorkRecordAdapter adapter;

    private ArrayList<TeamVo> teamList;//获取团队列表
    /**
     * Set to the first team's id when the list holds at least one team; with an empty list it
     * keeps the default 0.
     */
    private int teamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_record);

        teamList = application.getIndexInfo().teamList;
        // A null list skips every view setup and load, so the screen only shows the toast. An
        // empty but non-null list still builds and loads the list.
        if (null != teamList) {
            if (teamList.size() > 0) {
                teamId = teamList.get(0).teamId;
            }
            findView();
            initPtrFrameLayout();
            taskTeamInfo();//加载数据
        } else {
            showToast("请先加入团队");
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作审核");
        // The back action uses the back drawable with no text and calls back() when tapped.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);

        // The adapter starts with null data; rows appear only after taskTeamInfo calls setDatas.
        adapter = new WorkRecordAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        taskTeamInfo();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when findView never created the adapter, as happens when no team list
        // exists.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * This static nested adapter binds each MyWorkReviewInfoVo to item_work_review_list and reads
     * no activity state.
     */
    static class WorkRecordAdapter extends CommonAdapter<MyWorkReviewInfoVo> {

        public WorkRecordAdapter() {
            super(R.layout.item_work_review_list, null);
        }

        @Override
        protected void convert(ViewHolder holder, MyWorkReviewInfoVo vo, int position) {
            TextView textView_name = holder.getView(R.id.textView_name);
            TextView textView_date = holder.getView(R.id.textView_date);
            TextView textView_go_review = holder.getView(R.id.textView_go_review);
            TextView textView_review_name = holder.getView(R.id.textView_review_name);
            textView_name.setText(vo.orgFullName);
            textView_date.setText(vo.startTime + " 至 " + vo.endTime);
            // The choice depends on the row index, not the data. Positions 0 to 3 show the
            // go-review view and positions 4 onward show the reviewer label. With the six entries
            // in the literal, rows 0 to 3 show the prompt and rows 4 and 5 show the name.
            if (position > 3) {
                textView_go_review.setVisibility(View.GONE);
                textView_review_name.setVisibility(View.VISIBLE);
            } else {
                textView_go_review.setVisibility(View.VISIBLE);
                textView_review_name.setVisibility(View.GONE);
            }
            // The reviewer text is set on every row, even where the view is hidden, so a recycled
            // holder never keeps an earlier row's name.
            textView_review_name.setText(vo.memberName + " 审核");
        }
    }

    /**
     * Assigned as a field initialiser, so it exists before onCreate reaches findView, which hands
     * it to the adapter.
     */
    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Reads the clicked entry from the adapter's list by its position.
            final MyWorkReviewInfoVo vo = (MyWorkReviewInfoVo) list.get(position);
            Intent intent = new Intent(baseContext, WorkloadActivity.class);
            intent.putExtra("fullName", vo.orgFullName);
            intent.putExtra("time", vo.startTime);
            // The type extra carries the row position as a string; for example, the third row
            // sends "2". The other extras hold the entry's organisation, start time and member
            // name.
            intent.putExtra("type", position + "");
            intent.putExtra("name",  vo.memberName);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }

        @Override
        public void onItemViewClick(View itemView, ViewHolder vh, Object o, int position, int type) {

        }
    };

    /**
     * 获取团队成员列表
     */
    private void taskTeamInfo() {
        // The payload is a JSON literal, not a request. Its body.teamDocts array holds the six
        // entries that become the list rows.
        String json = "{\"body\": {\"monthNewSignCount\": 23,\"signCount\": 2841,\"status\": \"1\",\"teamDoctCount\": 8,\"teamDocts\": [{\"memberName\": \"测试一\",\"memberObjId\": \"ec3c0a37-4056-43cb-a07d-909de3ed3bda\",\"startTime\": \"2019-06-01\",\"endTime\": \"2019-06-30\",\"memberRole\": \"0\",\"memberRoleText\": \"团队长\",\"memberType\": \"03\",\"memberTypeText\": \"公卫医生\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"},{\"memberName\": \"测试二\",\"memberObjId\": \"09517c8d-b766-4d49-9c04-02aa20940b1c\",\"startTime\": \"2019-05-01\",\"endTime\": \"2019-05-30\",\"memberRole\": \"1\",\"memberRoleText\": \"团队成员\",\"memberType\": \"03\",\"memberTypeText\": \"公卫医生\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"},{\"memberName\": \"测试三\",\"memberObjId\": \"32460f56-c87b-4701-b293-58a7967bb1d3\",\"startTime\": \"2019-04-01\",\"endTime\": \"2019-04-30\",\"memberRole\": \"1\",\"memberRoleText\": \"团队成员\",\"memberType\": \"03\",\"memberTypeText\": \"公卫医生\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"},{\"memberName\": \"测试四\",\"memberObjId\": \"5d8904f6-f58a-4e92-89e2-5ceb01a1ebf7\",\"startTime\": \"2019-03-01\",\"endTime\": \"2019-03-30\",\"memberRole\": \"1\",\"memberRoleText\": \"团队成员\",\"memberType\": \"03\",\"memberTypeText\": \"公卫医生\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"},{\"memberName\": \"测试五\",\"memberObjId\": \"82ae96fd-08c1-4ff1-9125-5ec1de72e80f\",\"startTime\": \"2019-02-01\",\"endTime\": \"2019-02-30\",\"memberRole\": \"1\",\"memberRoleText\": \"团队成员\",\"memberType\": \"03\",\"memberTypeText\": \"公卫医生\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"},{\"memberName\": \"测试六\",\"memberObjId\": \"912da287-4841-4ba4-8d25-b2ccc82a4e17\",\"startTime\": \"2019-01-01\",\"endTime\": \"2019-01-30\",\"memberRole\": \"1\",\"memberRoleText\": \"团队成员\",\"memberType\": \"04\",\"memberTypeText\": \"公卫护士\",\"orgFullName\": \"示例医疗机构\",\"orgId\": \"fc16831f-f947-42d6-b815-f00683d571de\",\"teamId\": 2363,\"teamName\": \"示例小组\"}],\"teamId\": 0},\"code\": 200}";
        MyWorkReviewMainVo myWorkReviewMainVo = JSONObject.parseObject(json, MyWorkReviewMainVo.class);
        // Replaces the adapter's whole data set. Each call, including each one from onRefresh,
        // parses the literal anew, so repeated refreshes show the same rows.
        adapter.setDatas(myWorkReviewMainVo.body.teamDocts);
    }

}
