/*
 * Confirms an appointment: it shows the department, schedule, time slot and patient that arrive as
 * Intent extras, then posts a registration request built from them. onCreate reads the extras,
 * findView fills the screen, and setListener wires the visit-type control, the submit button and,
 * when build flags allow, the patient and card rows. The patient and card pickers return through
 * onActivityResult, which updates userInfoVo, curCard and cardVos; taskSubmit reads the same
 * fields. After a successful submit it opens the success screen and posts
 * AppointSubmitSuccessEvent, and appointSubmitSuccess finishes this screen when that event is
 * delivered.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：确认预约
 */
public class AppointConfirmActivity extends BaseActivity {
    @BindView(R.id.tvDept)
    TextView tvDept;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvOrg)
    TextView tvOrg;
    @BindView(R.id.tvFee)
    TextView tvFee;

    @BindView(R.id.tvAppointDate)
    TextView tvAppointDate;
    @BindView(R.id.tvAppointTime)
    TextView tvAppointTime;
    @BindView(R.id.tvAppointArea)
    TextView tvAppointArea;

    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.layPerson)
    LinearLayout layPerson;
    @BindView(R.id.tvPersonCard)
    TextView tvPersonCard;
    @BindView(R.id.layCard)
    LinearLayout layCard;

    @BindView(R.id.btnFirstVisit)
    RadioButton btnFirstVisit;
    @BindView(R.id.btnNextVisit)
    RadioButton btnNextVisit;
    @BindView(R.id.segmented)
    SegmentedGroup segmented;

    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.layPayType)
    LinearLayout layPayType;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Values sent as reviewFlag in taskSubmit. curVisit starts as VISIT_FIRST and changes only
     * through the segmented control.
     */
    private static final String VISIT_FIRST = "1";
    private static final String VISIT_NEXT = "2";
    String curVisit = VISIT_FIRST;

    /**
     * Set from Intent extras in onCreate. findView and taskSubmit use regDeptBaseVo, regplansVo
     * and appointNumVo without null checks, so the caller must supply all three. userInfoVo may be
     * absent, and the patient picker then sets it.
     */
    RegDeptBaseVo regDeptBaseVo;
    RegplansVo regplansVo;
    AppointNumVo appointNumVo;
    UserInfoVo userInfoVo;
    @BindView(R.id.tvNameStr)
    TextView tvNameStr;
    @BindView(R.id.ivNameArrow)
    ImageView ivNameArrow;
    @BindView(R.id.tvCardStr)
    TextView tvCardStr;
    @BindView(R.id.ivCardArrow)
    ImageView ivCardArrow;
    @BindView(R.id.tvPayStr)
    TextView tvPayStr;
    @BindView(R.id.ivPayArrow)
    ImageView ivPayArrow;

    /**
     * Request code for the card picker. curCard is the card that will be sent, and it stays null
     * until the card row is tapped. cardVos holds the list the picker returned and is handed back
     * to it when it opens again. The patient picker result clears both.
     */
    private static final int REQUEST_CARD = 2;
    CardVo curCard;
    ArrayList<CardVo> cardVos;

    /**
     * Request code for the patient picker, matched in onActivityResult.
     */
    private static final int REQUEST_PATINET = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_confirm);
        // Views must be bound before findView reads them, and the extras below must be read before
        // findView uses them.
        ButterKnife.bind(this);
        regDeptBaseVo = (RegDeptBaseVo) getIntent().getSerializableExtra("regDeptBaseVo");
        regplansVo = (RegplansVo) getIntent().getSerializableExtra("regplansVo");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        appointNumVo = (AppointNumVo) getIntent().getSerializableExtra("appointNumVo");
        findView();
        // setListener runs after findView, so the rows are styled before they become clickable.
        setListener();
    }

    private void setListener() {
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other id leaves curVisit unchanged.
                switch (checkedId) {
                    case R.id.btnFirstVisit:
                        curVisit = VISIT_FIRST;
                        break;
                    case R.id.btnNextVisit:
                        curVisit = VISIT_NEXT;
                        break;
                }
            }
        });
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate only checks that a patient is chosen. If none is, no request is sent.
                if (validate()) {
                    taskSubmit();
                }
            }
        });
        // The patient row is clickable only when this flag is on. Otherwise findView shows it in
        // grey with no arrow.
        if (BuildConfigUtil.isAppointChangePatient) {
            EffectUtil.addClickEffect(layPerson);
            layPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, AppointChangePatientActivity2.class);
                    startActivityForResult(intent, REQUEST_PATINET);
                }
            });
        }
        if (BuildConfigUtil.isAppointChangeCard) {
            EffectUtil.addClickEffect(layCard);
            layCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no patient, the card picker would have no one to list cards for, so it
                    // does not open.
                    if (userInfoVo == null) {
                        showToast("请先选择就诊人");
                        return;
                    } else {
                        // On the first open, a CardVo is built from the patient's certificate so
                        // the picker has a current card. If the certificate is null, curCard stays
                        // null and the picker is not opened.
                        if (curCard == null) {
                            CertificateVo certificateVo = userInfoVo.certificate;
                            if (certificateVo != null) {
                                curCard = new CardVo();
                                curCard.cardType = certificateVo.certificateType;
                                curCard.cardTypeText = certificateVo.certificateTypeText;
                                curCard.cardNo = certificateVo.certificateNo;
                            }
                        }
                        if (curCard == null) {
                            showToast("该用户没有证件卡");
                            return;
                        }
                    }
                    Intent intent = new Intent(baseContext, AppointChangeCardActivity.class);
                    intent.putExtra("userInfo", userInfoVo);
                    intent.putExtra("curCard", curCard);
                    // Passes the department's orgId along with any list cached from an earlier
                    // pick, which may be null.
                    intent.putExtra("curOrgId", regDeptBaseVo.orgId);
                    intent.putExtra("dataList", cardVos);
                    startActivityForResult(intent, REQUEST_CARD);
                }
            });
        }

    }

    private boolean validate() {
        if (userInfoVo == null) {
            showToast("请先选择就诊人");
            return false;
        }
        return true;
    }

    /**
     * Sends one registration request. The headers name the service, the method and the user's
     * access token, and the body is a list holding a single map. For example, a follow-up visit on
     * a plan without a doctor sends reviewFlag "2" and no doctorId key.
     */
    private void taskSubmit() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registrationService");
        header.put("X-Service-Method", "doRegistrationSync");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Map> datalist = new ArrayList<>();
        ArrayMap requestMap = new ArrayMap();
        requestMap.put("mpiId", userInfoVo.mpiId);
        requestMap.put("source", "22");
        // Card fields are added only when card changing is enabled, a card is chosen and
        // curCard.isValidate() passes. In any other case the request carries no cardType, cardNo
        // or domain.
        if (BuildConfigUtil.isAppointChangeCard && curCard != null) {
            if (curCard.isValidate()) {
                requestMap.put("cardType", curCard.cardType);
                requestMap.put("cardNo", curCard.cardNo);
                requestMap.put("domain", curCard.source);
            }
        }
        requestMap.put("orgId", regDeptBaseVo.orgId);
        requestMap.put("regDeptId", regDeptBaseVo.regDeptId);
        // doctorId is left out when it is null or empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(regDeptBaseVo.doctorId)) {
            requestMap.put("doctorId", regDeptBaseVo.doctorId);
        }
        requestMap.put("seqId", regplansVo.seqId);
        // workDate is sent as text in yyyy-MM-dd form.
        requestMap.put("workDate", DateUtil.getDateTime("yyyy-MM-dd", regplansVo.workDate));
        requestMap.put("planTime", regplansVo.planTime);
        requestMap.put("timeId", appointNumVo.timeId);
        requestMap.put("startTime", appointNumVo.startTime);
        requestMap.put("endTime", appointNumVo.endTime);
        requestMap.put("reviewFlag", curVisit);

        datalist.add(requestMap);
        // onPrepare shows a loading dialog, and every outcome below dismisses it.
        NetClient.post(baseActivity, "*.jsonRequest", header, datalist, NullModel.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                // Passes the full context, including a possibly null card, to the success screen,
                // then posts the event that appointSubmitSuccess reacts to.
                if (result.isSuccess()) {
                    Intent intent = new Intent(baseContext, AppointSubmitSuccessActivity.class);
                    intent.putExtra("appointNumVo", appointNumVo);
                    intent.putExtra("regplansVo", regplansVo);
                    intent.putExtra("userInfo", userInfoVo);
                    intent.putExtra("regDeptBaseVo", regDeptBaseVo);
                    intent.putExtra("cardVo", curCard);
                    startActivity(intent);
                    EventBus.getDefault().post(new AppointSubmitSuccessEvent());
                } else {
                    showToast(result.getToast());
                    // A rejected request reuses onFaile only to close the loading dialog, after
                    // showing the server's message.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or results without data go straight to the superclass and leave all
        // state unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == REQUEST_PATINET) {
            UserInfoVo curUserInfo = (UserInfoVo) data.getSerializableExtra("userInfo");
            // The patient is replaced only when none was set or the mpiId differs. Picking the
            // same patient again keeps the current card. A new patient drops curCard and cardVos,
            // because they belonged to the old one.
            if (userInfoVo == null || !TextUtils.equals(userInfoVo.mpiId, curUserInfo.mpiId)) {
                userInfoVo = curUserInfo;
                curCard = null;
                cardVos = null;
                tvPersonName.setText(CommonUtil.getUserName(userInfoVo.personName));
                tvPersonCard.setText(StringUtil.getCardStr(userInfoVo.getCardShowStr()));
            }
        } else if (requestCode == REQUEST_CARD) {
            // The returned list is cached even when the chosen card is unchanged.
            cardVos = (ArrayList<CardVo>) data.getSerializableExtra("dataList");
            CardVo curCard = (CardVo) data.getSerializableExtra("curCard");
            // The row text is rewritten only when the returned card differs from the current one
            // by equals.
            if (!this.curCard.equals(curCard)) {
                this.curCard = curCard;
                tvPersonCard.setText(StringUtil.getCardStr(this.curCard.getShowStr()));
            }
        }

        // Unlike the early return above, this point is reached only after a handled result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("确认预约");
        // Back arrow calling back(). getText returns null because only the drawable is shown.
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

        // Text-only action, since getDrawable returns 0. It opens the bundled rules page in
        // WebActivity.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/rule/appointment.html");
                intent.putExtra("title", "预约规则");
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "预约规则";
            }
        });
        // Tints the visit-type control with the action bar colour.
        segmented.setTintColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        tvDept.setText(regDeptBaseVo.getName());
        tvInfo.setText(regDeptBaseVo.getInfo());
        tvOrg.setText(StringUtil.notNull(regDeptBaseVo.orgFullName));
        tvFee.setText(regplansVo.getFeeStr());
        tvAppointDate.setText(regplansVo.getWorkDateStr());
        tvAppointTime.setText(appointNumVo.getName());
        tvAppointArea.setText(StringUtil.notNull(regplansVo.address));

        // The patient rows stay at their layout defaults when no patient was passed in.
        if (userInfoVo != null) {
            tvPersonName.setText(CommonUtil.getUserName(userInfoVo.personName));
            tvPersonCard.setText(StringUtil.getCardStr(userInfoVo.getCardShowStr()));
        }

        // Each build flag that enables a picker shows its row in black with an arrow. When a flag
        // is off, the row is grey and the arrow is INVISIBLE, so it still takes up its space.
        if (BuildConfigUtil.isAppointChangePatient) {
            tvNameStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivNameArrow.setVisibility(View.VISIBLE);
        } else {
            tvNameStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivNameArrow.setVisibility(View.INVISIBLE);
        }

        if (BuildConfigUtil.isAppointChangeCard) {
            tvCardStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivCardArrow.setVisibility(View.VISIBLE);
        } else {
            tvCardStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivCardArrow.setVisibility(View.INVISIBLE);
        }

        if (BuildConfigUtil.isAppointChangePay) {
            tvPayStr.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            ivPayArrow.setVisibility(View.VISIBLE);
        } else {
            tvPayStr.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
            ivPayArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the main thread when an AppointSubmitSuccessEvent is delivered, and closes this
     * confirmation screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }
}
