/*
 * Shows the main list of residents still awaiting self-care assessment, built on the body-test
 * main screen. From here the user can search pending residents, open the history screen, or tap a
 * resident to open SelfCarePersonDetailActivity. When a SelfCareCompletedEvent arrives after a
 * submission, the inherited removeCompleted drops that resident from the list.
 */
package com.bs.cloud.activity.app.home.selfcare;

import android.content.Intent;

import com.bs.cloud.activity.app.home.bodytest.BodyTestMainActivity;
import com.bs.cloud.model.event.SelfCareCompletedEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfCareMainActivity extends BodyTestMainActivity {
    @Override
    public void findView() {
        super.findView();
        actionBar.setTitle("自理能力");
    }

    @Override
    protected void goSearch(List<ResidentRecordVo> data_list) {
        Intent it = new Intent(baseContext, SelfCareSearchActivity.class);
        it.putExtra("data_list", (Serializable) data_list);
        // Asks the search screen for the not-yet-done query, the counterpart of the done query
        // sent by SelfCareHisActivity.
        it.putExtra("void", "findNoDoneByDoctorThisYear");
        startActivity(it);
    }

    @Override
    protected void goHis() {
        startActivity(new Intent(baseContext, SelfCareHisActivity.class));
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

    /**
     * Runs on the main thread, so the inherited list can be changed directly inside the handler.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void removeCompleted(SelfCareCompletedEvent event) {
        removeCompleted(event.getResidentRecordVo());
    }
}
