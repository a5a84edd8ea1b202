/*
 * Shows the outcome of a certification carried in the "auth" extra and offers one button whose
 * effect depends on that outcome. findView picks the image, heading, message and button text from
 * authInfoVo. setListener wires the button: a failed check reopens AuthDocActivity2 with the same
 * user extras before closing, and any other state just closes.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.AuthInfoVo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class AuthStateActivity extends BaseActivity {
    ImageView ivState;
    TextView tvState;
    TextView tvMsg;

    TextView tvOk;
    AuthInfoVo authInfoVo;
    String userId, pwd, userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_state);
        // authInfoVo is dereferenced in findView and in the click handler, so the caller must
        // always pass "auth"; userName and pwd are read as serializable extras and cast to String.
        authInfoVo = (AuthInfoVo) getIntent().getSerializableExtra("auth");
        userId = getIntent().getStringExtra("userId");
        userName = (String) getIntent().getSerializableExtra("userName");
        pwd = (String) getIntent().getSerializableExtra("pwd");
        findView();
        setListener();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the auth object and the user id, name and password are forwarded so
                // the next screen can resubmit; the trailing finish() then closes this screen in
                // every branch.
                if (authInfoVo.isAuthFail()) {
                    Intent intent = new Intent(baseContext, AuthDocActivity2.class);
                    intent.putExtra("auth", authInfoVo);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                } else if(authInfoVo.isAuthing()){
                    finish();
                }
                finish();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("认证结果");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
        ivState = (ImageView) findViewById(R.id.ivState);
        tvState = (TextView) findViewById(R.id.tvState);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvOk = (TextView) findViewById(R.id.tvOk);
        // isAuthing() shows the success image and text. When authInfoVo is neither authing nor
        // failed, neither branch runs and the views keep their layout defaults. checkInfo is
        // null-guarded through StringUtil.notNull.
        if (authInfoVo.isAuthing()) {
            ivState.setImageResource(R.drawable.success);
            tvState.setText("认证成功");
            tvMsg.setText(StringUtil.notNull(authInfoVo.checkInfo));
            tvOk.setText("好的");
        } else if (authInfoVo.isAuthFail()) {
            ivState.setImageResource(R.drawable.fail_big);
            tvState.setText("认证失败");
            tvMsg.setText(StringUtil.notNull(authInfoVo.checkInfo));
            tvOk.setText("重新认证");
        }
    }
}
