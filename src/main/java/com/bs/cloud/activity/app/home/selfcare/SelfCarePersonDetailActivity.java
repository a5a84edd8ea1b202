/*
 * Shows one resident's self-care assessments, built on the body-test person detail screen. The
 * start button opens SelfCareQuestionActivity for this resident. The more button opens the full
 * paged history in SelfCareHisResultActivity. A SelfCareCompletedEvent posted after a successful
 * submission calls onRefresh, so the list picks up the new result while this screen stays on the
 * back stack.
 */
package com.bs.cloud.activity.app.home.selfcare;

import android.content.Intent;

import com.bs.cloud.activity.app.home.bodytest.BodyTestPersonDetailActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.event.SelfCareCompletedEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自理能力评估个人详情
 */
public class SelfCarePersonDetailActivity extends BodyTestPersonDetailActivity {

    @Override
    public void findView() {
        super.findView();
        actionBar.setTitle("评估详情");
    }

    @Override
    protected boolean isShowArrow() {
        return false;
    }

    @Override
    protected CharSequence getStartTxt() {
        return "开始评估";
    }

    /**
     * Left empty so tapping a history row does nothing, matching the hidden arrow.
     */
    @Override
    protected void onListItemClick(List<BodyTestHistoryVo> data_list, int position) {
    }

    @Override
    protected void buildTaskParam(ResidentRecordVo residentVo, int currentPage, int pageSize, ArrayList requestValues) {
        // Sends the same four values in the same order as SelfCareHisResultActivity does for its
        // paged request.
        requestValues.add(residentVo.mpiId);
        requestValues.add(3);
        requestValues.add(currentPage);
        requestValues.add(pageSize);
    }

    @Override
    protected void onStartClick(ResidentRecordVo residentVo) {
        Intent it = new Intent(baseContext, SelfCareQuestionActivity.class);
        it.putExtra("resident", residentVo);
        startActivity(it);
    }

    @Override
    protected void onMoreClick(ResidentRecordVo residentVo) {
        Intent it = new Intent(baseContext, SelfCareHisResultActivity.class);
        it.putExtra("resident", residentVo);
        startActivity(it);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void updateHis(SelfCareCompletedEvent event) {
        onRefresh();
    }
}
