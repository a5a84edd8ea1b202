/*
 * Shows a screen titled 其他专家 that holds one ContactsSpFragemt in content_layout, with a back
 * button that closes the activity. onCreate sets the layout before findView, which needs both the
 * action bar and the container.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ConsultsSpActivity extends BaseFrameActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consults_sp);
        findView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("其他专家");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back2;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        try {
            // The fragment is created by reflection; if that throws, the stack trace is printed
            // and the container stays empty.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_layout, (Fragment) ContactsSpFragemt.class.newInstance()).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
