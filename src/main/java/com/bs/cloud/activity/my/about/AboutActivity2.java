/*
 * Displays the static activity_about2 layout, with no views bound and no listeners attached.
 */
package com.bs.cloud.activity.my.about;

import android.app.Activity;
import android.os.Bundle;

import com.bs.cloud.R;

public class AboutActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
    }
}
