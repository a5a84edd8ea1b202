/*
 * Lists the team members whose auxiliary work records can be reviewed, for the first team of the
 * signed-in user. onCreate takes orgId from the application's cached team list. If that list is
 * null it only shows a toast and skips view setup and loading. taskTeamInfo queries members by
 * orgId and switches between the "yes" and "no" sections and the empty and error views;
 * pull-to-refresh runs the same query again. Tapping a member opens WorkReviewTimeActivity with
 * that member's object id and name.
 */
package com.bs.cloud.activity.app.my.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.workreview.MyWorkReviewInfoVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助工作审核列表
 */
public class MyWorkReviewActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;
    private WorkRecordAdapter adapter;
    private ArrayList<TeamVo> teamList;
    /**
     * Stays null when the team list exists but is empty, and that null is still sent as the
     * query's first parameter.
     */
    private String orgId;
    /**
     * ly_yes is shown when members come back and ly_no when the result is empty.
     */
    private LinearLayout ly_no,ly_yes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_record);
        teamList = application.getIndexInfo().teamList;
        if (teamList != null) {
            if (teamList.size() > 0)
                orgId = teamList.get(0).orgId;
            // findView must run before taskTeamInfo because the response callback uses adapter,
            // ly_yes and ly_no.
            findView();
            initPtrFrameLayout();
            taskTeamInfo();
        } else
            showToast("请先加入团队");

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作审核");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        ly_no=(LinearLayout) findViewById(R.id.linearLayout_no);
        ly_yes=(LinearLayout) findViewById(R.id.linearLayout_yes);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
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
        // True when the adapter was never created, which happens on the no-team path, or when it
        // has no rows.
        return adapter == null || adapter.isEmpty();
    }

    private void taskTeamInfo() {

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.teamService");
        headers.put("X-Service-Method", "queryTeamDoctAssByOrgId");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The parameters are positional: orgId first, then the integer 12.
        params.add(orgId);
        params.add(12);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, MyWorkReviewInfoVo.class,
                new NetClient.Listener<ArrayList<MyWorkReviewInfoVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<MyWorkReviewInfoVo>> result) {
                        dismissLoadingDialog();
                        // refreshComplete is called on every callback path, including the
                        // server-error path through onFaile, so a pull-to-refresh never stays
                        // active.
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                ly_yes.setVisibility(View.VISIBLE);
                                ly_no.setVisibility(View.GONE);
                                adapter.setDatas(result.data);
                            } else {
                                showEmptyView();
                                ly_yes.setVisibility(View.GONE);
                                ly_no.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(result.getToast());
                            // Passing null reuses onFaile to dismiss the dialog, end the refresh
                            // and show the error view.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // The list is the adapter's data, so each entry is a MyWorkReviewInfoVo.
            MyWorkReviewInfoVo obj = (MyWorkReviewInfoVo) list.get(position);
            Intent intent = new Intent(baseContext, WorkReviewTimeActivity.class);
            // The keys "objid" and "name" are the extras the next screen reads.
            intent.putExtra("objid",obj.getMemberObjId());
            intent.putExtra("name",obj.memberName);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View viewGroup, ViewHolder viewHolder, Object o, int i, int i1) {

        }
    };


    /**
     * A static nested class, so it holds no reference to the activity and takes its context from
     * the view holder.
     */
    static class WorkRecordAdapter extends CommonAdapter<MyWorkReviewInfoVo> {
        public WorkRecordAdapter() {
            super(R.layout.item_my_work_review, null);
        }

        @Override
        protected void convert(ViewHolder holder, MyWorkReviewInfoVo data, int position) {
            TextView tvName = holder.getView(R.id.tv_review_name);
            TextView tvOccupation = holder.getView(R.id.tv_review_occupation);
            TextView tvAddress = holder.getView(R.id.tv_review_address);
            SimpleDraweeView ivAvatar = holder.getView(R.id.iv_review_avatar);
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black));
            tvOccupation.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            // The avatar URL joins the image base URL with avatarFileId and is then sized to the
            // view's layout width; avatar_none is passed as the fallback image.
            ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.avatarFileId), ivAvatar.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(data.memberName);
            tvOccupation.setText(data.memberTypeText);
            tvAddress.setText(data.orgFullName);
        }
    }
}
