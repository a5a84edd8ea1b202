/*
 * Screen activity whose onCreate runs the base activity setup and then its own initUI hook.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;

import com.selverio.healthy.view.base.BaseActivity;

public class AddRecordActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI(){
    }
}
