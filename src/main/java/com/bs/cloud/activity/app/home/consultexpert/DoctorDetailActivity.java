/*
 * Configures the inherited DocHomeActivity screen for a doctor detail view by answering its hooks:
 * the label text is fixed, and the detail, selection, sign and team-home options are turned off.
 * isShow is read from the intent.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.os.Bundle;

public class DoctorDetailActivity extends DocHomeActivity {

    private boolean isShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // A missing extra defaults to false, which makes isShow() return true.
        isShow = getIntent().getBooleanExtra("isShow", false);
    }

    @Override
    protected String showTextWrod() {
        return "所属团队";
    }

    @Override
    protected boolean isShowDetatil() {
        return false;
    }

    @Override
    protected boolean isShow() {
        // Returns the opposite of the extra, so a caller passing true gets false from this hook.
        return !isShow;
    }

    @Override
    protected boolean isShowSelected() {
        return false;
    }

    @Override
    protected boolean isShowSign() {
        return false;
    }

    @Override
    protected boolean isTeamHomeActivity() {
        return false;
    }

}
