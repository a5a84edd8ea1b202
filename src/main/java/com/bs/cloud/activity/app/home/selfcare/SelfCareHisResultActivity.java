/*
 * Shows one resident's past self-care assessment results as a paged list. It is built on the
 * body-test history-result screen, with its own title, request values and a hidden row arrow.
 */
package com.bs.cloud.activity.app.home.selfcare;

import com.bs.cloud.activity.app.home.bodytest.BodyTestHisResultActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.resident.ResidentRecordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自理能力评估历史结果
 */
public class SelfCareHisResultActivity extends BodyTestHisResultActivity {


    @Override
    public void findView() {
        super.findView();
        actionBar.setTitle("评估详情");
    }

    /**
     * Left empty so rows do nothing when tapped, in line with isShowArrow returning false.
     */
    @Override
    protected void onListItemClick(List<BodyTestHistoryVo> data_list, int position) {

    }

    @Override
    protected void buildTaskParam(ResidentRecordVo residentVo, int currentPage, int pageSize, ArrayList requestValues) {
        requestValues.add(residentVo.mpiId);
        requestValues.add(3);
        requestValues.add(currentPage);
        requestValues.add(pageSize);
    }

    @Override
    protected boolean isShowArrow() {
        return false;
    }
}
