/*
 * Shows the outcome of a sign-up decision. onCreate reads a SignDetailVo and the isAgree flag from
 * the intent. findView then picks the success or failure image, title and message, and shows the
 * health button only on agreement. The health and OK buttons close the page, and the home button
 * opens MainTabActivity.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 签约结果页
 */
public class SignStateActivity extends BaseActivity {
    ImageView ivState;
    TextView tvInfo;
    TextView tvResult;
    TextView tvHealth;
    TextView tvOk;
    TextView tvHome;
    SignDetailVo signDetailVo;
    boolean isAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrimsign_success);
        // This extra must be present, because both branches of findView read its personName.
        signDetailVo = (SignDetailVo) getIntent().getSerializableExtra("signDetailVo");
        // Defaults to false, so a missing extra shows the failure page.
        isAgree = getIntent().getBooleanExtra("isAgree", false);
        // Extras are read before findView because it chooses its texts from them. setListener
        // comes after because it uses the views that findView looks up.
        findView();
        setListener();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvHealth);
        // tvHealth and tvOk both only finish this page. tvHealth is visible only when isAgree is
        // true.
        tvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EffectUtil.addClickEffect(tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main tab screen without finishing this page, so it stays on the back
                // stack.
                Intent intent = new Intent(baseContext, MainTabActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约完成");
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

        tvResult = (TextView) findViewById(R.id.tvResult);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvHealth = (TextView) findViewById(R.id.tvHealth);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvHome = (TextView) findViewById(R.id.tvHome);

        ivState = (ImageView) findViewById(R.id.ivState);

        if (isAgree) {
            ivState.setImageResource(R.drawable.success);
            tvInfo.setText("签约成功");
            tvResult.setText("你已和" + signDetailVo.personName + "签约成功，成为他的家庭医生");
            tvHealth.setVisibility(View.VISIBLE);
        } else {
            ivState.setImageResource(R.drawable.fail);
            tvInfo.setText("签约失败");
            tvResult.setText("你未同意" + signDetailVo.personName + "的签约申请，并反馈了审核意见");
            tvHealth.setVisibility(View.GONE);
        }
    }

}
