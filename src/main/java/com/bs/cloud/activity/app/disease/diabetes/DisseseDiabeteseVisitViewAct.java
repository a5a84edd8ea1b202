/*
 * Shows a diabetes follow-up visit read-only by reusing the edit page and then locking its rows.
 */
package com.bs.cloud.activity.app.disease.diabetes;

import android.view.View;

import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.RVisit;

/**
 * 糖尿病随访详情：与 DisseseDiabeteseVisitEditAct 同一张随访表（档案 "Key1"，随访 "Key2"），只读，不能保存。
 */
public class DisseseDiabeteseVisitViewAct extends DisseseDiabeteseVisitEditAct {

    @Override
    public void findView() {
        super.findView();
        actionBar.setTitle("随访详情");
        // 隐藏“保存”
        actionBar.changeAction(View.GONE);
    }

    /**
     * This runs after super.setData() has filled the rows, so read() and category 0 reach every
     * row it built, and one notify redraws them all.
     */
    @Override
    public void setData(RVisit visit) {
        super.setData(visit);
        for (RFormItem item : mBaseAdapter.getList()) {
            item.read();
            item.category = 0;
        }
        mBaseAdapter.notifyDataSetChanged();
    }
}
