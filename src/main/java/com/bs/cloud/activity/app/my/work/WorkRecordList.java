/*
 * Shows a list of auxiliary work records and routes every way of opening the record editor to
 * MyWorkRecordActivity. onCreate binds the views, builds the action bar and the RecyclerView
 * adapters, fills the list, and then wires the two buttons. The list data comes from a JSON string
 * held in taskTeamInfo. fastjson parses it into a TestBeanVo, and each element of its body, a
 * group of target entries, becomes one row. Every navigation path sends a "type" extra naming the
 * mode. A row tap from the displayed adapter also carries that row's whole group under "listtype".
 */
package com.bs.cloud.activity.app.my.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.workreview.MyWorkReviewInfoVo;
import com.bs.cloud.model.my.workreview.TestBeanVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.List;

/**
 * Two adapters are built in findView but only one stays attached, because the second setAdapter
 * call replaces the first. Row clicks, the add button and the supplement button all start the same
 * editor activity with a different "type" extra.
 */
public class WorkRecordList extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, so every method that
     * touches these views must run after binding.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Tapping this view opens the editor with type "add"; the click handler is attached in
     * initListener.
     */
    @BindView(R.id.tv_add)
    TextView tv_add;
    /**
     * Tapping this view opens the editor with type "supplement". The view and its handler are
     * wired in the same place as tv_add.
     */
    @BindView(R.id.tv_supplement)
    TextView tv_supplement;

    /**
     * Holds MyWorkReviewInfoVo rows and reports taps through itemClickListener. It is created and
     * attached in findView, then displaced by twoAdapter a few lines later.
     */
    private WorkRecordListAdapter adapter;
    /**
     * The adapter the RecyclerView ends up showing. Each of its items is a whole List of BodyBean,
     * not a single bean, so one row stands for one group of targets.
     */
    private WorkRecordListTwoAdapter twoAdapter;
    /**
     * The result of parsing the JSON in taskTeamInfo. Only its body is passed on, to twoAdapter,
     * and it stays null until taskTeamInfo runs.
     */
    private TestBeanVo teamDocts;

    /**
     * The order of these calls matters. Binding must come before findView, which sets up the
     * RecyclerView, and before initListener, which sets click handlers on the bound TextViews.
     * findView must come before taskTeamInfo, because taskTeamInfo calls twoAdapter.setDatas and
     * twoAdapter is only created in findView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated ids can be found in the
        // inflated view tree.
        setContentView(R.layout.activity_work_record_list);
        ButterKnife.bind(this);

        findView();
        taskTeamInfo();
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作记录");
        // The anonymous Action gives the back button its icon, no text, and a handler that calls
        // back(). All three are fixed and do not depend on any state.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                // Returning null supplies no label, so this action is given only through its
                // drawable.
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        // Applies the project's vertical list setup, with the line color and the dip_0 dimension,
        // before any adapter is attached.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_0);
        adapter = new WorkRecordListAdapter();
        // itemClickListener is a field initializer, and those run while the activity is
        // constructed, before onCreate, so it is already non-null here.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);

        twoAdapter = new WorkRecordListTwoAdapter();
        twoAdapter.setOnItemClickListener(itemClickListenerTwo);
        // A RecyclerView holds one adapter at a time, so this call replaces the adapter set above.
        // From here on the visible rows and their taps belong to twoAdapter and
        // itemClickListenerTwo. Reordering these two blocks would change which data source and
        // click behavior the screen uses.
        recyclerview.setAdapter(twoAdapter);

    }

    /**
     * Attaches click handlers to the two bound buttons and must run after ButterKnife.bind. Each
     * handler builds a fresh Intent on every tap, so no extras carry over between launches.
     */
    public void initListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
                // The "type" extra is the only data sent. The editor receives no record, so its
                // content depends entirely on how it reads this "add" mode value.
                intent.putExtra("type", "add");
                startActivity(intent);
            }
        });

        tv_supplement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
                // Same target activity as the add button; only the "type" value, "supplement",
                // differs, and no record payload is attached.
                intent.putExtra("type", "supplement");
                startActivity(intent);
            }
        });
    }


    /**
     * The click handler for the MyWorkReviewInfoVo adapter. A tap opens the editor in "modify"
     * mode but sends only the mode, not the tapped item. The list and position arguments are
     * ignored here, so every row would open the editor the same way.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
            intent.putExtra("type", "modify");
            startActivity(intent);
        }

        // Left empty, so clicks on child views that the adapter routes here trigger nothing.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int type) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Returning false reports the long press as not handled, so no action follows it.
            return false;
        }
    };


    /**
     * Builds the list contents from a JSON literal instead of a request, parses it, and hands the
     * parsed groups to twoAdapter. It must run after findView, because it dereferences twoAdapter
     * without a null check.
     */
    private void taskTeamInfo() {

        // The literal has code 200 and a body made of two arrays, and the two arrays have
        // identical contents. Each array holds four parent targets with targetId 1 to 4, targetPid
        // 0, recordId 0 and targetOrder "10" to "40". Each parent has a childs list whose
        // targetPid equals the parent's targetId. Those lists hold children with targetId 5–7,
        // 8–10, 11–14 and 15–17, which is 3, 3, 4 and 3 children, with recordId running from 20 to
        // 32 and tarVal from "1" to "13". The embedded \n and \t characters are only whitespace
        // between JSON tokens and do not change the parsed values.
        String jsonStr = "{\n" +
                "    \"code\": 200,\n" +
                "    \"body\": [\n" +
                "        [\n" +
                "            {\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 1,\n" +
                "                \"targetName\": \"1、协助家庭医生签约\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"10\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 20,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 5,\n" +
                "                        \"tarVal\": \"1\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 5,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 21,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 6,\n" +
                "                        \"tarVal\": \"2\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 6,\n" +
                "                        \"targetName\": \"核实数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 22,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 7,\n" +
                "                        \"tarVal\": \"3\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 7,\n" +
                "                        \"targetName\": \"签约数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 2,\n" +
                "                \"targetName\": \"2、健康档案\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"20\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 23,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 8,\n" +
                "                        \"tarVal\": \"4\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 8,\n" +
                "                        \"targetName\": \"建档数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 24,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 9,\n" +
                "                        \"tarVal\": \"5\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 9,\n" +
                "                        \"targetName\": \"核实数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 25,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 10,\n" +
                "                        \"tarVal\": \"6\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 10,\n" +
                "                        \"targetName\": \"完善数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "\t\t\t{\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 3,\n" +
                "                \"targetName\": \"3、健康评估\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"30\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 26,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 11,\n" +
                "                        \"tarVal\": \"7\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 11,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 27,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 12,\n" +
                "                        \"tarVal\": \"8\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 12,\n" +
                "                        \"targetName\": \"评估数\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 28,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 13,\n" +
                "                        \"tarVal\": \"9\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 13,\n" +
                "                        \"targetName\": \"中医体质辨识问卷\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 29,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 14,\n" +
                "                        \"tarVal\": \"10\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 14,\n" +
                "                        \"targetName\": \"中医体质\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"40\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 4,\n" +
                "                \"targetName\": \"4、慢性随访通知(高血压/糖尿病)\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"40\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 30,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 15,\n" +
                "                        \"tarVal\": \"11\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 15,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 31,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 16,\n" +
                "                        \"tarVal\": \"12\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 16,\n" +
                "                        \"targetName\": \"随访数\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 32,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 17,\n" +
                "                        \"tarVal\": \"13\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 17,\n" +
                "                        \"targetName\": \"发放学糖检测卡(随访卡)\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            }\n" +
                "        ],\n" +
                "\t\t[\n" +
                "\t\t\t{\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 1,\n" +
                "                \"targetName\": \"1、协助家庭医生签约\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"10\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 20,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 5,\n" +
                "                        \"tarVal\": \"1\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 5,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 21,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 6,\n" +
                "                        \"tarVal\": \"2\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 6,\n" +
                "                        \"targetName\": \"核实数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 22,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 7,\n" +
                "                        \"tarVal\": \"3\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 7,\n" +
                "                        \"targetName\": \"签约数\",\n" +
                "                        \"targetPid\": 1,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 2,\n" +
                "                \"targetName\": \"2、健康档案\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"20\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 23,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 8,\n" +
                "                        \"tarVal\": \"4\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 8,\n" +
                "                        \"targetName\": \"建档数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 24,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 9,\n" +
                "                        \"tarVal\": \"5\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 9,\n" +
                "                        \"targetName\": \"核实数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 25,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 10,\n" +
                "                        \"tarVal\": \"6\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 10,\n" +
                "                        \"targetName\": \"完善数\",\n" +
                "                        \"targetPid\": 2,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "\t\t\t{\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 3,\n" +
                "                \"targetName\": \"3、健康评估\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"30\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 26,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 11,\n" +
                "                        \"tarVal\": \"7\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 11,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 27,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 12,\n" +
                "                        \"tarVal\": \"8\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 12,\n" +
                "                        \"targetName\": \"评估数\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 28,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 13,\n" +
                "                        \"tarVal\": \"9\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 13,\n" +
                "                        \"targetName\": \"中医体质辨识问卷\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 29,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 14,\n" +
                "                        \"tarVal\": \"10\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 14,\n" +
                "                        \"targetName\": \"中医体质\",\n" +
                "                        \"targetPid\": 3,\n" +
                "                        \"targetOrder\": \"40\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"recordId\": 0,\n" +
                "                \"tarId\": 0,\n" +
                "                \"targetId\": 4,\n" +
                "                \"targetName\": \"4、慢性随访通知(高血压/糖尿病)\",\n" +
                "                \"targetPid\": 0,\n" +
                "                \"targetOrder\": \"40\",\n" +
                "                \"status\": \"1\",\n" +
                "                \"childs\": [\n" +
                "                    {\n" +
                "                        \"recordId\": 30,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 15,\n" +
                "                        \"tarVal\": \"11\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 15,\n" +
                "                        \"targetName\": \"通知数\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"10\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 31,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 16,\n" +
                "                        \"tarVal\": \"12\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 16,\n" +
                "                        \"targetName\": \"随访数\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"20\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"recordId\": 32,\n" +
                "                        \"userId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"personName\": \"张三\",\n" +
                "                        \"orgId\": \"0a7bf79a-786b-48c7-b716-9fc8019a552e\",\n" +
                "                        \"tarId\": 17,\n" +
                "                        \"tarVal\": \"13\",\n" +
                "                        \"checkStatus\": \"0\",\n" +
                "                        \"checkDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"checkTime\": \"2019-09-11 09:44:42\",\n" +
                "                        \"createDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"createDt\": \"2019-09-09 09:39:25\",\n" +
                "                        \"modifyDocId\": \"d4f25b47-b2f7-48ef-be9c-a8d2ec673df0\",\n" +
                "                        \"modifyDt\": \"2019-09-12 09:44:57\",\n" +
                "                        \"targetId\": 17,\n" +
                "                        \"targetName\": \"发放学糖检测卡(随访卡)\",\n" +
                "                        \"targetPid\": 4,\n" +
                "                        \"targetOrder\": \"30\",\n" +
                "                        \"status\": \"1\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            }\n" +
                "        ]\n" +
                "    ]\n" +
                "}\n";
        // fastjson maps the JSON keys onto the TestBeanVo properties. Because the outer body holds
        // two inner arrays, getBody yields two groups, and twoAdapter shows each group as one row.
        // The "code" value is parsed along with the rest but nothing here checks it.
        teamDocts = JSONObject.parseObject(jsonStr, TestBeanVo.class);
        // Hands the parsed groups to the adapter that is actually attached to the RecyclerView.
        // With the literal above that is two rows, and since both groups are identical both rows
        // show the same name and date.
        twoAdapter.setDatas(teamDocts.getBody());

    }

    /**
     * The click handler for the displayed adapter. The list argument is the adapter's data, so
     * position selects the tapped row's group of targets. For the first row that is the group
     * whose first parent has targetId 1 and whose first child has recordId 20. This is the only
     * navigation path that passes a record, sent under "listtype" together with type "modify".
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListenerTwo = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
            intent.putExtra("type", "modify");
            // An Intent extra of this kind must be Serializable, so the group, a List of BodyBean,
            // is cast before being put. If the list's runtime class does not implement
            // Serializable, the cast throws ClassCastException at the moment of the tap.
            intent.putExtra("listtype", (Serializable) list.get(position));
            startActivity(intent);
        }

        // Left empty like its counterpart above, so clicks inside a row's child views do nothing.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int type) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Returning false leaves the long press unhandled.
            return false;
        }
    };


    /**
     * Turns one group of target entries into one row of item_work_review_list. The row shows only
     * the first child of the first parent in the group. The other parents and children in the
     * group are not shown on the row, but they travel to the editor through itemClickListenerTwo.
     */
    class WorkRecordListTwoAdapter extends CommonAdapter<List<TestBeanVo.BodyBean>> {

        public WorkRecordListTwoAdapter() {
            // Starts with no data, which is why the list is empty until taskTeamInfo calls
            // setDatas.
            super(R.layout.item_work_review_list, null);
        }

        @Override
        protected void convert(ViewHolder holder, List<TestBeanVo.BodyBean> item, int position) {
            TextView textView_name = holder.getView(R.id.textView_name);
            TextView textView_date = holder.getView(R.id.textView_date);
            TextView textView_go_review = holder.getView(R.id.textView_go_review);

            // Takes the name from item.get(0).getChilds().get(0). With the parsed literal that is
            // the child with recordId 20 under parent targetId 1, so the row shows that child's
            // personName.
            textView_name.setText(item.get(0).getChilds().get(0).getPersonName());
            // Splitting on a single space and keeping element 0 shows only the part of createDt
            // before the first space, which drops the time from a "date time" value. A createDt
            // with no space is shown whole, because split then returns a one-element array.
            textView_date.setText(item.get(0).getChilds().get(0).getCreateDt().split(" ")[0]);

            // The third TextView always gets the same fixed label, whatever the row holds; only
            // the name and date vary per row.
            textView_go_review.setText("修改");


        }
    }


    /**
     * Binds MyWorkReviewInfoVo objects into the same item layout as WorkRecordListTwoAdapter,
     * reading public fields straight from each item. The two adapters differ only in item type and
     * in where they get the name and date text.
     */
    class WorkRecordListAdapter extends CommonAdapter<MyWorkReviewInfoVo> {

        public WorkRecordListAdapter() {
            // Like the other adapter it starts with null data. Nothing in this class gives it
            // rows; its contents would have to come from a setDatas call.
            super(R.layout.item_work_review_list, null);
        }

        @Override
        protected void convert(ViewHolder holder, MyWorkReviewInfoVo item, int position) {
            TextView textView_name = holder.getView(R.id.textView_name);
            TextView textView_date = holder.getView(R.id.textView_date);
            TextView textView_go_review = holder.getView(R.id.textView_go_review);

            // Reads orgFullName and startTime directly as fields and shows startTime as given,
            // with no trimming like the split the other adapter applies to createDt.
            textView_name.setText(item.orgFullName);
            textView_date.setText(item.startTime);

            // Uses the same fixed label as WorkRecordListTwoAdapter, so both row types look alike
            // apart from their name and date text.
            textView_go_review.setText("修改");


        }
    }


}
