package com.bs.cloud.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * Stand-in for the camera QR scanner (a device is not rebuilt here): the doctor types or pastes
 * the code's content, and it goes back to the caller as the "result" extra with RESULT_OK, as a
 * scan would. Back cancels.
 */
public class CaptureActivity extends BaseActivity {
    EditText etResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("扫一扫");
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
        etResult = (EditText) findViewById(R.id.etCaptureResult);
        findViewById(R.id.tvCaptureSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = etResult.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    showToast("请输入二维码内容");
                    return;
                }
                getIntent().putExtra("result", result);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
