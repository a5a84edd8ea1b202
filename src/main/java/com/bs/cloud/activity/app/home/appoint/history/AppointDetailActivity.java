/*
 * Shows one appointment record and lets the user cancel it or open a doctor or department screen
 * to book again. onCreate reads the AppointHisVo passed as the "item" extra, fills the fields it
 * already holds, then taskGetData requests the detail from the registration service. On success
 * the returned record replaces the passed one, the base fields are filled again, and setView adds
 * fee, address, status text and the action buttons. Cancelling goes through a confirm dialog to
 * taskCancel. On success, taskCancel posts the record on EventBus and closes the screen.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDeptDetailActivity;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.appoint.his.AppointDetailStateVo;
import com.bs.cloud.model.appoint.his.AppointDetailVo;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AppointDetailActivity extends BaseActivity {
    TextView tvOrgName;
    TextView tvDept;
    TextView tvDocName;
    TextView tvAddress;
    TextView tvFee;
    TextView tvAppointDate;
    TextView tvPersonName;
    TextView tvPayType;
    TextView tvVisitType;
    TextView tvCard;
    TextView tvAppoint, tvEvaluate, tvState;
    /**
     * Record passed in by the caller; replaced by the server's record once the detail request
     * succeeds with data.
     */
    AppointHisVo appointHisVo;
    /**
     * Detail response; null until taskGetData succeeds with a non-empty result.
     */
    AppointDetailVo appointDetailVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        // The caller must pass an AppointHisVo under "item", since taskGetData reads its id.
        this.appointHisVo = (AppointHisVo) getIntent().getSerializableExtra("item");

        findView();

        setListener();

        // Filling from the passed record first shows content while the request runs.
        setBaseView(appointHisVo);
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约详情");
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
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvDept = (TextView) findViewById(R.id.tvDept);
        tvDocName = (TextView) findViewById(R.id.tvDocName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvFee = (TextView) findViewById(R.id.tvFee);
        tvAppointDate = (TextView) findViewById(R.id.tvAppointDate);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvCard = (TextView) findViewById(R.id.tvCard);
        tvVisitType = (TextView) findViewById(R.id.tvVisitType);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvAppoint = (TextView) findViewById(R.id.tvAppoint);
        tvEvaluate = (TextView) findViewById(R.id.tvEvaluate);
        tvState = (TextView) findViewById(R.id.tvState);
    }

    private void setListener() {

    }

    private void taskGetData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Service and method travel as headers. The body list holds the app identifier, then the
        // registration id as a string.
        params.put("X-Service-Id", "cas.registrationService");
        params.put("X-Service-Method", "getRegistrationDetail");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> objects = new ArrayList<>();
        objects.add("hcn.chaoyang.doctor_android");
        objects.add(String.valueOf(appointHisVo.id));

        NetClient.post(baseActivity, "*.jsonRequest", params, objects,
                AppointDetailVo.class, new NetClient.Listener<AppointDetailVo>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<AppointDetailVo> result) {
                        actionBar.endTitleRefresh();
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                // When the result is empty, the screen keeps the passed record's
                                // values, and fee, address and buttons stay as laid out.
                                AppointDetailActivity.this.appointDetailVo = result.data;

                                // 此处重新刷新下AppointHisVo
                                AppointDetailActivity.this.appointHisVo = appointDetailVo.record;
                                setBaseView(appointHisVo);

                                setView(appointHisVo, appointDetailVo);
                            } else {
                                showToast(R.string.data_null);
                            }
                        } else {
                            showToast(result.getToast());
                            // Calls onFaile by hand so a server-side error runs the same cleanup
                            // as a network failure.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        actionBar.endTitleRefresh();
                        dismissLoadingDialog();
                    }
                });
    }

    // 非网络获取数据, 在下列设置界面
    private void setBaseView(AppointHisVo appointHisVo) {
        // Returns early on null, so a missing record leaves the layout texts untouched.
        if (appointHisVo == null) return;
        tvOrgName.setText(StringUtil.notNull(appointHisVo.orgFullName));
        tvDept.setText(StringUtil.notNull(appointHisVo.regDeptName));
        tvDocName.setText(StringUtil.notNull(appointHisVo.doctorName));
        tvAppointDate.setText(appointHisVo.getAppointTimeStr());
        tvPersonName.setText(StringUtil.notNull(appointHisVo.regName));
        tvCard.setText(appointHisVo.getCardInfo());
        tvVisitType.setText(appointHisVo.getReviewFlagStr());
        tvPayType.setText("到医院支付");// 写死
    }

    // 需要网络获取数据, 在请求后设置界面
    private void setView(final AppointHisVo appointHisVo, AppointDetailVo appointDetailVo) {
        tvFee.setText(appointDetailVo.getFeeStr());
        tvAddress.setText(StringUtil.notNull(appointDetailVo.address));

        // Button visibility, texts, backgrounds and colours all come from the state derived from
        // the record. appointState also picks the tap action below.
        final AppointDetailStateVo stateVo = appointHisVo.getDetailState();
        tvAppoint.setVisibility(stateVo.isShowAppoint ? View.VISIBLE : View.GONE);
        // For state 2, the server's containOrg alone decides whether the appoint button shows,
        // overriding isShowAppoint.
        if (stateVo.appointState == 2) {
            tvAppoint.setVisibility(appointDetailVo.containOrg ? View.VISIBLE : View.GONE);
        }
        tvEvaluate.setVisibility(stateVo.isShowEvaluate ? View.VISIBLE : View.GONE);
        tvState.setText(StringUtil.notNull(stateVo.tipTxt));
        // A colour of 0 means no override, so the layout's text colour stays; the same rule
        // applies to evaluateTxtColor below.
        if (stateVo.tipColor != 0) {
            tvState.setTextColor(ContextCompat.getColor(baseContext, stateVo.tipColor));
        }
        tvAppoint.setText(StringUtil.notNull(stateVo.appointTxt));
        tvAppoint.setBackgroundResource(stateVo.appointBg);
        tvEvaluate.setText(StringUtil.notNull(stateVo.evaluateTxt));
        tvEvaluate.setBackgroundResource(stateVo.evaluateBg);
        if (stateVo.evaluateTxtColor != 0) {
            tvEvaluate.setTextColor(ContextCompat.getColor(baseContext, stateVo.evaluateTxtColor));
        }

        EffectUtil.addClickEffect(tvAppoint);
        // The listener captures the final parameter and stateVo, so it acts on the record current
        // when setView ran. States other than 1 and 2 do nothing on tap.
        tvAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (stateVo.appointState) {
                    case 1:
                        // 取消预约
                        showCancelDialog(appointHisVo);
                        break;
                    case 2:
                        // 医生预约进入医生详情界面
                        if (appointHisVo.isDocAppoint()) {
                            Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                            // Both branches pass the same getAppointDoc() value; only the target
                            // screen differs.
                            intent.putExtra("item", appointHisVo.getAppointDoc());
                            startActivity(intent);
                        } else {
                            // 科室进入科室详情界面
                            Intent intent = new Intent(baseContext, AppointDeptDetailActivity.class);
                            intent.putExtra("item", appointHisVo.getAppointDoc());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        EffectUtil.addClickEffect(tvEvaluate);
        tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showCancelDialog(final AppointHisVo item) {
        // Shows the dialog with an empty title; confirming starts the cancel request for this
        // record.
        showDialog("", "确认取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskCancel(item);
            }
        });
    }

    private void taskCancel(final AppointHisVo item) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.registrationService");
        params.put("X-Service-Method", "cancelRegistration");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> objects = new ArrayList<>();
        objects.add("hcn.chaoyang.doctor_android");
        // Same body layout as the detail request: app identifier, then the registration id.
        objects.add(String.valueOf(item.id));

        NetClient.post(baseActivity, "*.jsonRequest", params, objects,
                NullModel.class, new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        actionBar.endTitleRefresh();
                        dismissLoadingDialog();

                        if (result.isSuccess()) {
                            // 通知列表刷新
                            EventBus.getDefault().post(item);
                            AppointDetailActivity.this.finish();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        actionBar.endTitleRefresh();
                        dismissLoadingDialog();
                        // Besides the shared cleanup, a failed cancel also closes the confirm
                        // dialog.
                        dismissAlertDialog();
                    }
                });
    }
}
