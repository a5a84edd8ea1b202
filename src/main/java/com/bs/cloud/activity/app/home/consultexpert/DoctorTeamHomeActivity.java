/*
 * A TeamHomeActivity that answers false to its doc-home, doc-list and show-sign hooks and
 * otherwise behaves as the base class.
 */
package com.bs.cloud.activity.app.home.consultexpert;

public class DoctorTeamHomeActivity extends TeamHomeActivity {

    @Override
    protected boolean isDocHomeActivity() {
        return false;
    }

    @Override
    protected boolean isDocListActivity() {
        return false;
    }

    @Override
    protected boolean isShowSign() {
        return false;
    }
}
