/*
 * Edits the patient-facing message and push switch of an existing plan record taken from the
 * servicePlanRecordVo extra. findView fills the text box, its counter and the checkbox from the
 * record, and then initListener attaches the listeners. Save posts sendFlag, execPlanId and
 * mpiMessage to updateServiceExecPlan. The checkbox is set before its listener exists, so findView
 * also sets sendFlag to match. On success the screen returns RESULT_OK with its launching intent
 * and closes; a rejected call shows the server toast and hides the loading dialog.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 描述 随访计划中心 --》推送设置
 */
public class ServicePlanPushActivity extends BaseActivity {

    private TextView tv_room_to_input;
    private EditText et_feedback;
    private CheckBox cb_push;
    private TextView tv_save;
    private ServicePlanRecordVo servicePlanRecordVo;
    /**
     * Starts at 1, which is the value kept when no record arrives and findView returns early.
     * Otherwise findView resets it from the record.
     */
    private int sendFlag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_push);
        getIntentData();
        findView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("推送设置");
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
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        cb_push = (CheckBox) findViewById(R.id.cb_push);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // Without a record, the text box, counter and checkbox keep their layout defaults and
        // sendFlag stays 1.
        if (servicePlanRecordVo == null) {
            return;
        }
        et_feedback.setText(StringUtil.notNull(servicePlanRecordVo.mpiMessage));
        tv_room_to_input.setText("(" + StringUtil.notNull(servicePlanRecordVo.mpiMessage).toString().length() + "/50)");
        // The checkbox and the flag are set together because the change listener is not attached
        // yet. A record whose isPush() is false gives an unchecked box and a sendFlag of 0.
        if (servicePlanRecordVo.isPush()) {
            cb_push.setChecked(true);
            sendFlag = 1;
        } else {
            cb_push.setChecked(false);
            sendFlag = 0;
        }
    }

    private void getIntentData() {
        servicePlanRecordVo = (ServicePlanRecordVo) getIntent().getSerializableExtra("servicePlanRecordVo");
    }

    private void initListener() {
        cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps the flag in step with later user toggles: checked gives 1 and unchecked
                // gives 0.
                sendFlag = (b == true ? 1 : 0);
            }
        });
        // The emoji filter is registered before the counter watcher, as on the other plan screens.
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
                // Shows the current length against 50, so an empty box shows "(0/50)".
                tv_room_to_input.setText("(" + s.toString().length() + "/50)");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends at once without validation, so an empty box goes out as an empty
                // mpiMessage.
                taskPlan();
            }
        });
    }


    private void taskPlan() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "updateServiceExecPlan");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<>();
        // sendFlag is sent as "1" or "0", next to the record's execPlanId and the trimmed patient
        // message. doctorMessage is not part of this request.
        Map<String, String> map = new ArrayMap<>();
        map.put("sendFlag", sendFlag + "");
        map.put("execPlanId", String.valueOf(servicePlanRecordVo.execPlanId));
        map.put("mpiMessage", et_feedback.getText().toString().trim());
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
                            // Hands the launching intent back with RESULT_OK so a caller waiting
                            // for a result can tell that the update succeeded.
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
