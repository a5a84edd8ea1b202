/*
 * Displays a resident's health indicator ranges grouped by type, along with whether reminders are
 * on. onCreate reads mpiId and personName from the intent and builds the views. It then posts two
 * requests to cas.hpiResidentService, one for the reminder object and one for the indicator list,
 * each carrying the person id and a fixed organization id. The list is drawn as one inflated block
 * per type, with one row per indicator. The edit action hands the loaded data to the settings
 * screen, and a RESULT_OK return under request code 147 re-runs both requests.
 */
package com.bs.cloud.activity.app.residents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthyindicators.HealthyIndicatorsBean;
import com.bs.cloud.model.healthyindicators.HealthyIndicatorsDataBean;
import com.bs.cloud.model.healthyindicators.RemindDateVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康指标
 */
public class HealthIndicatorActivity extends BaseActivity {
    private String mpiId;//个人标识
    private LinearLayout llHealthy;
    /**
     * Last indicator list from the server. It stays null until the list request returns data, and
     * it is passed to the edit screen as it is.
     */
    private ArrayList<HealthyIndicatorsBean> listData;

    private TextView tv_remind;
    /**
     * Last reminder object from the server, likewise null until its request returns data and
     * forwarded to the edit screen.
     */
    private RemindDateVo remindDateVo;
    private String personName;//个人姓名

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indicator);
        mpiId = getIntent().getStringExtra("mpiId");
        personName = getIntent().getStringExtra("personName");
        findView();
        // findView must run before the requests because their callbacks write into tv_remind and
        // llHealthy.
        getRemindDateTask();
        getHealthyDataTask();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("健康指标");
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
                return 0;
            }

            @Override
            public String getText() {
                return "修改";
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(HealthIndicatorActivity.this, HealthyIndicatorsSetActivity.class);
                intent.putExtra("mpiId", mpiId);
                intent.putExtra("HealthyIndicatorsBean", listData);
                intent.putExtra("personName", personName);
                intent.putExtra("remindDateVo", remindDateVo);
                // 147 is the request code that onActivityResult checks to reload after the edit
                // screen closes.
                startActivityForResult(intent, 147);
            }
        });
        llHealthy = (LinearLayout) findViewById(R.id.detail);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
    }


    private void getRemindDateTask() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.hpiResidentService");// 服务码
        header.put("X-Service-Method", "getHpiResidentReminddate");// 方法码
        header.put("X-Access-Token", application.getAccessToken());// 访问令牌

        ArrayList<Object> body = new ArrayList<Object>();
        body.add(mpiId);//个人ID
        body.add("hcn.chaoyang");//机构ID
        // The response is parsed as a single RemindDateVo. This listener switches the shared
        // loading, empty and error views on its own, separately from the indicator request.
        NetClient.post(baseActivity, "*.jsonRequest", header, body, RemindDateVo.class, new NetClient.Listener<RemindDateVo>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<RemindDateVo> resultModel) {
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        remindDateVo = resultModel.data;
                        // A status of "1" shows 提醒 (remind), and any other value shows 不提醒.
                        if (resultModel.data.status.equals("1")) {
                            //提醒
                            tv_remind.setText("提醒");
                        } else {
                            //不提醒
                            tv_remind.setText("不提醒");
                        }
                    } else
                        showEmptyView();
                } else {
                    // When the server reports failure, its message is shown first and then onFaile
                    // is reused to switch to the error view, the same as a network failure.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }

    /**
     * 异步加载健康指标
     */
    private void getHealthyDataTask() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.hpiResidentService");// 服务码
        header.put("X-Service-Method", "residentHpiList");// 方法码
        header.put("X-Access-Token", application.getAccessToken());// 访问令牌

        ArrayList<Object> body = new ArrayList<Object>();
        body.add(mpiId);//个人ID
        body.add("hcn.chaoyang");//机构ID
        // HealthyIndicatorsBean.class names the element type while the listener expects an
        // ArrayList of it, so the data arrives as a list.
        NetClient.post(baseActivity, "*.jsonRequest", header, body, HealthyIndicatorsBean.class, new NetClient.Listener<ArrayList<HealthyIndicatorsBean>>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HealthyIndicatorsBean>> resultModel) {
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        listData = resultModel.data;
                        setHealthyData(listData);
                    } else
                        showEmptyView();
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }

    private void setHealthyData(List<HealthyIndicatorsBean> list) {
        // Clearing first stops a reload after editing from adding a second copy of every group.
        llHealthy.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HealthyIndicatorsBean bean = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_item, null);
            TextView type = (TextView) view.findViewById(R.id.type);
            type.setText(bean.typeName);
            LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
            View line = view.findViewById(R.id.line);
            // The divider is hidden only above the first group, so with three groups only the
            // second and third show it.
            if (i == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            for (HealthyIndicatorsDataBean data : bean.getItemList()) {
                View childView = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_data, null);
                TextView name = (TextView) childView.findViewById(R.id.name);
                name.setText(data.hpiName);
                TextView num = (TextView) childView.findViewById(R.id.num);
                // Shows the range as lower~upper, so a lower limit of 3.9 and an upper limit of
                // 6.1 reads 3.9~6.1.
                num.setText(data.lowerLimit + "~" + data.upperLimit);
                TextView unit = (TextView) childView.findViewById(R.id.unit);
                unit.setText(data.hpiUnit);
                item.addView(childView);
            }
            llHealthy.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen triggers a reload, so cancelling leaves the
        // current data on screen.
        if (requestCode == 147 && resultCode == RESULT_OK) {
            getRemindDateTask();
            getHealthyDataTask();
        }
    }
}
