/*
 * A DocListActivity whose isDocHomeActivity hook answers false; nothing else differs.
 */
package com.bs.cloud.activity.app.home.consultexpert;

public class DoctorDocListActivity extends DocListActivity {
    @Override
    protected boolean isDocHomeActivity() {
        return false;
    }
}
