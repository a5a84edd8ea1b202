/*
 * Shows one team member's auxiliary workload for a period and lets a reviewer confirm it. onCreate
 * reads the member, the period and the review state from the launching intent in findView.
 * taskTeamInfo then loads the target groups for that period into a two-level list, where each
 * group row holds its own three-column grid of target values. The confirm button calls sureReview,
 * which posts the same period and member along with the reviewer's identity. On success it
 * broadcasts a WorkLoadEvent and closes the screen. findView must run before either request,
 * because both requests read the intent fields it fills.
 */
package com.bs.cloud.activity.app.my.work;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.WorkLoadEvent;
import com.bs.cloud.model.my.workrecord.RecordListVo;
import com.bs.cloud.model.my.workrecord.WorkRecodyListVo;
import com.bs.cloud.model.my.workrecord.WorkRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe :工作量Activity
 */
public class WorkloadActivity extends BaseFrameActivity {
    @BindView(R.id.textView_name)
    TextView tv_full_name;
    private WorkRecordAdapter adapter;
    private ItemAdapter itemAdapter;
    @BindView(R.id.textView_date)
    TextView tv_time;
    @BindView(R.id.textView_sure_review)
    TextView tv_sure;
    @BindView(R.id.textView_review_name)
    TextView tv_review_name;
    /**
     * These are filled from intent extras in findView. mTime and mEnd are each shown as a date,
     * and together with mMemberObjId they form the body of both requests, so the requests depend
     * on them being set first.
     */
    public String mFullName, mTime, mType, mEnd, mName, mMemberObjId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * sMonth is the current month from 1 to 12, because Calendar.MONTH counts from 0. ssMonth is
     * the same number padded to two digits, so 5 becomes "05". mMonth is the month field of the
     * start date, and the confirm check compares mMonth and ssMonth as numbers.
     */
    public int sMonth;
    public String ssMonth;
    public String mMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_load);
        // Binding has to happen before findView, which writes into the bound TextViews and the
        // RecyclerView.
        ButterKnife.bind(this);
        findView();
        taskTeamInfo();
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        mFullName = getIntent().getStringExtra("fullName");
        mTime = getIntent().getStringExtra("time");
        mType = getIntent().getStringExtra("type");
        mEnd = getIntent().getStringExtra("end");
        mName = getIntent().getStringExtra("name");
        mMemberObjId = getIntent().getStringExtra("memberObjId");
        actionBar.setTitle(mName + "辅助工作量");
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

        // For docType "12" the confirm button is always hidden and only a status label is shown.
        // For any other docType the button appears only while mType is 0; otherwise the label
        // reads reviewed. mType must parse as an integer.
        if (application.getDocInfo().docType.equals("12")) {
            if (Integer.valueOf(mType) == 0) {
                tv_sure.setVisibility(View.GONE);
                tv_review_name.setVisibility(View.VISIBLE);
                tv_review_name.setText("待审核");
            } else {
                tv_sure.setVisibility(View.GONE);
                tv_review_name.setVisibility(View.VISIBLE);
                tv_review_name.setText("已审核");
            }
        } else {
            if (Integer.valueOf(mType) == 0) {
                tv_sure.setVisibility(View.VISIBLE);
                tv_review_name.setVisibility(View.GONE);
            } else {
                tv_sure.setVisibility(View.GONE);
                tv_review_name.setVisibility(View.VISIBLE);
                tv_review_name.setText("已审核");
            }
        }

        tv_full_name.setText(mFullName);
        // Only the part before the first space is displayed, so a date-time value shows as its
        // date; a string with no space is shown whole.
        String[] start = mTime.split(" ");
        String[] end = mEnd.split(" ");
        tv_time.setText(start[0] + " 至 " + end[0]);

        // Takes the second hyphen-separated field of the start date, for example "05" from a
        // year-month-day value. A date with no hyphen would throw an exception here.
        mMonth = start[0].split("-")[1];

        sMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        if (sMonth < 10) {
            ssMonth = "0" + sMonth;
        } else {
            ssMonth = sMonth + "";
        }

        // The adapter starts with no data, and rows appear only when taskTeamInfo succeeds and
        // calls setDatas.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_10);
        adapter = new WorkRecordAdapter();
        recyclerview.setAdapter(adapter);
    }

    public void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is refused when the start month equals the current month; only the
                // month number is compared, not the year. Otherwise the UI switches to reviewed
                // before the server answers, and sureReview's failure handler switches it back.
                if (!application.getDocInfo().docType.equals("12")) {
                    if(Integer.valueOf(mMonth) == Integer.valueOf(ssMonth)){
                        showToast("不能审核本月数据");
                    }else{
                        sureReview();
                        tv_sure.setVisibility(View.GONE);
                        tv_review_name.setVisibility(View.VISIBLE);
                        tv_review_name.setText("已审核");
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        taskTeamInfo();

    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before the adapter exists, as well as when it holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Outer list with one row per target group: the label comes from targetPname and the nested
     * grid is built from recordList.
     */
    class WorkRecordAdapter extends CommonAdapter<WorkRecodyListVo> {

        public WorkRecordAdapter() {
            super(R.layout.item_work_load, null);
        }

        @Override
        protected void convert(ViewHolder holder, WorkRecodyListVo item, int position) {
            TextView type = (TextView) holder.getView(R.id.textView_type);
            RecyclerView rv = (RecyclerView) holder.getView(R.id.recyclerview);
            type.setText(item.targetPname);
            rv.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
            // A new ItemAdapter is built on every bind, so the itemAdapter field only refers to
            // the most recently bound row.
            itemAdapter = new ItemAdapter(item.recordList);
            rv.setAdapter(itemAdapter);
        }
    }

    /**
     * Each grid cell shows a target's value and name. tarVal is concatenated with an empty string
     * so that non-string values display as text.
     */
    static class ItemAdapter extends CommonAdapter<RecordListVo> {

        public ItemAdapter(List<RecordListVo> data) {
            super(R.layout.item_work_load_two, data);
        }

        @Override
        protected void convert(ViewHolder holder, RecordListVo item, int position) {
            TextView num = (TextView) holder.getView(R.id.textView_qianyue_number);
            TextView name = (TextView) holder.getView(R.id.textView_qianyue_name);
            num.setText(item.tarVal + "");
            name.setText(item.targetName);
        }
    }

    /**
     * Loads the member's targets for the period, with a body ordered as start time, end time,
     * member id. A successful non-empty reply replaces the outer list and an empty one shows the
     * empty view. A server-side failure shows its message and then falls into onFaile, which shows
     * the error view.
     */
    private void taskTeamInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "qureyTargetList");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<Object>();
        body.add(mTime);
        body.add(mEnd);
        body.add(mMemberObjId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, WorkRecodyListVo.class, new NetClient.Listener<List<WorkRecodyListVo>>() {
            @Override
            public void onPrepare() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<List<WorkRecodyListVo>> model) {
                dismissLoadingDialog();
                refreshComplete();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        adapter.setDatas(model.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Sends the review confirmation. When doctor info exists, its id and name lead the body,
     * giving five values; otherwise only the three period and member values are sent.
     */
    public void sureReview() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "updateTargetStatus");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<Object>();
        if (application.getDocInfo() != null) {
            body.add(application.getDocInfo().doctorId);
            body.add(application.getDocInfo().doctorName);
        }
        body.add(mTime);
        body.add(mEnd);
        body.add(mMemberObjId);


        NetClient.post(baseActivity, "*.jsonRequest", header, body, WorkRecordVo.class, new NetClient.Listener<WorkRecordVo>() {
            @Override
            public void onPrepare() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<WorkRecordVo> model) {
                dismissLoadingDialog();
                refreshComplete();
                if (model.isSuccess()) {
                    showToast("审核成功");
                    // Posting WorkLoadEvent lets subscribers elsewhere react to the change before
                    // finish closes this screen.
                    EventBus.getDefault().post(new WorkLoadEvent());
                    finish();
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                refreshComplete();
                showErrorView();
                // Restores the confirm button that the click handler hid in advance, so the user
                // can try again.
                tv_sure.setVisibility(View.VISIBLE);
                tv_review_name.setVisibility(View.GONE);
            }
        });
    }
}
