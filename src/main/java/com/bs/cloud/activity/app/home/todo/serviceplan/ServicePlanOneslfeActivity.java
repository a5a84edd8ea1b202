/*
 * Edits the doctor's own reminder on an existing plan record, which arrives as the
 * servicePlanRecordVo extra. The record's doctorMessage prefills the text box and its counter.
 * Save sends the trimmed text with the record's execPlanId to updateServiceExecPlan. getIntentData
 * has to run before findView, because findView reads doctorMessage from the record. On success the
 * screen returns RESULT_OK with its launching intent and closes; otherwise it hides the loading
 * dialog and shows the server toast.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.todo.serviceplan.ServicePlanRecordVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanTimeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述 随访计划中心 ----> 修改自己提醒
 */
public class ServicePlanOneslfeActivity extends BaseActivity {
    private TextView tv_room_to_input;
    private EditText et_feedback;
    private TextView tv_save;
    private ServicePlanRecordVo servicePlanRecordVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_oneself);
        getIntentData();
        findView();
        initListener();
    }

    /**
     * Rereads the record extra. The text box and counter are not refilled here, so they keep what
     * findView set or what the user typed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("修改自我提醒");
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
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_feedback.setText(StringUtil.notNull(servicePlanRecordVo.doctorMessage));
        // The counter starts from the prefilled text length, so a 12-character message shows
        // "(12/50)".
        tv_room_to_input.setText("(" + StringUtil.notNull(servicePlanRecordVo.doctorMessage).toString().length() + "/50)");
    }

    private void initListener() {
        // The emoji filter is attached before the counter watcher.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length of the current text against 50, updated after every edit.
                tv_room_to_input.setText("(" + s.toString().length() + "/50)");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String execPlanOneslfe = et_feedback.getText().toString().trim();
                // Save has no check, so an empty box is sent as an empty doctorMessage.
                taskPlan();
            }
        });
    }

    private void getIntentData() {
        servicePlanRecordVo = (ServicePlanRecordVo) getIntent().getSerializableExtra("servicePlanRecordVo");
    }

    private void taskPlan() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "updateServiceExecPlan");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<>();
        // The single-map body holds only execPlanId and doctorMessage. execPlanId is turned into a
        // string with String.valueOf.
        Map<String, String> map = new ArrayMap<>();
        map.put("execPlanId", String.valueOf(servicePlanRecordVo.execPlanId));
        map.put("doctorMessage", et_feedback.getText().toString().trim());
        body.add(map);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                body,
                ServicePlanTimeVo.class,
                new NetClient.Listener<List<ServicePlanTimeVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ServicePlanTimeVo>> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // Returns the launching intent with RESULT_OK, so a caller that
                            // started this screen for a result gets the same extras back.
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                    }
                });
    }
}
