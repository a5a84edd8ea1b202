/*
 * Search screen for self-care residents, reusing the body-test search with the shared request
 * value. A tapped result opens SelfCarePersonDetailActivity for that resident.
 */
package com.bs.cloud.activity.app.home.selfcare;

import android.content.Intent;

import com.bs.cloud.activity.app.home.bodytest.BodyTestSearchActivity;
import com.bs.cloud.model.resident.ResidentRecordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自理能力评估搜索界面
 *
 */
public class SelfCareSearchActivity extends BodyTestSearchActivity {


    @Override
    protected void onListItemClick(List<ResidentRecordVo> datas, int position) {
        // The tapped resident is passed whole as the "resident" extra, as the main and history
        // screens also do.
        ResidentRecordVo resident = datas.get(position);
        Intent it = new Intent(baseContext, SelfCarePersonDetailActivity.class);
        it.putExtra("resident", resident);
        startActivity(it);
    }

    @Override
    protected void buildTaskParam(ArrayList requestValues) {
        requestValues.add(3);
    }

}
