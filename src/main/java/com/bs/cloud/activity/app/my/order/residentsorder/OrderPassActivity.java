/*
 * Lets a doctor approve an appointment. The doctor picks a service person and a service mode and
 * writes notes, then taskOrderPass posts them. The person starts as the logged-in doctor and the
 * mode starts as 家庭. Tapping either row opens a picker: OrderServicePersonActivity with
 * PERSON_CODE, or DicActivity with MODE_CODE. onActivityResult then replaces the matching
 * selection and its label. The agree button checks its inputs and sends a single map. A reply of
 * "1" finishes with RESULT_OK; any other reply leaves the page open.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.my.order.OrderDetailsAppointmentVo;
import com.bs.cloud.model.my.order.OrderServicePersonVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderPassActivity extends BaseActivity {

    /**
     * Extra key for the OrderDetailsAppointmentVo. It supplies the teamId for the person picker
     * and the plan id and date for the request.
     */
    public static final String APPOINTMENT = "appointment";

    /**
     * Differs from OrderServicePersonActivity.PERSON_CODE (1), so onActivityResult can tell the
     * two picker results apart.
     */
    private static final int MODE_CODE = 2;

    private RelativeLayout rl_service_person;
    private RelativeLayout rl_service_mode;
    private TextView tv_service_person;
    private TextView tv_service_mode;
    private Button btn_agree;

    private EditText et_feedback;
    private TextView tv_room_to_input;

    //预约表ID
    private String apptId;
    private OrderDetailsAppointmentVo appointment;
    private OrderServicePersonVo personVo;
    private ChoiceItem serviceMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pass);

        getIntentData();
        personVo = new OrderServicePersonVo();
        // The default mode is shown and sent until DicActivity returns a different ChoiceItem.
        serviceMode = new ChoiceItem("2", "家庭");
        // personVo is a new object here either way, so it is never null at this point; without doc
        // info, its id and name stay unset.
        if (application.getDocInfo() != null) {
            personVo.memberObjId = application.getDocInfo().doctorId;
            personVo.memberName = application.getDocInfo().doctorName;
        }

        findView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets getIntentData read the new extras, and later getIntent calls, including
        // the result intent, use the new intent.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约确认");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        btn_agree = (Button) findViewById(R.id.btn_agree);
        rl_service_person = (RelativeLayout) findViewById(R.id.rl_service_person);
        rl_service_mode = (RelativeLayout) findViewById(R.id.rl_service_mode);
        tv_service_person = (TextView) findViewById(R.id.tv_service_person);
        tv_service_mode = (TextView) findViewById(R.id.tv_service_mode);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        et_feedback = (EditText) findViewById(R.id.et_feedback);

        // Runs after onCreate has set the defaults, so the labels first show the doctor's name and
        // 家庭.
        tv_service_person.setText(personVo.memberName);
        tv_service_mode.setText(serviceMode.itemName);
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the current person and mode as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case OrderServicePersonActivity.PERSON_CODE:
                // The person picker returns its choice under its own RESULT key; the mode picker's
                // result is read with the literal key "result".
                personVo = (OrderServicePersonVo) data.getSerializableExtra(OrderServicePersonActivity.RESULT);
                tv_service_person.setText(personVo.memberName);
                break;
            case MODE_CODE:
                serviceMode = (ChoiceItem) data.getSerializableExtra("result");
                tv_service_mode.setText(serviceMode.itemName);
                break;
        }
    }

    private void getIntentData() {
        apptId = getIntent().getStringExtra("apptId");
        appointment = (OrderDetailsAppointmentVo) getIntent().getSerializableExtra(APPOINTMENT);
    }


    private void initListener() {
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The checks run in order (person, then mode, then notes), and only the first
                // failing one shows its toast.
                if (personVo == null) {
                    showToast("请选择服务人");
                    return;
                }
                if (serviceMode == null) {
                    showToast("请选择服务方式");
                    return;
                }
                if (StringUtil.isEmpty(et_feedback.getText().toString().trim())) {
                    showToast("请填写注意事项");
                    return;
                }
                taskOrderPass();
            }
        });

        rl_service_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personIntent = new Intent(baseContext, OrderServicePersonActivity.class);
                // The current selection is passed so the picker can mark it. The appointment's
                // teamId chooses whose members are listed.
                personIntent.putExtra("OrderServicePersonVo", personVo);
                personIntent.putExtra("teamId", appointment.teamId);
                startActivityForResult(personIntent, OrderServicePersonActivity.PERSON_CODE);
            }
        });
        rl_service_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务方式
                Intent modeIntent = new Intent(baseContext, DicActivity.class);
                modeIntent.putExtra("title", "服务方式");
                //获取服务方式
                modeIntent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                startActivityForResult(modeIntent, MODE_CODE);
            }
        });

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
                // Same display-only length counter as the reject screen, for example "42/200".
                tv_room_to_input.setText(s.length() + "/" + 200);
            }
        });
    }

    private void taskOrderPass() {
        // A missing appointment, doctor info or doctor name makes the confirm tap end silently.
        if (appointment == null) {
            return;
        }
        if (application.getDocInfo() == null || application.getDocInfo().doctorName == null) {
            return;
        }
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.signOrderService");
        headMap.put("X-Service-Method", "docSureService");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> bodyList = new ArrayList<>();
        // Unlike the reject request, the body here is a one-element list holding a single map of
        // named fields.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("apptId", apptId);
        bodyMap.put("servicePersonId", personVo.memberObjId);
        bodyMap.put("servicePersonName", personVo.memberName);
        bodyMap.put("exeWay", serviceMode.index);
        bodyMap.put("chkInfo", et_feedback.getText().toString().trim());
        bodyMap.put("chkUserName", application.getDocInfo().doctorName);
        // Joining with an empty string sends execPlanId as text, whatever its declared type is.
        bodyMap.put("execPlanId", appointment.execPlanId + "");
        // isExePlanDate decides the date source: when it returns true the service date is sent,
        // otherwise the plan date.
        if (appointment.isExePlanDate()) {
            bodyMap.put("execPlanDate", appointment.giveServceDate());
        } else {
            bodyMap.put("execPlanDate", appointment.giveExecPlanDate());
        }
        bodyList.add(bodyMap);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // Only data equal to "1" counts as approved. Other data shows 确认通过失败,
                        // while a failed or empty reply shows the server's toast.
                        if (resultModel.data.equals("1")) {
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            showToast("确认通过失败");
                        }
                    } else {
                        showToast(resultModel.getToast());
                        onFaile(null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }

            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
}
