package com.selverio.healthy.view.index.detect;

import android.os.Bundle;

/**
 * The blood sugar records (统计, 曲线, 日志): the record screen of type 5. The person measured is
 * the one cached when the screen was asked for.
 */
public class XDTListActivity extends BloodListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key1", 5);
        super.onCreate(savedInstanceState);
    }
}
