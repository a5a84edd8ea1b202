/*
 * Lets the doctor add one plan entry for a signed service item. It reads the sign id, service item
 * and service package from the launching intent, then collects a plan date, a patient message, a
 * doctor note and a push choice. Save posts these to the addServiceExecPlan method of
 * cas.serviceExecPlanService. getIntentData must run before a save, because taskPlan reads
 * spPackId and spServiceId from the objects it stored. A successful save posts ServicePlanAddEvent
 * on the default EventBus and closes the screen; a rejected call shows the server toast and hides
 * the loading dialog.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanTimeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.TimeSelectionUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 随访计划中心 -->随访包
 */
public class ServicePlanAddActivity extends BaseActivity {
    /**
     * Extra keys the launcher must use: getIntentData reads the sign id as a string, and the item
     * and package as Serializable objects, under these names.
     */
    public static final String SIGNID = "signId";
    public static final String SERVICE_ITEM = "item";
    public static final String SERVICE_PACKAGE = "package";
    private RelativeLayout rl_plan_date;
    private TextView tv_room_to_input_oneself;
    private EditText et_feedback_oneself;
    private TextView tv_room_to_input;
    private EditText et_feedback;
    private CheckBox cb_push;
    private TextView tv_save;
    private TextView tv_time;
    private ServicePlanItemVo servicePlanItemVo;
    private ServicePlanPackageVo servicePlanPackageVo;
    /**
     * Push flag, sent as "1" or "0". It stays 0 until the checkbox reports a change.
     */
    private int sendFlag = 0;
    private String signId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_add);
        getIntentData();
        findView();
        initListener();
    }

    /**
     * The stored intent is replaced before it is reread, so later saves use the sign id, item and
     * package of the newest launch. Text the user has already entered is left as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("添加计划");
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
        rl_plan_date = (RelativeLayout) findViewById(R.id.rl_plan_date);
        tv_room_to_input_oneself = (TextView) findViewById(R.id.tv_room_to_input_oneself);
        et_feedback_oneself = (EditText) findViewById(R.id.et_feedback_oneself);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        cb_push = (CheckBox) findViewById(R.id.cb_push);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Each extra is cast straight to its type, and a missing extra leaves its field null. taskPlan
     * later reads fields of both the item and the package.
     */
    private void getIntentData() {
        signId = getIntent().getStringExtra(SIGNID);
        servicePlanItemVo = (ServicePlanItemVo) getIntent().getSerializableExtra(SERVICE_ITEM);
        servicePlanPackageVo = (ServicePlanPackageVo) getIntent().getSerializableExtra(SERVICE_PACKAGE);
    }

    private void initListener() {
        cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked maps to 1 and unchecked maps to 0 for the request.
                sendFlag = (b == true ? 1 : 0);
            }
        });
        // Each message field gets the emoji filter before its counter watcher.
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
                // Shows the current length against 50, so typing "hello" gives "(5/50)". The count
                // is only displayed here and is not enforced.
                tv_room_to_input.setText("(" + s.toString().length() + "/50)");
            }
        });
        et_feedback_oneself.addTextChangedListener(new FilterEmoji(et_feedback_oneself, baseContext));
        et_feedback_oneself.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_room_to_input_oneself.setText("(" + s.toString().length() + "/50)");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is the only required field. Trimmed empty text in tv_time blocks the
                // request with a toast, while both messages may be empty.
                if (StringUtil.isEmpty(tv_time.getText().toString().trim())) {
                    showToast("请选择计划时间");
                } else {
                    taskPlan();
                }
            }
        });
        rl_plan_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is handed tv_time itself, so the chosen date lands in the same view
                // that the save check and the request read.
                TimeSelectionUtils.showDatePicker(baseContext, tv_time, true, false);
            }
        });
    }


    private void taskPlan() {
        // The service id and method headers select the remote handler. The access token is taken
        // from the application object each time a save is sent.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "addServiceExecPlan");
        headers.put("X-Access-Token", application.getAccessToken());

        // The body is a list holding one map, the single argument of the remote method. Every
        // value is a string, so a sendFlag of 1 becomes "1" and spServiceId goes through
        // String.valueOf.
        ArrayList<Object> body = new ArrayList<>();
        Map<String, String> map = new ArrayMap<>();
        map.put("sendFlag", sendFlag + "");
        // doctorMessage takes the et_feedback_oneself text and mpiMessage takes the et_feedback
        // text, both trimmed.
        map.put("doctorMessage", et_feedback_oneself.getText().toString().trim());
        // The date is sent exactly as the picker wrote it into tv_time, minus surrounding spaces.
        map.put("execPlanDate", tv_time.getText().toString().trim());
        map.put("spPackId", servicePlanPackageVo.spPackId);
        map.put("mpiMessage", et_feedback.getText().toString().trim());
        map.put("signId", signId);
        map.put("spServiceId", String.valueOf(servicePlanItemVo.spServiceId));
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
                        // Subscribers to ServicePlanAddEvent are notified before the screen
                        // closes.
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new ServicePlanAddEvent());
                            finish();
                        } else {
                            showToast(result.getToast());
                            // A rejected result reuses the failure handler, which hides the
                            // loading dialog.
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
