/*
 * Shows the service templates for the serviceId passed in the launching intent and returns the one
 * the user taps. onCreate reads the intent, builds the list, then sends one POST for the
 * templates. onRefresh sends the same request again. The response decides whether the list, the
 * empty view or the error view is shown. A tap puts the chosen ServiceFormworkVo into the
 * launching intent under RESULT and finishes with RESULT_OK.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.order.ServiceFormworkVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务模板 页面
 */
public class OrderFormworkActivity extends BaseFrameActivity {

    /**
     * Extra key that carries the chosen ServiceFormworkVo back to the caller in the result intent.
     */
    public static final String RESULT = "result";

    //数据中传来的serviceId
    private String serviceId;
    private RecyclerView recyclerview;
    private FormworkAdapter adapter;

    /**
     * Item clicks are the only way to return a value from this screen; view clicks and long clicks
     * do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List dataList, int position) {
            ServiceFormworkVo chat = (ServiceFormworkVo) dataList.get(position);
            // Because the launching intent is reused as the result, the caller also gets back the
            // extras it sent, such as serviceId.
            getIntent().putExtra(RESULT, chat);
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, Object item, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List dataList, int position) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must run before taskFormwork, because serviceId is both the guard and the only body
        // element of the request.
        getIntentData();
        findView();
        taskFormwork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务模板");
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

        initPtrFrameLayout();
        setEnable(false);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_15);
        adapter = new FormworkAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    private void getIntentData() {
        serviceId = getIntent().getStringExtra("serviceId");
    }

    /**
     * 获取模板数据
     */
    private void taskFormwork() {
        // Without a serviceId no request is sent, and the page goes straight to the empty view.
        // refreshComplete is still called, as it is on the success path, so a pull that led here
        // is closed.
        if (StringUtil.isEmpty(serviceId)) {
            refreshComplete();
            showEmptyView();
            return;
        }
        // The headers pick the remote service and method and carry the access token; the endpoint
        // string stays the same for every call.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.baseServiceService");
        headMap.put("X-Service-Method", "getServiceitemTmplList");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> bodyList = new ArrayList<>();
        bodyList.add(serviceId);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, ServiceFormworkVo.class,
                new NetClient.Listener<List<ServiceFormworkVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ServiceFormworkVo>> resultModel) {
                        refreshComplete();
                        // There are three outcomes. Success with data restores the list, success
                        // with no data shows the empty view, and a reply marked as failed goes
                        // through onFaile, so it shows the same error view as a network failure.
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                restoreView();
                                adapter.addDatas(resultModel.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        showErrorView();
                    }
                });
    }

    @Override
    public void onRefresh() {
        taskFormwork();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 模板
     */
    static class FormworkAdapter extends CommonAdapter<ServiceFormworkVo> {
        public FormworkAdapter() {
            super(R.layout.item_service_formwork);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceFormworkVo item, int position) {
            TextView tv_number = holder.getView(R.id.tv_number);
            TextView tv_formwork = holder.getView(R.id.tv_formwork);
            // Labels are numbered from adapter position plus one, so position 0 reads 模板1 and
            // position 2 reads 模板3.
            tv_number.setText("模板" + (position + 1));
            tv_formwork.setText(item.content);
        }
    }
}
