/*
 * Shows the details of one signed service. The service id is read from the launching intent, then
 * a single request is posted for it. The response fills three header text views and a list of
 * execution records. In onCreate, getIntentData must run before taskServiceDetails because the
 * request's only parameter is signServiceId. findView must also run first, because the request
 * callbacks use the adapter and the text views it creates.
 */
package com.bs.cloud.activity.app.residents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.service.ServiceExeDetailVo;
import com.bs.cloud.model.service.ServiceExeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 服务详情
 */
public class ServiceDetailsActivity extends BaseFrameActivity{

    /**
     * Rows come from serviceExecPlBeanList in the response; the adapter is created in findView, so
     * it is null until then.
     */
    private RecyclerView recyclerview;
    private ServiceDetailsAdapter adapter;

    private TextView tv_projects,tv_number,tv_prompting;

    /**
     * Id of the service to show, taken from the "signServiceId" intent extra; it is null if the
     * extra was absent.
     */
    private String signServiceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        getIntentData();
        findView();
        taskServiceDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored id is replaced here; the content on screen comes from the request made
        // in onCreate.
        getIntentData();
    }

    private void getIntentData() {
        signServiceId=getIntent().getStringExtra("signServiceId");
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务详情");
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
            public void performAction(View v) {
                back();
            }
        });
        initPtrFrameLayout();
        //禁止下滑进度条
        setEnable(false);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);


        tv_projects = (TextView) findViewById(R.id.tv_projects);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_prompting = (TextView) findViewById(R.id.tv_prompting);

        adapter = new ServiceDetailsAdapter();
        recyclerview.setAdapter(adapter);

        // ScrollingMovementMethod lets the description scroll inside its own view when the text is
        // taller than the view.
        tv_prompting.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * Left empty because pull-down refresh is disabled in findView, so the screen loads only once
     * per creation.
     */
    @Override
    public void onRefresh() {

    }
    @Override
    public boolean isEmpty() {
        // Checks for null first so the base class can ask before findView has built the adapter;
        // it reports empty in that case.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 服务详情
     */
    private void taskServiceDetails() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "queryServiceExecInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Parameters are positional; the single element is the service id, passed even when it is
        // null.
        params.add(signServiceId);

        NetClient.post(baseActivity,"*.jsonRequest",headers, params, ServiceExeDetailVo.class,new NetClient.Listener<ServiceExeDetailVo>() {
            @Override
            public void onPrepare() {
                // Clears old rows before loading so rows from an earlier response are not left
                // beside new ones.
                adapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServiceExeDetailVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();

                        tv_projects.setText(StringUtil.notNull(result.data.serviceName));
                        tv_number.setText(result.data.giveNumber());
                        tv_prompting.setText(StringUtil.notNull(result.data.serviceDesc));

                        // The header fields stay filled even when the execution list is empty;
                        // only the list area switches to the empty view.
                        if(!result.data.serviceExecPlBeanList.isEmpty()){
                            adapter.addDatas(result.data.serviceExecPlBeanList);
                        }else {
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-reported failure is sent down the same path as a transport failure,
                    // with a null throwable that onFaile ignores.
                    onFaile(null);
                }
            }
            @Override
            public void onFaile(Throwable throwable) {
                showErrorView();
            }
        });
    }

    /**
     * Static nested adapter with no reference to the activity; each ServiceExeVo becomes one
     * item_service_details row.
     */
    static class ServiceDetailsAdapter extends CommonAdapter<ServiceExeVo> {
        public ServiceDetailsAdapter() {
            super(R.layout.item_service_details);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceExeVo serviceExeVo, int position) {
            TextView tv_serviceTime= holder.getView(R.id.tv_serviceTime);
            TextView tv_name= holder.getView(R.id.tv_name);
            TextView tv_mode= holder.getView(R.id.tv_mode);
            TextView tv_place= holder.getView(R.id.tv_place);
            TextView tv_instructions= holder.getView(R.id.tv_instructions);
            // The time text comes from giveExeDt on the record rather than from a raw field.
            tv_serviceTime.setText(serviceExeVo.giveExeDt());
            // Each optional field passes "无" as the fallback to StringUtil.notNull, so a missing
            // value has a visible placeholder.
            tv_name.setText(StringUtil.notNull(serviceExeVo.exeUserName,"无"));
            tv_mode.setText(StringUtil.notNull(serviceExeVo.exeWayText,"无"));
            tv_place.setText(StringUtil.notNull(serviceExeVo.exeAddr,"无"));
            tv_instructions.setText(StringUtil.notNull(serviceExeVo.exeDesc,"无"));
        }
    }
}
