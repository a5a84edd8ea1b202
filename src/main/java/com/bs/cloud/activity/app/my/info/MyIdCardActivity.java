/*
 * Shows a screen with one text field and an action bar titled "身份证号" whose back button calls
 * back(); onCreate sets the layout, lets findView build the bar and then looks up the field.
 */
package com.bs.cloud.activity.app.my.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 身份证号
 */
public class MyIdCardActivity extends BaseActivity {

    /**
     * Bound in onCreate only after findView returns, so it is still null while findView runs.
     */
    private EditText edittext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_id_card);
        this.findView();
        edittext= (EditText) findViewById(R.id.edittext);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("身份证号");
        // Tapping the back action calls back(); getText returns null, so the action supplies only
        // the back drawable and no text label.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

}
