/*
 * Second step of booking an appointment: it loads the departments of the hospital passed in as
 * "item" and lists them. Tapping a department opens the doctor schedule list, and the search
 * action opens a search over the departments already loaded. The patient in "userInfo" is handed
 * on unchanged to both screens. The activity closes itself when an AppointSubmitSuccessEvent
 * arrives, so the whole chain of booking screens unwinds after a successful booking.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号第二步：医院 "item"（OrgBaseVo）的科室列表。点科室进入医生排班（AppointDocListActivity），
 * 右上角可在已载入的科室中搜索。就诊人 "userInfo" 继续传递。
 */
public class AppointDeptActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;
    OrgBaseVo orgVo;
    UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Both extras must be read before findView, because the title depends on orgVo.
        orgVo = (OrgBaseVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        // Shows the hospital's full name as the title, and falls back to the generic title when
        // either the hospital or its name is missing.
        actionBar.setTitle(orgVo == null ? "选择科室" : StringUtil.notNull(orgVo.orgFullName, "选择科室"));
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, AppointDeptSearchActivity.class);
                intent.putExtra("hint", "搜索科室");
                // The search screen gets the list already loaded here and does not query the
                // server, so it only finds departments shown on this page.
                intent.putExtra("data_list", (Serializable) adapter.getDatas());
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.common_search_blue;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // The pull-to-refresh frame must exist before the list is set up; a pull triggers
        // onRefresh, which reloads the data.
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Vertical list with dividers; the resource ids set the divider color, thickness and side
        // insets.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
                Intent intent = new Intent(baseContext, AppointDocListActivity.class);
                // The tapped department becomes the "item" of the doctor list screen, the same way
                // this screen received its hospital.
                intent.putExtra("item", datas.get(position));
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, DeptBaseVo item, int position, int viewId) {

            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Fetches every department of the hospital in one request and replaces the list; there is no
     * paging.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.doctorCerfService");
        header.put("X-Service-Method", "findDeptAndDeptReg");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The only parameter is the hospital id, which is sent as null when no hospital was passed
        // in.
        params.add(orgVo == null ? null : orgVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, DeptBaseVo.class, new NetClient.Listener<ArrayList<DeptBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DeptBaseVo>> result) {
                // Ends any running pull-to-refresh animation before the result is shown, whatever
                // the outcome.
                refreshComplete();
                if (result.isSuccess()) {
                    // An empty result shows the empty view and does not touch the adapter, so rows
                    // from an earlier load stay in the adapter behind that view.
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        adapter.setDatas(result.data);
                    }
                } else {
                    // A server-side error shows the server's message and then reuses the
                    // network-failure path, so both end on the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Treated as empty before the adapter exists, so the base frame can ask about it at any
        // time.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 预约成功后关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        // Any successful booking ends this screen as well, whichever screen the booking was made
        // on.
        finish();
    }

    static class MyAdapter extends CommonAdapter<DeptBaseVo> {
        MyAdapter() {
            // Starts without data; rows only appear after setDatas.
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            // The registration department name is preferred; when it is null the plain department
            // name is used, run through notNull as well.
            tvName.setText(StringUtil.notNull(item.regDeptName, StringUtil.notNull(item.deptName)));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
