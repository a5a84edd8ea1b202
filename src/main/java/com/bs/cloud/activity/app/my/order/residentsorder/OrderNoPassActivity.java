/*
 * Lets a doctor reject an appointment with a written reason. The action bar's 确认 action hides the
 * keyboard, refuses a blank reason and then calls taskOrderNoPass. That method posts the
 * appointment id, the trimmed reason and the logged-in doctor's name. A reply whose data is "1"
 * finishes with RESULT_OK; any other reply keeps the page open and shows a toast. The reason field
 * runs an emoji filter and shows a live character count.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 预约确认页不通过
 */
public class OrderNoPassActivity extends BaseActivity {

    private EditText et_feedback;
    private TextView tv_room_to_input;

    //预约表ID
    private String apptId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_no_pass);
        // Read only once, here; it becomes the first element of the request body.
        apptId = getIntent().getStringExtra("apptId");

        findView();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "确认";
            }

            @Override
            public void performAction(View view) {
                hideKeyboard();
                // The text is trimmed, so a reason made only of spaces counts as empty; the same
                // trimmed text is what gets sent.
                if (StringUtil.isEmpty(et_feedback.getText().toString().trim())) {
                    showToast("请填写原因");
                    return;
                }
                taskOrderNoPass();
            }
        });

        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        // FilterEmoji is added before the counter watcher, so both watchers react to every change
        // of the field.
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
                // Shows the current length against 200; for example 15 characters reads "15/200".
                // This code only displays the 200 and does not enforce it.
                tv_room_to_input.setText(s.length() + "/" + 200);
            }
        });
    }

    private void taskOrderNoPass() {
        // When the cached doctor name is null, the tap ends here with no request and no message.
        if (application.getDocInfo().doctorName == null) {
            return;
        }
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.signOrderService");
        headMap.put("X-Service-Method", "docPassService");
        headMap.put("X-Access-Token", application.getAccessToken());

        // The body is a positional list: apptId, then the trimmed reason, then the doctor's name.
        ArrayList<Object> bodyList = new ArrayList<>();
        bodyList.add(apptId);
        bodyList.add(et_feedback.getText().toString().trim());
        bodyList.add(application.getDocInfo().doctorName);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, String.class,
                new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<String> resultModel) {
                        dismissLoadingDialog();
                        // Only a successful reply whose data equals "1" closes the page. A
                        // successful reply with other data shows 确认未通过失败.
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                if (resultModel.data.equals("1")) {
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                } else {
                                    showToast("确认未通过失败");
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
