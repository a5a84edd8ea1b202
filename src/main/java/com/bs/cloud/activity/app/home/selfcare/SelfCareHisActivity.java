/*
 * Lists residents whose self-care assessment is already done. It reuses the body-test history
 * screen and overrides only its request value, how search is launched and what a row tap does, so
 * that both search and taps lead to self-care screens.
 */
package com.bs.cloud.activity.app.home.selfcare;

import android.content.Intent;

import com.bs.cloud.activity.app.home.bodytest.BodyTestHisActivity;
import com.bs.cloud.model.resident.ResidentRecordVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自理能力评估历史
 *
 */
public class SelfCareHisActivity extends BodyTestHisActivity {

    @Override
    protected void goSearch(List<ResidentRecordVo> data_list) {
        Intent it = new Intent(baseContext, SelfCareSearchActivity.class);
        // The cast throws ClassCastException unless the list passed in implements Serializable.
        it.putExtra("data_list", (Serializable) data_list);
        // This screen sends the done-this-year query, while SelfCareMainActivity sends the
        // not-done one to the same search screen.
        it.putExtra("void", "findDoneByDoctorThisYear");
        startActivity(it);
    }

    @Override
    protected void buildTaskParam(ArrayList requestValues) {
        requestValues.add(3);
    }

    @Override
    protected void onListItemClick(ResidentRecordVo item) {
        Intent i = new Intent(baseContext, SelfCarePersonDetailActivity.class);
        i.putExtra("resident", item);
        startActivity(i);
    }
}
