/*
 * Lets the user review and edit one resident's sign-up details (name, certificate, gender,
 * birthday, phone, family relation), starting from the "userInfo" extra. That extra is wrapped in
 * a SignPersonVo unless it already is one. onCreate binds the views and fills them from the
 * person, deriving gender and birth date from the certificate number when they are missing. It
 * then wires the listeners and sets up the action bar and bottom button depending on whether
 * SignData already contains this person. The relation row depends on the sign mode, which is
 * fetched from the server only when SignData has none yet. validate copies the form into
 * signPerson before SignData.addUser or delUser, and each path then opens
 * SignValidateMultiActivity and finishes this screen.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.TimeSelectionUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class SignPersonInfoActivity extends BaseFrameActivity {

    /**
     * Request codes that onActivityResult uses to tell the gender pick from the relation pick,
     * both served by DicActivity.
     */
    private static final int REQUEST_GENDER = 1;
    private static final int REQUEST_RELATION = 2;
    private EditText etName;
    private TextView etIdcard;
    private TextView tvGender;
    private TextView tvCertificateType;
    private LinearLayout layGender;
    private TextView tvBirthday;
    private LinearLayout layBirthday;
    private EditText etPhone;
    private TextView tvRelation;
    private LinearLayout layRelation;
    private TextView tvOk;
    private NestedScrollView scrollView;
    //业务
    SignPersonVo signPerson;
    /**
     * The chosen relation item; null until picked or restored from data.relation in family mode,
     * and validate refuses to pass in family mode while it is null.
     */
    ChoiceItem relationResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residents_sign_person_info);
        UserInfoVo user = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // An extra that is already a SignPersonVo is edited in place, so the SignData.contains
        // checks below test that same object; plain user info is wrapped in a new SignPersonVo
        // instead.
        if (user instanceof SignPersonVo) {
            signPerson = (SignPersonVo) user;
        } else {
            signPerson = new SignPersonVo(user);
        }
        // Order matters: findView binds the views and action bar that setViewData, setListener and
        // setView all use.
        findView();
        setViewData(signPerson);
        setListener();
        setView(signPerson);
        // A known sign mode updates the relation row at once; otherwise taskGetData fetches the
        // mode and updates the row when it returns.
        if (SignData.hasSignMode())
            setRelationView();
        else
            taskGetData();
    }

    /**
     * A person already in SignData gets a Save action and a Delete button, with Delete hidden when
     * this is the only person in the list; a new person gets a Next button instead.
     */
    private void setView(SignPersonVo signPerson) {
        if (SignData.contains(signPerson)) {
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public String getText() {
                    return "保存";
                }

                @Override
                public void performAction(View view) {
                    if (validate()) {
                        SignPersonVo self = null;
                        if (relationResult != null) {
                            signPerson.relation = relationResult.index;
                            // Only one person may hold the self or spouse role: if another stored
                            // person already holds it, that person's relation is cleared. For
                            // example, marking B as self while A was self sets A's relation to
                            // null.
                            if (signPerson.isSelf()) {
                                self = SignData.getSelf();
                                //判断本人关系是否需要修改
                                if (self != null && self.isSelf() && !self.equals(signPerson)) {
                                    self.relation = null;
                                }
                            } else if (signPerson.isSpouse()) {
                                self = SignData.getSpouse();
                                //判断配偶关系是否需要修改
                                if (self != null && self.isSpouse() && !self.equals(signPerson)) {
                                    self.relation = null;
                                }
                            }
                        }
                        SignData.addUser(signPerson);
                        Intent intent = new Intent(baseContext, SignValidateMultiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            // Hiding Delete when the list has exactly one entry means this screen can never empty
            // the list.
            if (SignData.getUserList().size() != 1) {
                tvOk.setBackgroundResource(R.drawable.red_small_round_rect_n);
                tvOk.setText("删除");
            } else tvOk.setVisibility(View.GONE);
        } else {
            tvOk.setBackgroundResource(R.drawable.bule_small_round_rect_n);
            tvOk.setText("下一步");
        }
    }

    /**
     * 获取签约模式
     */
    private void taskGetData() {
        // The headers pick the service and method on the generic jsonRequest endpoint; the body is
        // an empty list and the result is read as an Integer.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignModelType");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList param = new ArrayList();
        NetClient.post(baseActivity, "*.jsonRequest", header, param, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                // Non-empty data stores the mode and updates the relation row; empty data shows
                // the error view; a failed result shows the server message and then the error view
                // through onFaile.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        SignData.setSignMode(result.data);
                        setRelationView();
                    } else {
                        showErrorView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }

    private void setRelationView() {
        // The relation row is shown only in family mode.
        layRelation.setVisibility(SignData.isFamilyMode() ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button has the same two roles set up in setView: delete after a
                // confirm dialog for a stored person, or validate and add for a new one.
                if (SignData.contains(signPerson)) {
                    //删除已添加的人员
                    showDialog("", "确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SignData.delUser(signPerson);
                            Intent intent = new Intent(baseContext, SignValidateMultiActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {//下一步，添加新人员
                    if (validate()) {
                        SignData.addUser(signPerson);
                        Intent intent = new Intent(baseContext, SignValidateMultiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        EffectUtil.addClickEffect(layGender);
        layGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                // The current sex is preselected in the picker through ModelCache.getSexItem.
                intent.putExtra("result", ModelCache.getInstance().getSexItem(signPerson.sex));
                startActivityForResult(intent, REQUEST_GENDER);
            }
        });

        EffectUtil.addClickEffect(layBirthday);
        layBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into tvBirthday, and validate later reads it
                // from there.
                TimeSelectionUtils.showDatePicker(baseContext, tvBirthday, System.currentTimeMillis(),null);
            }
        });

        EffectUtil.addClickEffect(layRelation);
        layRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "关系选择");
                intent.putExtra("dataList", ModelCache.getInstance().getFamilyRelationList());
                intent.putExtra("result", relationResult);
                startActivityForResult(intent, REQUEST_RELATION);
            }
        });

        // Touching the scroll area moves focus onto the scroll view and hides the keyboard;
        // returning false lets the touch still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Checks the fields in screen order, stops at the first missing one with a toast, and writes
     * each passed field into signPerson as it goes, so a failed check can leave the earlier fields
     * already updated. The certificate number is only checked, and sex is set elsewhere.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("姓名不能为空");
            return false;
        }
        signPerson.personName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(etIdcard.getText())) {
            showToast("数据有误");
            return false;
        }
        if (TextUtils.isEmpty(tvGender.getText())) {
            showToast("请先选择性别");
            return false;
        }
        if (TextUtils.isEmpty(tvBirthday.getText())) {
            showToast("请先选择出生日期");
            return false;
        }
        signPerson.dob = tvBirthday.getText().toString();
        // Age is recomputed from the dob string each time validation passes this point.
        signPerson.age = DateUtil.getAge(signPerson.dob);
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请先输入手机号码");
            return false;
        }
        signPerson.phoneNo = etPhone.getText().toString().trim();
        if (SignData.isFamilyMode() && relationResult == null) {
            showToast("请先选择家庭关系");
            return false;
        }
        // The relation is copied into signPerson only in family mode.
        if (SignData.isFamilyMode())//设置家庭关系
            signPerson.relation = relationResult.index;
        return true;
    }

    /**
     * Sets the title and back action, the pull-refresh frame, then the view bindings used by every
     * other method.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("居民信息");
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
        initPtrFrameLayout();
        initView();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.etName);
        etIdcard = (TextView) findViewById(R.id.etIdcard);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        layGender = (LinearLayout) findViewById(R.id.layGender);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        layBirthday = (LinearLayout) findViewById(R.id.layBirthday);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvRelation = (TextView) findViewById(R.id.tvRelation);
        layRelation = (LinearLayout) findViewById(R.id.layRelation);
        tvOk = (TextView) findViewById(R.id.tvOk);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_GENDER:
                    ChoiceItem result = (ChoiceItem) data.getSerializableExtra("result");
                    tvGender.setText(result.itemName);
                    signPerson.sex = result.index;
                    break;
                case REQUEST_RELATION:
                    // Kept only in relationResult here; validate or the save action copies its
                    // index into signPerson.
                    relationResult = (ChoiceItem) data.getSerializableExtra("result");
                    tvRelation.setText(relationResult.itemName);
                    break;
            }
        }
    }

    /**
     * Null data is ignored. When sex is empty it is derived from the certificate number, applied
     * only if IDCard.getChoiceSex returns a value above 0; otherwise the field stays empty and
     * validate asks the user to pick. Birthday is derived the same way, with format called before
     * display.
     */
    public void setViewData(SignPersonVo data) {
        if (data == null) return;
        etName.setText(StringUtil.notNull(data.personName));
        tvCertificateType.setText(data.getCerTypeStr());
        etIdcard.setText(data.getCerNo());
        if (TextUtils.isEmpty(data.sex)) {
            int gender = IDCard.getChoiceSex(data.getCerNo());
            if (gender > 0) {
                data.sex = String.valueOf(gender);
                tvGender.setText(data.getSexValue());
            }
        } else tvGender.setText(data.getSexValue());
        if (TextUtils.isEmpty(data.dob)) {
            String dob = IDCard.getBirthDay(data.getCerNo());
            if (!TextUtils.isEmpty(dob)) {
                data.dob = dob;
                data.format();
                tvBirthday.setText(data.dob);
            }
        } else {
            data.format();
            tvBirthday.setText(data.dob);
        }
        etPhone.setText(StringUtil.notNull(data.phoneNo));
        // The relation is restored only in family mode and only when data.relation is set; an
        // unknown code leaves relationResult null.
        if (SignData.isFamilyMode() && !TextUtils.isEmpty(data.relation)) {
            relationResult = ModelCache.getInstance().getRelationItem(data.relation);
            if (relationResult != null)
                tvRelation.setText(relationResult.itemName);
        }
    }

    /**
     * The pull-refresh callback does nothing, and isEmpty always reports content present.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

}
