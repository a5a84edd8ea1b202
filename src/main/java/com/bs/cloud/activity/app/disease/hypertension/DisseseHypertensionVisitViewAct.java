/*
 * Read-only view of a hypertension follow-up record: the parent edit screen builds and fills the
 * form, and this subclass retitles it, hides the save action and switches every loaded form item
 * over after the data is set.
 */
package com.bs.cloud.activity.app.disease.hypertension;

import android.view.View;

import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.RVisit;

/**
 * 高血压随访详情：与 DisseseHypertensionVisitEditAct 同一张随访表（档案 "Key1"，随访 "Key2"），只读，不能保存。
 */
public class DisseseHypertensionVisitViewAct extends DisseseHypertensionVisitEditAct {

    @Override
    public void findView() {
        // The parent sets up the action bar and list first, so the title and action changes here
        // override its defaults.
        super.findView();
        actionBar.setTitle("随访详情");
        // 隐藏“保存”
        actionBar.changeAction(View.GONE);
    }

    @Override
    public void setData(RVisit visit) {
        super.setData(visit);
        // Runs after super.setData has filled the adapter, so it changes the items that are
        // actually shown.
        for (RFormItem item : mBaseAdapter.getList()) {
            item.read();
            item.category = 0;
        }
        // The items were changed in place, so the list must be redrawn explicitly.
        mBaseAdapter.notifyDataSetChanged();
    }
}
