/*
 * Hosts the message list fragment under a title bar whose back button leaves the screen.
 */
package com.bs.cloud.activity.message;

import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.MessageFragment;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 消息：以带返回键的标题栏承载消息列表 MessageFragment。
 */
public class MsgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        findView();
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the one already in msgContainer, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msgContainer, new MessageFragment())
                    .commit();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("消息");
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
