/*
 * Lists the departments of the organization given by the required "orgId" extra, loaded from the
 * server, and returns the one the user picks. A tapped row sets RESULT_OK with the chosen
 * DeptBaseVo in the "data" extra of the launching intent, then finishes. The search icon hands the
 * loaded list to AuthDeptSearchActivity, and a RESULT_OK from there is passed straight back to
 * this screen's caller. Pull-to-refresh calls taskGetData again, replacing the list.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthDeptActivity extends BaseFrameActivity {
    /**
     * The only request code onActivityResult handles: the department search screen.
     */
    private static final int REQUEST_DEPT = 1;

    /**
     * Rows show deptName, or StringUtil.notNull's value when it is null. The adapter starts with
     * no data until taskGetData fills it.
     */
    static class DeptAdapter extends CommonAdapter<DeptBaseVo> {

        public DeptAdapter() {
            super(R.layout.item_simple, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo mo, int position) {
            TextView textView = holder.getView(R.id.tvName);
            textView.setText(StringUtil.notNull(mo.deptName));

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    RecyclerView rvDept;
    DeptAdapter deptAdapter;

    String orgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // orgId is the only parameter of the department request.
        orgId = getIntent().getExtras().getString("orgId");
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("科室");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_top_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                //搜索
                List<DeptBaseVo> dataList = deptAdapter.getDatas();
                // Search filters the already loaded list, so when nothing is loaded a toast is
                // shown instead of opening the search screen.
                if (deptAdapter == null || deptAdapter.isEmpty() || dataList == null || dataList.isEmpty()) {
                    showToast(R.string.data_null);
                    return;
                }
                Intent intent = new Intent(baseContext, AuthDeptSearchActivity.class);
                intent.putExtra("hint", "搜索科室");
                // The loaded list is sent as a Serializable extra, so the search screen filters it
                // locally without a second request.
                intent.putExtra("data_list", (Serializable) dataList);
                startActivityForResult(intent, REQUEST_DEPT);
            }
        });

        rvDept = (RecyclerView) findViewById(R.id.recyclerview);
        initPtrFrameLayout();

        // The item click listener is set before the adapter is attached to the RecyclerView.
        deptAdapter = new DeptAdapter();
        deptAdapter.setOnItemClickListener(deptAdapterListener);

        RecyclerViewUtil.initLinearV(baseContext, rvDept, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        rvDept.setAdapter(deptAdapter);
    }

    /**
     * Posts orgId to the department service named in the headers and parses the reply as a list of
     * DeptBaseVo.
     */
    private void taskGetData() {
        //创建网络请求，并且请求
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.doctorCerfService");
        headers.put("X-Service-Method", "findDeptAndDeptReg");
        List<Object> params = new ArrayList<Object>();
        params.add(orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, DeptBaseVo.class, new NetClient.Listener<ArrayList<DeptBaseVo>>() {
            @Override
            public void onPrepare() {
                // The title spinner and loading view are ended in both onSuccess and onFaile.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DeptBaseVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A success with data restores the list view and replaces the adapter data. A
                // success with an empty body shows the empty view. A failure shows the server's
                // toast, then reuses onFaile to show the error view.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        deptAdapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh re-runs the whole request, and a successful reply replaces the current list.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return deptAdapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves this screen open on the full list.
        if (resultCode != RESULT_OK) return;
        // The search screen's intent, with its "data" extra, becomes this screen's result, so the
        // caller gets the same shape whichever way the department was picked.
        switch (requestCode) {
            case REQUEST_DEPT:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo> deptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> dataList, int position) {
            // The launching intent is reused as the result, so the extras the caller sent, such as
            // orgId, come back alongside "data".
            Intent intent = getIntent();
            intent.putExtra("data", dataList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> dataList, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DeptBaseVo mo, int dataPosition, int layoutPosition) {

        }
    };

}
