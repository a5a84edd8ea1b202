/*
 * Android screen that loads the team-list layout and shows an action bar with a back control and a
 * fixed title.
 */
package com.bs.cloud.activity.app.im;

import android.os.Bundle;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

public class IMTeamListAct extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_team_list);
        // Runs after setContentView so the action bar lookup finds the inflated layout.
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("其他专家");

    }
}
