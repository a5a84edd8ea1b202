/*
 * Shows the content text of one version received from the launching intent, reusing the
 * activity_func layout that FuncActivity also uses.
 */
package com.bs.cloud.activity.my.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.about.VersionVo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class VersionDetailActivity extends BaseActivity {
    VersionVo versionVo;
    TextView tvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func);
        // The extra is read before findView because findView writes versionVo.content straight
        // into the text view, so the intent must carry a VersionVo under the key versionVo, as
        // UpdateDesActivity sets it.
        versionVo = (VersionVo) getIntent().getSerializableExtra("versionVo");
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("版本说明");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });
        tvContent = (TextView) findViewById(R.id.tvContent);
        // The content passes through StringUtil.notNull rather than being set on the view
        // directly.
        tvContent.setText(StringUtil.notNull(versionVo.content));
    }
}
