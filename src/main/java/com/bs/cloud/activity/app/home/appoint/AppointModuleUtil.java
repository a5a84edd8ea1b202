/*
 * Builds the Intent that opens the organisation list screen that starts the appointment flow.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Context;
import android.content.Intent;

public class AppointModuleUtil {
    public static Intent getStartAct(Context context){
        Intent intent;
        intent = new Intent(context, AppointOrgActivity.class);
        return intent;
    }
}
