/*
 * Shows one resident appointment and lets staff act on it. onCreate takes a ResidentsOrderRecordVo
 * from the Intent, binds the views and styles the header from the record's status. It then wires
 * the buttons and calls taskOrderDetails. On success the fetched OrderDetailsVo is stored, its
 * status is copied into the record, the header is restyled, and detail cards are appended to
 * layApp in an order set by that status. Agree, disagree, cancel and complete each open another
 * activity for a result. A RESULT_OK with data posts EventBus events, clears layApp and fetches
 * the details again.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.service.add.AddService2Activity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.event.ServicePlanOrderEvent;
import com.bs.cloud.model.my.order.OrderDetailsAppointmentVo;
import com.bs.cloud.model.my.order.OrderDetailsConfirmVo;
import com.bs.cloud.model.my.order.OrderDetailsServiceVo;
import com.bs.cloud.model.my.order.OrderDetailsVo;
import com.bs.cloud.model.my.order.ResidentsOrderRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约详情
 */
public class OrderDetailsActivity extends BaseFrameActivity {
    private ImageView iv_star_left;
    private ImageView iv_star_right;
    private TextView tv_title_state;
    private RelativeLayout rl_titile_color;
    /**
     * Not found by id: findView gets it through the action bar's postTextView callback.
     * initStateShow uses it to show the cancel action only in the confirmed state.
     */
    private TextView tv_right;
    /**
     * Holds the detail cards. onSuccess only appends to it, so every reload must clear it first.
     */
    private LinearLineWrapLayout layApp;
    private Button btn_agree;
    private Button btn_disagree;
    private Button btn_complete_service;
    /**
     * Read from the Intent extra in onCreate. Its apptId keys every request and child activity.
     * Its apptStatus is rewritten after each action and again from the server on each load, and
     * drives both initStateShow and the card choice.
     */
    private ResidentsOrderRecordVo residentsOrderRecordVo;
    /**
     * Extra key that carries the appointment id to OrderCancelActivity, OrderPassActivity and
     * OrderNoPassActivity.
     */
    public static final String APPTID = "apptId";
    /**
     * Null until the first load succeeds. The agree, complete-service and dial handlers read from
     * it.
     */
    public OrderDetailsVo orderDetailsVo;
    /**
     * Row holding the agree and disagree buttons; it is shown only while the appointment waits for
     * confirmation.
     */
    private LinearLayout ll_btn;
    /**
     * 同意预约code
     */
    public static final int PASS_CODE = 1;
    /**
     * 不同意code
     */
    public static final int NOT_PASS_CODE = 2;
    /**
     * 取消预约code
     */
    public static final int CANCEL_CODE = 3;
    /**
     * 完成服务
     */
    public static final int COMPLETE_CODE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // The record must carry apptId and a status. Both are used before any network data exists.
        residentsOrderRecordVo = (ResidentsOrderRecordVo) getIntent().getSerializableExtra("ResidentsOrderRecordVo");

        // findView must run before initStateShow, because tv_right is obtained through the action
        // bar callback set up in findView.
        findView();
        initPtrFrameLayout();
        // Styles the header from the status passed in, so the screen shows a state before the
        // response arrives. onSuccess styles it again from the server's status.
        initStateShow();
        initListener();

