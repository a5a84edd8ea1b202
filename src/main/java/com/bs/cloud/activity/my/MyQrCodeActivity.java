/*
 * Shows the user's QR code page. onCreate inflates the layout, findView sets the action bar title
 * and back button, and initID then binds one image view and two text views from that layout.
 */
package com.bs.cloud.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class MyQrCodeActivity extends BaseActivity {


    ImageView iv_twobar_pic;
    TextView tv_twobar_num;
    TextView tv_twobar_man;

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("我的二维码");
        // The back action shows the back drawable with no text label, and tapping it calls the
        // base class back().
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findView and initID, because both look up views in this
        // layout; a lookup made earlier would find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        findView();
        initID();
    }

    private void initID() {
        iv_twobar_pic = findViewById(R.id.iv_twobar_pic);
        tv_twobar_num = findViewById(R.id.tv_twobar_num);
        tv_twobar_man = findViewById(R.id.tv_twobar_man);
    }
}
