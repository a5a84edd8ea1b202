/*
 * Picks a superior hospital for a signing organisation: it loads the candidates from the server
 * and returns the tapped one to the calling screen as a result. "orgId" and "regionLevel" come
 * from the intent and are sent unchanged as the request parameters. The region level also chooses
 * the title. Pull-to-refresh repeats the same request.
 */
package com.bs.cloud.activity.app.home.confirmsign;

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
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 1+1+1签约：为签约机构 "orgId" 选择上级医院，"regionLevel" 为 "2"（区级）或 "3"（市级）。
 * 选中的机构以 "data" 返回。
 */
public class Org3OneActivity extends BaseFrameActivity {
    String orgId, regionLevel;
    RecyclerView recyclerview;
    AuthOrgAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Both values are read before findView, because the title depends on regionLevel.
        orgId = getIntent().getStringExtra("orgId");
        regionLevel = getIntent().getStringExtra("regionLevel");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        // Only the exact string "3" gives the city-level title; any other value, including null,
        // gives the district-level title.
        actionBar.setTitle("3".equals(regionLevel) ? "选择市级医院" : "选择区级医院");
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
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new AuthOrgAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
                // The launching intent is reused, so the caller gets back its own extras together
                // with the chosen organisation.
                Intent intent = getIntent();
                intent.putExtra("data", datas.get(position));
                // The result is set before finish so the caller receives RESULT_OK; pressing back
                // instead returns no result.
                setResult(RESULT_OK, intent);
                finish();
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
     * Loads the candidate hospitals in one request and replaces the list on success.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cySignService");
        header.put("X-Service-Method", "getSuperiorOrgList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Parameter order is the organisation id, then the region level, both sent as strings
        // exactly as received.
        params.add(orgId);
        params.add(regionLevel);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                // The refresh animation stops before any view is switched, whatever the result.
                refreshComplete();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        adapter.setDatas(result.data);
                    }
                } else {
                    // A server-side error is shown as a toast and then handled like a network
                    // failure, ending on the error view.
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
        // A missing adapter counts as empty, so the check works before the view is built.
        return adapter == null || adapter.isEmpty();
    }
}
