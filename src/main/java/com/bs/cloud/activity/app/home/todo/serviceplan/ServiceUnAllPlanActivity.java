/*
 * Reuses ServiceUnPlannedActivity and overrides its hooks: it fills the request headers and body
 * for a resident count, turns on the count display, and opens ServicePlanSearchActivity for a
 * chosen package item. It also closes itself when a plan is added.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceUnAllPlanActivity extends ServiceUnPlannedActivity {


    @Override
    protected void jumpActivity(ServicePlanPackageVo servicePlanPackageVo,
                                ServicePlanItemVo servicePlanItemVo) {
        // ServicePlanSearchActivity reads the item and package extras under these same keys.
        Intent intent = new Intent(baseContext, ServicePlanSearchActivity.class);
        intent.putExtra("servicePlanItemVo", servicePlanItemVo);
        intent.putExtra("teamIdbody", teamIdbody);
        intent.putExtra("teamName", teamName);
        intent.putExtra("servicePlanPackageVo", servicePlanPackageVo);

        startActivity(intent);
    }

    @Override
    protected void initNetParam(ArrayMap headMap, ArrayList boadyList) {
        headMap.put("X-Service-Id", "cas.signedPackService");
        headMap.put("X-Service-Method", "findTeamSpServiceResidentCount");
        headMap.put("X-Access-Token", application.getAccessToken());
        boadyList.add(teamIdbody);
        boadyList.add(2);
    }

    // 接收通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backActivity(ServicePlanAddEvent event) {
        // Closes this list as well when a plan is added.
        back();
    }

    @Override
    protected boolean isShowCount() {
        return true;
    }

}
