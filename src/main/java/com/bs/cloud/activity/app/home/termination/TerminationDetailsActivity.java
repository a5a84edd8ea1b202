/*
 * Shows one resident's request to end a signed service agreement and lets the doctor approve or
 * reject it. onCreate reads the PatientVo extra, binds the views, wires the listeners, then
 * requests the detail record by signId. On a successful, non-empty answer the record is stored and
 * initData fills the screen, choosing which panels show from signState. The isAgree flag is shared
 * by the two toggle buttons, the remark hint and taskSub. taskSub posts the audit decision with
 * the remark, the signId and teamId taken from the loaded record, then broadcasts
 * TerminationConfirmEvent and leaves the screen.
 */
package com.bs.cloud.activity.app.home.termination;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.PackageDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.event.TerminationConfirmEvent;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.termination.TerminationDetailVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on members inherited from BaseFrameActivity that are used but not declared here, such as
 * actionBar, baseContext, application, rxPermissions, and the dialog, toast and loading-view
 * helpers.
 */
public class TerminationDetailsActivity extends BaseFrameActivity {

    /**
     * Passed in under the intent key "item". Only its signId is used here, as the single parameter
     * of the detail request.
     */
    PatientVo patientVo;
    /**
     * Stays null until the detail request succeeds with non-empty data. Both initData and taskSub
     * read it, so the audit submission depends on the detail having loaded first.
     */
    private TerminationDetailVo terminationDetailVo;

    /**
     * Cancellation panel. Only the confirmed-cancel branch of initData makes it visible.
     */
    private LinearLayout llCancel;
    private TextView tvCancelPerson;
    private TextView tvCancelTime;


    /**
     * The order matters. getIntentData must run before taskData, which reads patientVo.signId.
     * findView must run before initListener, because the listeners attach to the views it looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termination_details);
        getIntentData();
        findView();
        initListener();
        taskData();
    }

    private void getIntentData() {
        patientVo = (PatientVo) getIntent().getSerializableExtra("item");
    }

    private LinearLineWrapLayout layService;
    private LinearLineWrapLayout layReason;
    private ImageView iv_phone, iv_star_left, iv_star_right;
    private TextView tv_name, tv_age, tv_sex, tv_address, tv_phone, tv_agree, tv_disagree, tv_confirm, tv_inputNum,
            tv_team_name, tv_signUpCycle, tv_applyTime, tv_confirmPerson, tv_confirmTime, tv_title_state, tv_remark;
    private EditText et_remark;
    private SimpleDraweeView iv_avatar;
    private RelativeLayout rl_titile_color;

    /**
     * Besides binding views, it applies the initial toggle style, because showAgreeTextView
     * touches et_remark, tv_agree and tv_disagree and needs them to be found first.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("解约详情");
        // The back action draws only the back icon, since getText returns null, and it routes the
        // tap to the inherited back().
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

        ll_audit = (LinearLayout) findViewById(R.id.ll_audit);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        tvCancelPerson = (TextView) findViewById(R.id.tvCancelPerson);
        tvCancelTime = (TextView) findViewById(R.id.tvCancelTime);

        layService = (LinearLineWrapLayout) findViewById(R.id.layService);
        layReason = (LinearLineWrapLayout) findViewById(R.id.layReason);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_star_left = (ImageView) findViewById(R.id.iv_star_left);
        iv_star_right = (ImageView) findViewById(R.id.iv_star_right);
        rl_titile_color = (RelativeLayout) findViewById(R.id.rl_titile_color);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_signUpCycle = (TextView) findViewById(R.id.tv_signUpCycle);
        tv_applyTime = (TextView) findViewById(R.id.tv_applyTime);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        tv_inputNum = (TextView) findViewById(R.id.tv_inputNum);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirmPerson = (TextView) findViewById(R.id.tv_confirmPerson);
        tv_confirmTime = (TextView) findViewById(R.id.tv_confirmTime);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_title_state = (TextView) findViewById(R.id.tv_title_state);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        showAgreeTextView();
    }

    /**
     * Starts as true, so the screen opens in the agree state. The same flag picks the toggle
     * styling and hint, the signState value sent, and whether a remark is required on submit.
     */
    private boolean isAgree = true;

    /**
     * Swaps the text colour and background of the two segment buttons so that the selected one is
     * filled. The hint marks the remark as optional when agreeing and required when disagreeing,
     * which matches the check in taskSub.
     */
    private void showAgreeTextView() {
        if (isAgree) {
            et_remark.setHint("选填项，请输入同意解约的理由");
            tv_agree.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
            tv_agree.setBackgroundResource(R.drawable.bule_small_round_left_n);
            tv_disagree.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            tv_disagree.setBackgroundResource(R.drawable.bule_line_white_small_round_right_n);
        } else {
            et_remark.setHint("必填项，请输入不同意解约的理由");
            tv_disagree.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
            tv_disagree.setBackgroundResource(R.drawable.bule_small_round_right_n);
            tv_agree.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            tv_agree.setBackgroundResource(R.drawable.bule_line_white_small_round_left_n);
        }

    }

