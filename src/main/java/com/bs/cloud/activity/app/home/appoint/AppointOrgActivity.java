/*
 * First step of booking an appointment: it loads the hospitals of the product and lists them.
 * Tapping a hospital opens its department list, and the search action searches the hospitals
 * already loaded. The optional patient in "userInfo" is passed along at every step, and the screen
 * finishes itself when an AppointSubmitSuccessEvent arrives.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.AuthOrgAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号第一步：选择医院。点医院进入科室列表（AppointDeptActivity），右上角可在已载入的医院中搜索。
 * 就诊人 "userInfo" 沿途传递（可为空，确认页可再选）。
 */
public class AppointOrgActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    AuthOrgAdapter adapter;
    UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // May be null; the later screens pass a null patient along just as they would a real one.
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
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
                Intent intent = new Intent(baseContext, AppointOrgSearchActivity.class);
                intent.putExtra("hint", "搜索医院");
                // The search only sees this page's loaded list, so it finds nothing before the
                // first load succeeds.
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
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new AuthOrgAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
                Intent intent = new Intent(baseContext, AppointDeptActivity.class);
                // The tapped hospital is passed on as "item", which the department screen reads to
                // build its title and request.
                intent.putExtra("item", datas.get(position));
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo item, int position, int viewId) {

            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Requests the hospitals for this product in a single call and replaces the adapter data on
     * success.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.doctorCerfService");
        header.put("X-Service-Method", "tenantOrgList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // One query object carries paging and product; page 1 with a page size of 1000 fetches up
        // to 1000 hospitals in one request, and nothing beyond that is requested.
        ArrayMap<String, Object> query = new ArrayMap<>();
        query.put("pageNo", 1);
        query.put("pageSize", 1000);
        query.put("productCode", "hcn.chaoyang.doctor_android");
        params.add(query);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                // The refresh indicator is stopped first so it never stays spinning, whatever the
                // result.
                refreshComplete();
                if (result.isSuccess()) {
                    // On an empty result the adapter keeps whatever it held before and only the
                    // empty view is shown.
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        adapter.setDatas(result.data);
                    }
                } else {
                    // A business error is shown as a toast and then handled like a network
                    // failure, so the error view appears.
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
        // A missing adapter counts as empty, which keeps this check valid before findView has run.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 预约成功后关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        // Closes this first step after a successful booking, so no booking screen is left on the
        // back stack.
        finish();
    }
}
