/*
 * Shows the confirmation page after an appointment is submitted. It fills labels from the
 * department, schedule, time-slot, user and optional card objects passed as Intent extras. The
 * action bar offers back and a "历史预约" action that opens the appointment history and closes this
 * page.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class AppointSubmitSuccessActivity extends BaseActivity {
    RegDeptBaseVo regDeptBaseVo;
    RegplansVo regplansVo;
    AppointNumVo appointNumVo;
    UserInfoVo userInfoVo;
    /**
     * Optional; when it is absent the user's own card is shown.
     */
    CardVo cardVo;

    @BindView(R.id.tvDept)
    TextView tvDept;
    @BindView(R.id.tvOrg)
    TextView tvOrg;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAppointDate)
    TextView tvAppointDate;
    @BindView(R.id.tvAppointTime)
    TextView tvAppointTime;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.tvPersonCard)
    TextView tvPersonCard;
    @BindView(R.id.tvAppointArea)
    TextView tvAppointArea;
    @BindView(R.id.tvPayType)
    TextView tvPayType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_submit_success);
        // Binding must come before findView, which writes into the bound TextViews.
        ButterKnife.bind(this);
        // All of these except cardVo are dereferenced unconditionally in findView, so a missing
        // extra crashes the page.
        regDeptBaseVo = (RegDeptBaseVo) getIntent().getSerializableExtra("regDeptBaseVo");
        regplansVo = (RegplansVo) getIntent().getSerializableExtra("regplansVo");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        appointNumVo = (AppointNumVo) getIntent().getSerializableExtra("appointNumVo");
        cardVo = (CardVo) getIntent().getSerializableExtra("cardVo");
        findView();
        setListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约挂号");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, AppointHistroyActivity.class);
                startActivity(intent);
                // Finishing here keeps this confirmation page from reappearing when the user goes
                // back from the history list.
                finish();
            }

            @Override
            public int getDrawable() {
                // Zero means no icon, so the action is drawn from the text returned below.
                return 0;
            }

            @Override
            public String getText() {
                return "历史预约";
            }
        });
        // The department and doctor names are joined with two spaces into one line.
        tvDept.setText(StringUtil.notNull(regDeptBaseVo.regDeptName) + "  " + StringUtil.notNull(regDeptBaseVo.doctorName));
        tvOrg.setText(StringUtil.notNull(regDeptBaseVo.orgFullName));
        tvFee.setText(regplansVo.getFeeStr());
        tvAppointDate.setText(regplansVo.getWorkDateStr());
        tvAppointTime.setText(appointNumVo.getName());
        tvAppointArea.setText(StringUtil.notNull(regplansVo.address));
        tvPersonName.setText(CommonUtil.getUserName(userInfoVo.personName));
        // The card shown is the one selected for the booking if one was passed in, otherwise the
        // user's default card text.
        if (cardVo == null) {
            tvPersonCard.setText(StringUtil.getCardStr(userInfoVo.getCardShowStr()));
        } else {
            tvPersonCard.setText(StringUtil.getCardStr(cardVo.getShowStr()));
        }
    }

    private void setListener() {

    }
}