    private void initListener() {
        // The toggles only change the flag and the styling. Nothing is sent until tv_confirm is
        // tapped.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAgree = true;
                showAgreeTextView();
            }
        });
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAgree = false;
                showAgreeTextView();
            }
        });
        // Checks the number shown in tv_phone after trimming. An empty number only produces a
        // toast. Otherwise a confirmation dialog appears, and its positive button leads to
        // permissionCall.
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(tv_phone.getText().toString().trim())) {
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionCall();
                        }
                    }, null);
                }
            }
        });

        // Adds the emoji filter as one TextWatcher on the remark field, alongside the character
        // counter below.
        et_remark.addTextChangedListener(new FilterEmoji(et_remark, baseContext));
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the whole current text. After typing 12 characters the label reads
                // "(12/200)". This watcher only displays the count and does not limit the length
                // itself.
                tv_inputNum.setText("(" + editable.toString().length() + "/200)");
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskSub();

            }
        });
    }

    /**
     * Asks for CALL_PHONE through rxPermissions. When it is granted, the dialog is closed and an
     * ACTION_DIAL intent with a "tel:" URI opens the dialer with the number filled in, without
     * placing the call. When it is denied, only a toast is shown.
     */
    private void permissionCall() {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tv_phone.getText().toString().trim()));
                            // ActivityNotFoundException is caught first because it is the narrower
                            // type. Listing the general Exception catch before it would not
                            // compile.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showToast("未安装拨号程序");
                                e.printStackTrace();
                            } catch (Exception e) {
                                showToast("拨号失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * Does nothing on a null or empty list, which leaves any existing chips in place. Otherwise it
     * clears the layout and adds one chip per package. Tapping a chip opens PackageDetailActivity
     * with that package under the key "packageVo".
     */
    private void addPackageView(LinearLineWrapLayout layout, ArrayList<ServicePackageVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        layout.removeAllViews();
        // The loop variable is final so that each click listener captures its own package.
        for (final ServicePackageVo vo : list) {
            TextView inflate = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setBackgroundResource(R.drawable.service_package_big_round_rect_ee);
            inflate.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            inflate.setTextSize(12);
            // Each chip gets a 15dp left margin, 5dp top and bottom margins and no right margin,
            // so the chips wrap with spacing between them.
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", vo);
                    startActivity(intent);
                }
            });
            inflate.setLayoutParams(layoutParams);
            inflate.setText(vo.spPackName);
            layout.addView(inflate);
        }
    }

    /**
     * Unlike addPackageView, it does not clear the layout first, so every call appends rows. A
     * null array is skipped, and each remark becomes a full-width row.
     */
    private void addRemarkView(LinearLineWrapLayout layout, String[] remarks) {
        if (remarks == null) {
            return;
        }
        for (String remark : remarks) {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(baseContext).inflate(R.layout.inflater_termination_remark, null);
            TextView tv_remark = (TextView) inflate.findViewById(R.id.tv_remark);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_remark.setText(remark);
            inflate.setLayoutParams(layoutParams);
            layout.addView(inflate);
        }
    }

    /**
     * Posts to the service endpoint named by the X-Service-Id and X-Service-Method headers,
     * authenticated with the current access token. The body is a list holding only the signId as
     * an Integer.
     */
    private void taskData() {
        String url = "*.jsonRequest";
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.terminateSignService");
        headMap.put("X-Service-Method", "terminateSignDetail");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> paramList = new ArrayList<>();
        paramList.add(Integer.valueOf(patientVo.signId));
        NetClient.post(baseActivity, url, headMap, paramList, TerminationDetailVo.class, new NetClient.Listener<TerminationDetailVo>() {
            @Override
            public void onPrepare() {
                // Shows the full-screen loading view. On success with data, restoreView replaces
                // it.
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<TerminationDetailVo> data) {
                // A successful answer with empty data changes neither the stored record nor the
                // views.
                if (data.isSuccess()) {
                    if (!data.isEmpty()) {
                        restoreView();
                        terminationDetailVo = data.data;
                        initData();
                    }
                } else {
                    showToast(data.getToast());
                    // Reuses the failure callback so that a server-side error gets the same
                    // cleanup as a network error.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fills the resident and agreement fields, the avatar, the package chips, the reason rows and
     * the audit info, then sets the panels for the current signState. When signState matches none
     * of the four checks, each panel keeps the visibility it has in the layout.
     */
    private void initData() {
        tv_name.setText(terminationDetailVo.personName);
        tv_age.setText(terminationDetailVo.getAge() + "岁");
        tv_sex.setText(terminationDetailVo.getSexValue());
        tv_address.setText(terminationDetailVo.getAddress());
        tv_phone.setText(terminationDetailVo.tel);
        tv_team_name.setText(StringUtil.notNull(terminationDetailVo.teamName));
        tv_signUpCycle.setText(terminationDetailVo.getCycle());
        tv_applyTime.setText(terminationDetailVo.getApplyOperTime());


        // Builds the avatar URL from the image host and personHeader, then sizes it to the avatar
        // view's layout width. avatar_none is passed as the fallback drawable.
        String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, terminationDetailVo.personHeader);
        ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(url, iv_avatar.getLayoutParams().width), R.drawable.avatar_none);
        addPackageView(layService, (ArrayList<ServicePackageVo>) terminationDetailVo.packages);
        addRemarkView(layReason, terminationDetailVo.getApplyOperInfoArray());
        tv_confirmPerson.setText(terminationDetailVo.auditOperPersonName);
        tv_confirmTime.setText(terminationDetailVo.getAuditOperTime());
        // Passes "无" as the fallback text for the audit note.
        tv_remark.setText(StringUtil.notNull(terminationDetailVo.auditOperInfo, "无"));

        // Pending state: only the audit panel with the toggles and the remark field is shown. The
        // status banner, the message panel and the cancel panel are hidden.
        if (SignDocStateUtil.isUnsignWait(terminationDetailVo.signState)) {
            ll_audit.setVisibility(View.VISIBLE);
            rl_titile_color.setVisibility(View.GONE);
            ll_message.setVisibility(View.GONE);
            llCancel.setVisibility(View.GONE);

        } else if (SignDocStateUtil.isUnsignNotPass(terminationDetailVo.signState)) {
            ll_audit.setVisibility(View.GONE);
            rl_titile_color.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.VISIBLE);
            llCancel.setVisibility(View.GONE);
            tv_title_state.setText("解约未通过");
            tv_title_state.setTextColor(0xFFDF6A6A);
            rl_titile_color.setBackgroundColor(0xFFFFD3D3);
            iv_star_left.setImageResource(R.drawable.star_red);
            iv_star_right.setImageResource(R.drawable.star_red);
        } else if (SignDocStateUtil.isUnsignRefuse(terminationDetailVo.signState)) {

            ll_audit.setVisibility(View.GONE);
            rl_titile_color.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.VISIBLE);
            llCancel.setVisibility(View.GONE);
            tv_title_state.setText("已解约");
            tv_title_state.setTextColor(0xFFF68A3B);
            rl_titile_color.setBackgroundColor(0xFFFFEBD3);
            iv_star_left.setImageResource(R.drawable.star_yellow);
            iv_star_right.setImageResource(R.drawable.star_yellow);
        } else if (SignDocStateUtil.isUnsignConfirmed(terminationDetailVo.signState)) {

            ll_audit.setVisibility(View.GONE);
            rl_titile_color.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.GONE);
            tv_title_state.setText("已取消");
            llCancel.setVisibility(View.VISIBLE);
            tvCancelPerson.setText(terminationDetailVo.cancelOperPersonName);
            tvCancelTime.setText(terminationDetailVo.getCancelOperTime());
            tv_title_state.setTextColor(0xFFF68A3B);
            rl_titile_color.setBackgroundColor(0xFFFFEBD3);
            iv_star_left.setImageResource(R.drawable.star_yellow);
            iv_star_right.setImageResource(R.drawable.star_yellow);


        }

    }

    /**
     * 待确认界面的控件
     */
    private LinearLayout ll_audit;
    /**
     * 除了待确认以外的界面的控件
     */
    private LinearLayout ll_message;

    /**
     * Builds a single map parameter. Agreeing sends signState "33" with an optional remark.
     * Disagreeing sends "34" and requires a remark. signId and teamId come from the loaded
     * terminationDetailVo.
     */
    private void taskSub() {
        String url = "*.jsonRequest";
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.terminateSignService");
        headMap.put("X-Service-Method", "terminateSignAuditByDoctor");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> paramList = new ArrayList<>();
        Map<String, Object> paramMap = new ArrayMap<>();
        // The input is trimmed, so a remark made only of spaces counts as empty when disagreeing.
        String input = et_remark.getText().toString().trim();
        if (isAgree) {
            paramMap.put("operInfo", input);
            paramMap.put("signState", "33");
        } else {
            // An empty remark shows a toast and returns before any request is built or sent.
            if ("".equals(input)) {
                showToast("必填项，请输入不同意解约的理由");
                return;
            }
            paramMap.put("operInfo", input);
            paramMap.put("signState", "34");
        }
        paramMap.put("signId", terminationDetailVo.signId);
        paramMap.put("teamId", terminationDetailVo.teamId);
        paramList.add(paramMap);
        // The response is typed as Integer, but only its success and non-empty flags are checked.
        NetClient.post(baseActivity, url, headMap, paramList, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> data) {
                // Dismisses the loading dialog first, so it closes on every server answer whatever
                // its outcome.
                dismissLoadingDialog();
                if (data.isSuccess()) {
                    if (!data.isEmpty()) {
                        showToast("已完成解约确认");
                        // The event is posted before back(), so any EventBus subscriber to
                        // TerminationConfirmEvent is told while this screen closes.
                        EventBus.getDefault().post(new TerminationConfirmEvent());
                        back();
                    }
                } else {
                    showToast(data.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Left empty, so the inherited refresh hook does nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Always reports the screen as not empty to the base class.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