        //请求预约详情
        taskOrderDetails();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约详情");
        // Back arrow in the action bar; tapping it calls back().
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // Text-only action titled 取消预约. getDrawable returns 0, so no icon is set, and its TextView
        // is handed back through postTextView.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                hideKeyboard();
                // Opens the cancel screen with the appointment id. onActivityResult handles its
                // result under CANCEL_CODE.
                Intent intent = new Intent(baseContext, OrderCancelActivity.class);
                intent.putExtra(APPTID, residentsOrderRecordVo.apptId);
                startActivityForResult(intent, CANCEL_CODE);
            }

            @Override
            public String getText() {
                return "取消预约";
            }

            @Override
            public void postTextView(TextView textView) {
                tv_right = textView;

            }

            @Override
            public void postImageView(ImageView imageView) {

            }
        });

        rl_titile_color = (RelativeLayout) findViewById(R.id.rl_titile_color);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        iv_star_left = (ImageView) findViewById(R.id.iv_star_left);
        iv_star_right = (ImageView) findViewById(R.id.iv_star_right);
        tv_title_state = (TextView) findViewById(R.id.tv_title_state);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_complete_service = (Button) findViewById(R.id.btn_complete_service);
    }

    /**
     * 根据参数的不同状态去显示界面的不同信息
     */
    private void initStateShow() {
        // Branches are tested in a fixed order and the first match wins. A status matching none of
        // the five leaves the views as they were. Each branch sets the same set of views: cancel
        // action, agree/disagree row, complete button, title text and colour, banner background,
        // and both star icons.
        if (residentsOrderRecordVo.isWaitConfirm()) {
            // Waiting state: only the agree/disagree row is offered. Cancel and complete stay
            // hidden.
            tv_right.setVisibility(View.GONE);
            tv_title_state.setText("预约状态:待确认");
            ll_btn.setVisibility(View.VISIBLE);
            btn_complete_service.setVisibility(View.GONE);
            // Colours are ARGB int literals with full alpha. The title and banner use paired
            // shades, with matching star drawables.
            tv_title_state.setTextColor(0xfff68a3b);
            rl_titile_color.setBackgroundColor(0xffffebd3);
            iv_star_left.setImageResource(R.drawable.star_yellow);
            iv_star_right.setImageResource(R.drawable.star_yellow);
        } else if (residentsOrderRecordVo.isAlreadyConfirm()) {
            // Confirmed state is the only one that shows both the cancel action and the
            // complete-service button.
            tv_right.setVisibility(View.VISIBLE);
            btn_complete_service.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.GONE);
            tv_title_state.setText("预约状态:待服务");
            tv_title_state.setTextColor(0xff09abf5);
            rl_titile_color.setBackgroundColor(0xffd3edff);
            iv_star_left.setImageResource(R.drawable.star_blue);
            iv_star_right.setImageResource(R.drawable.star_blue);
        } else if (residentsOrderRecordVo.isAlreadyCancel()) {
            // Cancelled, not passed and executed are end states: every action control is hidden
            // and only the styling differs.
            tv_right.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
            btn_complete_service.setVisibility(View.GONE);
            tv_title_state.setText("预约状态:已取消");
            tv_title_state.setTextColor(0xfff68a3b);
            rl_titile_color.setBackgroundColor(0xffffebd3);
            iv_star_left.setImageResource(R.drawable.star_yellow);
            iv_star_right.setImageResource(R.drawable.star_yellow);
        } else if (residentsOrderRecordVo.isNotThrough()) {
            tv_right.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
            btn_complete_service.setVisibility(View.GONE);
            tv_title_state.setText("预约状态:未通过");
            tv_title_state.setTextColor(0xffdf6a6a);
            rl_titile_color.setBackgroundColor(0xffffd3d3);
            iv_star_left.setImageResource(R.drawable.star_red);
            iv_star_right.setImageResource(R.drawable.star_red);
        } else if (residentsOrderRecordVo.isAlreadyExecute()) {

            tv_right.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
            btn_complete_service.setVisibility(View.GONE);
            tv_title_state.setText("预约状态:已服务");
            tv_title_state.setTextColor(0xff09abf5);
            rl_titile_color.setBackgroundColor(0xffd3edff);
            iv_star_left.setImageResource(R.drawable.star_blue);
            iv_star_right.setImageResource(R.drawable.star_blue);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A back press or a result without an Intent returns here, with no events and no reload.
        // Child screens must finish with RESULT_OK and a data Intent for this screen to refresh.
        if (!(resultCode == Activity.RESULT_OK && data != null)) {
            return;
        }

        // Example: while waiting, tapping agree opens OrderPassActivity. If it returns RESULT_OK
        // with data, both events are posted, the status is set to "03", layApp is cleared and the
        // details are fetched. onSuccess then replaces the status with the server's value and
        // rebuilds the header and cards. If the server reports the confirmed state, the
        // appointment and confirm cards appear along with the cancel action and complete button.
        if (requestCode == PASS_CODE) { //同意预约
            // The events let other screens subscribed to these types refresh their lists. The
            // disagree branch posts only OrderRecordEvent; the others post both.
            EventBus.getDefault().post(new OrderRecordEvent());
            EventBus.getDefault().post(new ServicePlanOrderEvent());
            // Local status written before the reload. onSuccess overwrites it with the server's
            // apptStatus.
            residentsOrderRecordVo.apptStatus = "03";
            // Clearing is needed because onSuccess appends. Without it the old cards would stay
            // above the new ones.
            layApp.removeAllViews();
            taskOrderDetails();
        } else if (requestCode == NOT_PASS_CODE) { //不同意预约
            EventBus.getDefault().post(new OrderRecordEvent());
            residentsOrderRecordVo.apptStatus = "04";
            layApp.removeAllViews();
            taskOrderDetails();
        } else if (requestCode == CANCEL_CODE) { //取消预约
            EventBus.getDefault().post(new OrderRecordEvent());
            EventBus.getDefault().post(new ServicePlanOrderEvent());
            residentsOrderRecordVo.apptStatus = "02";
            layApp.removeAllViews();
            taskOrderDetails();
        } else if (requestCode == COMPLETE_CODE) { //添加服务记录
            EventBus.getDefault().post(new ServicePlanOrderEvent());
            EventBus.getDefault().post(new OrderRecordEvent());
            residentsOrderRecordVo.apptStatus = "05";
            layApp.removeAllViews();
            taskOrderDetails();
        }
    }

    private void initListener() {
        // Passes the loaded appointment to the agree screen along with the id. This depends on
        // orderDetailsVo being set by an earlier successful load.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(baseContext, OrderPassActivity.class);
                it.putExtra(APPTID, residentsOrderRecordVo.apptId);
                //预约信息
                it.putExtra("appointment", orderDetailsVo.appointment);
                startActivityForResult(it, PASS_CODE);//进入同意界面
            }
        });

        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The disagree screen receives only the appointment id; its result comes back
                // under NOT_PASS_CODE.
                Intent it = new Intent(baseContext, OrderNoPassActivity.class);
                it.putExtra(APPTID, residentsOrderRecordVo.apptId);
                startActivityForResult(it, NOT_PASS_CODE);//进入不同意界面
            }
        });

        btn_complete_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the add-service-record screen keyed by the appointment's execPlanId under
                // the extra "exePlanId". A successful return is handled as COMPLETE_CODE.
                Intent intent = new Intent(baseContext, AddService2Activity.class);
                intent.putExtra("exePlanId", orderDetailsVo.appointment.execPlanId);
                startActivityForResult(intent, COMPLETE_CODE);//完成服务，添加服务记录
            }
        });
    }

    /**
     * Called from the phone icon's confirm dialog. It asks for CALL_PHONE at runtime and acts only
     * when the grant arrives.
     */
    private void permissionCall() {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean hasPermission) throws Exception {
                if (hasPermission) {
                    // Closes the confirm dialog before leaving the screen.
                    dismissAlertDialog();
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call. The number comes from orderDetailsVo, which is the same
                    // appointment object createAppointment was given.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + orderDetailsVo.appointment.contact));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        showToast("未安装拨号程序");
                        anf.printStackTrace();
                    } catch (Exception e) {
                        showToast("拨号失败");
                        e.printStackTrace();
                    }
                } else {
                    // A denied permission only shows a toast; no dialer is opened.
                    showToast("获取权限失败");
                }
            }
        });
    }

    /**
     * 创建预约提交详情
     */
    private View createAppointment(final OrderDetailsAppointmentVo appointment) {
        // Inflates the appointment card, fills resident, team, package, item, dates and remark,
        // and sets full-width, wrap-height params for the wrap layout. It is the first card in
        // every state.
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_appointment, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        ImageView iv_phone = (ImageView) layout.findViewById(R.id.iv_phone); //拨打电话
        TextView tv_appointment_person = (TextView) layout.findViewById(R.id.tv_appointment_person); //居民姓名
        TextView tv_appointment_team = (TextView) layout.findViewById(R.id.tv_appointment_team); //服务团队
        TextView tv_appointment_package = (TextView) layout.findViewById(R.id.tv_appointment_package); //服务包
        TextView tv_appointment_item = (TextView) layout.findViewById(R.id.tv_appointment_item); //服务项
        TextView tv_appointment_time_service = (TextView) layout.findViewById(R.id.tv_appointment_time_service); //预约服务时间
        TextView tv_appointment_submit_time = (TextView) layout.findViewById(R.id.tv_appointment_submit_time); //预约提交时间
        TextView tv_appointment_remark = (TextView) layout.findViewById(R.id.tv_appointment_remark); //备注

        tv_appointment_person.setText(appointment.personName);
        tv_appointment_team.setText(appointment.teamName);
        tv_appointment_package.setText(appointment.packName);
        tv_appointment_item.setText(appointment.serviceName);

        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty contact stops at a toast. Otherwise a confirm dialog runs
                // permissionCall on confirm, and its cancel button has no listener.
                if (StringUtil.isEmpty(appointment.contact)) {
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCall();
                        }
                    }, null);
                }
            }
        });

        // The date text comes from the model's give* formatters, not from raw fields.
        tv_appointment_time_service.setText(appointment.giveServceDate());
        tv_appointment_submit_time.setText(appointment.giveApptDt());
        // A missing remark shows 无 instead of an empty line.
        tv_appointment_remark.setText(StringUtil.notNull(appointment.remark, "无"));

        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * 创建预约确认详情
     */
    private View createConfirm(OrderDetailsConfirmVo appointmentJoinSureappoints) {
        // Card for the confirmation step: check time, checker, service person, service method and
        // check note. The caller must pass a non-null record.
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_confirm, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(params);
        TextView tv_confrim_time = (TextView) layout.findViewById(R.id.tv_confirm_time); //预约确认时间
        TextView tv_confirm_person = (TextView) layout.findViewById(R.id.tv_confirm_person); //确认人
        TextView tv_confirm_person_service = (TextView) layout.findViewById(R.id.tv_confirm_person_service); //服务人
        TextView tv_confirm_mode = (TextView) layout.findViewById(R.id.tv_confirm_mode); //服务方式
        TextView tv_confirm_remark = (TextView) layout.findViewById(R.id.tv_confirm_remark); //备注

        tv_confrim_time.setText(appointmentJoinSureappoints.giveChkDt());
        // The one-argument notNull keeps a missing name from reaching the TextView as null. The
        // remark below instead falls back to 无.
        tv_confirm_person.setText(StringUtil.notNull(appointmentJoinSureappoints.chkUserName));
        tv_confirm_person_service.setText(appointmentJoinSureappoints.servicePersonName);
        tv_confirm_mode.setText(StringUtil.notNull(appointmentJoinSureappoints.exeWayText));
        tv_confirm_remark.setText(StringUtil.notNull(appointmentJoinSureappoints.chkInfo, "无"));

        return layout;
    }

    /**
     * 创建服务记录
     */
    private View createService(OrderDetailsServiceVo cappointmentJoinExcutteappoints) {
        // Card for the executed service: person, method, address, actual time and description. It
        // is added only in the executed state.
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_service, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(params);
        TextView tv_service_person = (TextView) layout.findViewById(R.id.tv_service_person); //服务人
        TextView tv_service_mode = (TextView) layout.findViewById(R.id.tv_service_mode); //服务方式
        TextView tv_service_address = (TextView) layout.findViewById(R.id.tv_service_address); //服务地址
        TextView tv_service_time = (TextView) layout.findViewById(R.id.tv_service_time); //服务时间
        TextView tv_service_instruction = (TextView) layout.findViewById(R.id.tv_service_instruction); //服务说明
        tv_service_time.setText(cappointmentJoinExcutteappoints.giveServceActDate());
        tv_service_person.setText(StringUtil.notNull(cappointmentJoinExcutteappoints.servicePersonName));
        tv_service_mode.setText(StringUtil.notNull(cappointmentJoinExcutteappoints.exeWayText));
        tv_service_address.setText(cappointmentJoinExcutteappoints.exeAddr);
        tv_service_instruction.setText(StringUtil.notNull(cappointmentJoinExcutteappoints.exeDesc, "无"));

        return layout;
    }

    /**
     * 取消预约
     */

    private View createCancel(String cancelName, String cancelTime, String cancelStr) {
        // Takes plain strings so the caller unpacks cancelappoints and the card has no dependency
        // on that model.
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_cancel, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(params);
        TextView tv_cancel_time = (TextView) layout.findViewById(R.id.tv_cancel_time); //预约取消时间
        TextView tv_cancel_person = (TextView) layout.findViewById(R.id.tv_cancel_person); //取消人
        TextView tv_cancel_reason = (TextView) layout.findViewById(R.id.tv_cancel_reason); //取消原因
        tv_cancel_time.setText(cancelTime);
        tv_cancel_person.setText(StringUtil.notNull(cancelName));
        tv_cancel_reason.setText(StringUtil.notNull(cancelStr, "无"));

        return layout;
    }

    /**
     * 未通过
     */
    private View createNotPass(OrderDetailsConfirmVo appointmentJoinSureappoints) {
        // Card for a rejected appointment. When no confirm record is passed, the three fields keep
        // whatever text the layout defines.
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.item_order_details_notpass, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.MATCH_PARENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(params);
        TextView tv_notpass_time = (TextView) layout.findViewById(R.id.tv_notpass_time); //未通过时间
        TextView tv_notpass_person = (TextView) layout.findViewById(R.id.tv_notpass_person); //人员
        TextView tv_notpass_reason = (TextView) layout.findViewById(R.id.tv_notpass_reason); //内容

        if (appointmentJoinSureappoints != null) {
            tv_notpass_time.setText(appointmentJoinSureappoints.giveChkDt());
            tv_notpass_person.setText(appointmentJoinSureappoints.chkUserName);
            tv_notpass_reason.setText(StringUtil.notNull(appointmentJoinSureappoints.chkInfo, "无"));
        }
        return layout;
    }


    /**
     * 请求预约记录详情数据
     */
    private void taskOrderDetails() {
        // The service id and method headers pick the server operation; the access token comes from
        // the application object.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "queryHistoryDocSerInfo");
        header.put("X-Access-Token", application.getAccessToken());

        // The request body is a one-element list holding the appointment id.
        List<Object> bodys = new ArrayList<>();
        bodys.add(residentsOrderRecordVo.apptId);

        NetClient.post(baseActivity, "*.jsonRequest", header, bodys, OrderDetailsVo.class, new NetClient.Listener<OrderDetailsVo>() {
            @Override
            public void onPrepare() {
                // Loading view is shown before the request; restoreView, showEmptyView or
                // showErrorView replaces it later.
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<OrderDetailsVo> result) {
                // A success with no data shows the empty view and leaves orderDetailsVo and the
                // cards untouched.
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        orderDetailsVo = result.data;
                        // The server's status replaces the local one, so header styling and card
                        // choice follow the backend even after an action set a guess.
                        residentsOrderRecordVo.apptStatus = orderDetailsVo.appointment.apptStatus;
                        initStateShow();

                        // Cards are added cumulatively by stage: submit; submit and confirm;
                        // submit, confirm and service record; submit and not-passed; or submit,
                        // optional confirm, and cancel.
                        if (residentsOrderRecordVo.isWaitConfirm()) { //待确认
                            // 预约提交
                            layApp.addView(createAppointment(orderDetailsVo.appointment));
                        } else if (residentsOrderRecordVo.isAlreadyConfirm()) { //待服务

                            // 预约提交
                            layApp.addView(createAppointment(orderDetailsVo.appointment));
                            // 预约确认
                            layApp.addView(createConfirm(orderDetailsVo.sureappoints));

                        } else if (residentsOrderRecordVo.isAlreadyExecute()) { //已服务

                            // 预约提交
                            layApp.addView(createAppointment(orderDetailsVo.appointment));
                            // 预约确认
                            layApp.addView(createConfirm(orderDetailsVo.sureappoints));
                            // 服务记录
                            layApp.addView(createService(orderDetailsVo.excuteeappoints));

                        } else if (residentsOrderRecordVo.isNotThrough()) { //已拒绝
                            // 预约提交
                            layApp.addView(createAppointment(orderDetailsVo.appointment));
                            // 未通过
                            layApp.addView(createNotPass(orderDetailsVo.sureappoints));
                        } else if (residentsOrderRecordVo.isAlreadyCancel()) { //已取消
                            // A cancelled appointment shows the confirm card only when a confirm
                            // record exists, which separates cancelling after confirmation from
                            // cancelling before it.
                            if (orderDetailsVo.sureappoints != null) {
                                // 预约提交
                                layApp.addView(createAppointment(orderDetailsVo.appointment));
                                // 预约确认
                                layApp.addView(createConfirm(orderDetailsVo.sureappoints));
                                // 预约取消
                                layApp.addView(createCancel(orderDetailsVo.cancelappoints.cancelUserName, orderDetailsVo.cancelappoints.giveCancelDt(), orderDetailsVo.cancelappoints.cancelInfo));
                            } else {
                                // 预约提交
                                layApp.addView(createAppointment(orderDetailsVo.appointment));
                                // 预约取消
                                layApp.addView(createCancel(orderDetailsVo.cancelappoints.cancelUserName, orderDetailsVo.cancelappoints.giveCancelDt(), orderDetailsVo.cancelappoints.cancelInfo));
                            }
                        }
                    }
                } else {
                    // A failed result shows the server's message, then reuses the failure callback
                    // so it ends on the same error view as a transport failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // Both network errors and unsuccessful results end here.
                showErrorView();
            }
        });
    }
}
