/*
 * Lists the service items of one signing, reusing the parent list screen. initNetParam supplies
 * the query: the signId from the intent plus a constant 2. When an item is chosen, jumpActivity
 * first asks the server whether that item has any remaining service. Only a true answer opens
 * ServicePlanAddActivity with the signId, the item and its package. A ServicePlanAddEvent closes
 * this screen after a plan is added.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan.individual;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanAddActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServiceUnPlannedActivity;
import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人服务项目
 */
public class ServiceUnPlanOneActivity extends ServiceUnPlannedActivity {

    /**
     * Filled from the intent in initNetParam. taskSelectInto and the add screen both read it
     * later.
     */
    String signId;

    @Override
    protected boolean isShowCount() {
        // This screen shows the remaining times instead of the count.
        return false;
    }

    @Override
    protected void jumpActivity(ServicePlanPackageVo packageVo, ServicePlanItemVo servicePlanItemVo) {
        //检测剩余服务次数是否为0
        taskSelectInto(packageVo, servicePlanItemVo);
    }

    /**
     * 判断该服务项目的剩余服务次数
     */
    private void taskSelectInto(final ServicePlanPackageVo servicePlanPackageVo, final ServicePlanItemVo servicePlanItemVo) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signedPackService");
        headers.put("X-Service-Method", "checkRemainService");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(signId);
        params.add(servicePlanPackageVo.spPackId);
        // spServiceId is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        params.add(Integer.valueOf(servicePlanItemVo.spServiceId));
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, Boolean.class, new NetClient.Listener<Boolean>() {
            public void onPrepare() {
                showLoadingDialog();
            }

            public void onSuccess(ResultModel<Boolean> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // An empty result only dismisses the loading dialog, with no message.
                    if (!result.isEmpty()) {
                        // The Boolean is unboxed. True means service remains, so the add screen
                        // opens; false shows a toast and stays here.
                        if (result.data) {
                            restoreView();
                            Intent intent = new Intent(baseContext, ServicePlanAddActivity.class);
                            intent.putExtra("signId", signId);
                            intent.putExtra("item", servicePlanItemVo);
                            intent.putExtra("package", servicePlanPackageVo);
                            startActivity(intent);
                        } else {
                            showToast("没有剩余服务");
                        }
                    }
                } else {
                    // A failure shows the server's message and dismisses the loading dialog.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void initNetParam(ArrayMap headers, ArrayList params) {
        // Reads signId here so the later remaining-service check and the add screen reuse it.
        signId = getIntent().getStringExtra("signId");
        headers.put("X-Service-Id", "cas.signedPackService");
        headers.put("X-Service-Method", "findMpiSpServiceResident");
        headers.put("X-Access-Token", application.getAccessToken());
        params.add(signId);
        params.add(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backActivity(ServicePlanAddEvent event) {
        // Closes this screen once a plan is added. The plan list screen handles the same event by
        // refreshing.
        back();
    }
}
