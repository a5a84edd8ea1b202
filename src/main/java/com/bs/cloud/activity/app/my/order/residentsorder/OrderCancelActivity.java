/*
 * Lets the user cancel one appointment by picking one of three preset reasons or typing their own,
 * then posts the cancellation to a remote service. The appointment id comes from the launching
 * intent and is re-read when a new intent arrives. Tapping a reason row stores its choice in
 * states, and showChoice redraws the check icons and opens or locks the custom text area. The
 * cancel button checks the choice, then taskOrderNoPass sends the id, the reason text from
 * getReason and the doctor name. Only a server reply of "1" ends the screen with RESULT_OK.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class OrderCancelActivity extends BaseActivity {

    private LinearLayout ll_reason;
    private RelativeLayout rel_check1, rel_check2, rel_check3, rel_check4;
    private ImageView iv_check1, iv_check2, iv_check3, iv_check4;
    private EditText et_feedback;
    private Button btn_cancel;

    private String apptId;

    private final String REASON_1 = "临时有急事不能提供服务";
    private final String REASON_2 = "已经线下完成服务";
    private final String REASON_3 = "近阶段不能提供该项服务";

    // Selected reason: 0 = none, 1-3 = preset reasons, 4 = custom text
    private int states = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        getIntentData();
        findView();
        initListener();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntentData, and later setResult(getIntent()), use
        // the new intent's apptId rather than the one the activity was first started with.
        setIntent(intent);
        getIntentData();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("取消预约");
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

        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        rel_check1 = (RelativeLayout) findViewById(R.id.rel_check1);
        rel_check2 = (RelativeLayout) findViewById(R.id.rel_check2);
        rel_check3 = (RelativeLayout) findViewById(R.id.rel_check3);
        rel_check4 = (RelativeLayout) findViewById(R.id.rel_check4);
        iv_check1 = (ImageView) findViewById(R.id.iv_check1);
        iv_check2 = (ImageView) findViewById(R.id.iv_check2);
        iv_check3 = (ImageView) findViewById(R.id.iv_check3);
        iv_check4 = (ImageView) findViewById(R.id.iv_check4);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // The custom-reason area starts hidden and locked, and unlocks only when the fourth row is
        // chosen.
        editTextable(false);
    }


    private void getIntentData() {
        // If the extra is absent this is null, and that null is sent to the service as is.
        apptId = getIntent().getStringExtra("apptId");
    }

    /**
     * Clearing both focusable flags as well as clickable stops a touch from focusing the field or
     * raising the keyboard while a preset reason is chosen.
     */
    private void editTextable(boolean ifable) {
        if (!ifable) {
            ll_reason.setVisibility(View.GONE);
            et_feedback.setFocusable(false);
            et_feedback.setFocusableInTouchMode(false);
            et_feedback.setClickable(false);
        } else {
            ll_reason.setVisibility(View.VISIBLE);
            et_feedback.setFocusable(true);
            et_feedback.setFocusableInTouchMode(true);
            et_feedback.setClickable(true);
        }
    }


    private void initListener() {
        rel_check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                states = 1;
                showChoice();

            }
        });

        rel_check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                states = 2;
                showChoice();
            }
        });

        rel_check3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                states = 3;
                showChoice();
            }
        });

        rel_check4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                states = 4;
                showChoice();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order. No choice at all blocks first, and then a custom choice
                // with blank text blocks. Whitespace-only text counts as blank because of the
                // trim, matching getReason.
                if (states == 0) {
                    Toast.makeText(application, "请选择取消原因", Toast.LENGTH_LONG).show();
                } else if (states == 4 && et_feedback.getText().toString().trim().equals("")) {
                    Toast.makeText(application, "请输入原因", Toast.LENGTH_LONG).show();
                } else
                    taskOrderNoPass();
            }
        });
    }


    private void taskOrderNoPass() {
        // With no doctor name the request is skipped silently: no toast, no dialog, and the screen
        // stays open.
        if (application.getDocInfo().doctorName == null) return;
        ArrayMap<String, String> params = new ArrayMap<>();
        // These headers name the remote service, its method and the user's access token; the body
        // is built separately below.
        params.put("X-Service-Id", "cas.signOrderService");
        params.put("X-Service-Method", "docCancelService");
        params.put("X-Access-Token", application.getAccessToken());

        // The service reads its arguments by position, so the order apptId, reason, doctor name
        // must be kept.
        ArrayList<Object> param = new ArrayList<>();
        param.add(apptId);
        param.add(getReason());
        param.add(application.getDocInfo().doctorName);

        NetClient.post(baseActivity, "*.jsonRequest", params, param,
                String.class, new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }


                    @Override
                    public void onSuccess(ResultModel<String> resultModel) {
                        dismissLoadingDialog();
                        // There are three outcomes. A success with data "1" closes the screen. A
                        // success with any other data only shows a toast. A failure or an empty
                        // success shows the server's message and calls onFaile, which only
                        // dismisses the dialog again.
                        if (resultModel.isSuccess())
                            if (!resultModel.isEmpty()) {
                                if (resultModel.data.equals("1")) {
                                    // The intent handed back is the one that started this screen,
                                    // so the caller gets its own extras, including apptId, back
                                    // with RESULT_OK.
                                    setResult(Activity.RESULT_OK, getIntent());
                                    finish();
                                } else
                                    showToast("取消预约失败");
                            } else {
                                showToast(resultModel.getToast());
                                onFaile(null);
                            }
                        else {
                            showToast(resultModel.getToast());
                            onFaile(null);
                        }
                    }


                    @Override
                    public void onFaile(Throwable error) {
                        // Network failures only close the loading dialog, leaving the user's
                        // choice and text in place so they can retry.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Marks the chosen row with btn_checked_n and the other three with btn_checked_p. For example,
     * with states 2 the second icon becomes btn_checked_n and the first, third and fourth become
     * btn_checked_p.
     */
    private void showChoice() {
        switch (states) {
            case 1:
                iv_check1.setImageResource(R.drawable.btn_checked_n);
                iv_check2.setImageResource(R.drawable.btn_checked_p);
                iv_check3.setImageResource(R.drawable.btn_checked_p);
                iv_check4.setImageResource(R.drawable.btn_checked_p);
                // Choosing a preset reason clears any typed text. A later switch back to the
                // custom row therefore starts empty.
                et_feedback.setText("");
                editTextable(false);
                break;
            case 2:
                iv_check2.setImageResource(R.drawable.btn_checked_n);
                iv_check1.setImageResource(R.drawable.btn_checked_p);
                iv_check3.setImageResource(R.drawable.btn_checked_p);
                iv_check4.setImageResource(R.drawable.btn_checked_p);
                et_feedback.setText("");
                editTextable(false);
                break;
            case 3:
                iv_check3.setImageResource(R.drawable.btn_checked_n);
                iv_check2.setImageResource(R.drawable.btn_checked_p);
                iv_check1.setImageResource(R.drawable.btn_checked_p);
                iv_check4.setImageResource(R.drawable.btn_checked_p);
                et_feedback.setText("");
                editTextable(false);
                break;
            case 4:
                iv_check4.setImageResource(R.drawable.btn_checked_n);
                iv_check2.setImageResource(R.drawable.btn_checked_p);
                iv_check3.setImageResource(R.drawable.btn_checked_p);
                iv_check1.setImageResource(R.drawable.btn_checked_p);
                // The custom row does not clear the field, so text typed earlier survives a tap on
                // that same row again.
                editTextable(true);
                break;
            // States 0 changes nothing, so the icons keep their layout defaults.
            default:
        }

    }


    /**
     * Maps the stored choice to the text sent to the service. Rows 1 to 3 give their fixed strings
     * and row 4 gives the trimmed typed text. Any other value falls back to the "其他" string.
     */
    private String getReason() {
        switch (states) {
            case 1:
                return REASON_1;
            case 2:
                return REASON_2;
            case 3:
                return REASON_3;
            case 4:
                // The text is trimmed before it is sent, so "  busy  " goes out as "busy". Blank
                // text falls back to "其他", though the button check already stops blank custom
                // input before this point.
                return !et_feedback.getText().toString().trim().equals("") ? et_feedback.getText().toString().trim() : "其他";
            default:
                return "其他";
        }
    }
}
