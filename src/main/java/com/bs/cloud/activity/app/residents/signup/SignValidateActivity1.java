/*
 * Collects a resident's signing details, pre-filled from the UserInfoVo passed in as "userInfo",
 * and hands them on to SignValidateActivity2. The gender, team, address and package choices each
 * open a picker activity, and onActivityResult stores the picked value in the shared fields
 * userDetailVo, genderResult, teamVo and packageList. A team must be picked before packages can
 * be, and picking a new team clears the package list. On submit, validate() gates a server query
 * that takes the team's orgId and returns an integer flag. getParams and getProtocolParam then
 * build the payloads for the next screen from those fields. The activity finishes when a
 * SignDocSuccessEvent arrives on the main thread.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.PackageDetailActivity;
import com.bs.cloud.activity.app.home.confirmsign.PackageListActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.TimeSelectionUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约资料填写
 * 查询三个一是否开通(getOrgServiceOpenByCode)后进入下一步
 */

@Deprecated
public class SignValidateActivity1 extends BaseActivity {
    /**
     * View references are bound in findView, so they are null until onCreate has called it.
     */
    TextView tvSubmit;

    EditText etName;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvGender;
    LinearLayout layGender;
    LinearLayout layBirthday;
    TextView tvBirthday;
    EditText etPhone;
    TextView tvAddress;
    LinearLayout layAddress;

    TextView tvDoc;
    LinearLayout layDoc;
    TextView tvPackage;
    LinearLayout layPackage;

    LinearLineWrapLayout lineSingle;
    LinearLayout laySingle;

    TextView tvOrg;
    LinearLayout layOrg;
    TextView tvPeriod;
    LinearLayout layPeriod;

    EditText etPersonName;
    EditText etPersonPhone;

    View scrollView;

    /**
     * Each request code tells onActivityResult which picker returned, so each must differ from the
     * others.
     */
    private static final int REQUEST_GENDER = 1;//选择性别
    private static final int REQUEST_TEAM = 2;//选择团队医生
    private static final int REQUEST_SINGLE = 3;//选择服务包
    private static final int REQUEST_ADDRESS = 5;//选择地址

    /**
     * Comes from the "userInfo" extra; the address picker writes its result back into this object,
     * and both payload builders read from it later.
     */
    UserInfoVo userDetailVo;
    ChoiceItem genderResult;//选择的性别
    TeamVo teamVo;//选择的团队

    /**
     * Stays null until packages are picked, and is reset to null whenever a different team is
     * chosen.
     */
    ArrayList<ServicePackageVo> packageList;//选择的服务包

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residents_sign_validate1);

        userDetailVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");

        // Order matters: setListener and setBaseInfo both use the views that findView binds.
        findView();
        setListener();
        setBaseInfo(userDetailVo);
    }

    /**
     * 设置地址
     */
    private void setAddress(UserInfoVo vo) {
        tvAddress.setText(vo.getAddress());
    }

    private void setListener() {
        // Touching the scroll area moves focus onto the container, which takes it away from any
        // EditText, and then closes the soft keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the view still scrolls normally.
                return false;
            }
        });

        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server query runs only after every required field passes validate(), which
                // also ensures teamVo and packageList are set.
                if (validate()) {
                    taskGet3One();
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
                // The current choice is passed so the dictionary screen can mark it; it is null if
                // no gender has been set yet.
                intent.putExtra("result", genderResult);
                startActivityForResult(intent, REQUEST_GENDER);
            }
        });

        EffectUtil.addClickEffect(layDoc);
        layDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, TeamListActivity.class);
                startActivityForResult(intent, REQUEST_TEAM);
            }
        });

        EffectUtil.addClickEffect(layAddress);
        layAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AddressActivity.class);
                // The stored address ids and texts are passed so the picker opens on the current
                // address; the result returns under the same keys.
                intent.putExtra("detailadr", userDetailVo.address);
                intent.putExtra("provinceid", userDetailVo.province);
                intent.putExtra("districtid", userDetailVo.district);
                intent.putExtra("cityid", userDetailVo.city);
                intent.putExtra("province", userDetailVo.provinceText);
                intent.putExtra("district", userDetailVo.districtText);
                intent.putExtra("city", userDetailVo.cityText);
                intent.putExtra("streetid", userDetailVo.street);
                intent.putExtra("streetstr", userDetailVo.streetText);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });

        EffectUtil.addClickEffect(layPackage);
        layPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packages are listed per team, so the team must be known first.
                if (teamVo == null) {
                    showToast("请先选择家庭医生");
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo",teamVo);
                // The current selection is passed so the package list can show it as already
                // chosen; it is null on the first visit.
                intent.putExtra("selectedList", packageList);
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });

        EffectUtil.addClickEffect(layBirthday);
        layBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker writes the chosen date straight into tvBirthday, which is where
                // validate and getResidentParam read it.
                TimeSelectionUtils.showDatePicker(baseContext, tvBirthday, true);
            }
        });
    }

    /**
     * 是否开通了三个一
     */
    private void taskGet3One() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceService");
        headers.put("X-Service-Method", "getOrgServiceOpenByCode");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> paramList = new ArrayList<>();
        // teamVo is non-null here because validate requires tvDoc text, and setTeamDocView fills
        // tvDoc only for a non-null team.
        paramList.add(teamVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, paramList, Integer.class, new NetClient.Listener<Integer>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> res) {
                dismissLoadingDialog();
                if (res.isSuccess()) {
                    if (!res.isEmpty()) {
                        boolean is3One = false;
                        // res.data is an Integer unboxed for the comparison; a response of 1 gives
                        // true, and 0 or any other value gives false.
                        if (res.data == 1) {
                            is3One = true;
                        }

                        // The raw flag goes into the server params as openOneFlag, while the
                        // boolean travels separately as "is3one".
                        ArrayMap<String, Object> params = getParams(res.data);
                        Intent intent = new Intent(baseContext, SignValidateActivity2.class);
                        // The server params cross to the next screen as a fastjson string, while
                        // the protocol list, team and user objects go as Serializable extras.
                        intent.putExtra("paramMap", JSON.toJSONString(params));
                        intent.putExtra("is3one", is3One);
                        intent.putExtra("paramProtocol", getProtocolParam());
                        intent.putExtra("teamVo", teamVo);
                        intent.putExtra("userInfo", userDetailVo);
                        intent.putExtra("resName", etName.getText().toString().trim());
                        intent.putExtra("resAvator", userDetailVo.avatar);
                        startActivity(intent);

                    } else {
                        showToast("提交失败");
                    }
                } else {
                    showToast(res.getToast());
                    // Calls the failure callback directly just to close the loading dialog after
                    // the server's message is shown.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交申请
     */
    private void taskSubmit(ArrayMap<String, Object> params) {
        // Posts the given params as a one-element list to signApplySaved; on success it only
        // closes the dialog, and it shows the server's message only when the result is not
        // successful.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signService");
        headers.put("X-Service-Method", "signApplySaved");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        NetClient.post(baseActivity, "*.jsonRequest", headers, paramList, Integer.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> res) {
                dismissLoadingDialog();
                if (!res.isSuccess()) {
                    showToast(res.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取传递给protocal页面的参数
     */
    private ArrayList getProtocolParam() {
        // The map is wrapped in a one-element list, matching the list shape used for the request
        // bodies in this class.
        ArrayList<Object> protocolParamList = new ArrayList<>();
        ArrayMap<String, Object> protocolParamMap = new ArrayMap<>();
        protocolParamMap.put("orgId", teamVo.orgId);//机构id
        protocolParamMap.put("teamId", teamVo.teamId);//团队id

        protocolParamMap.put("signHospitalName", teamVo.orgFullName);//签约的医院名称
        protocolParamMap.put("peopleAddress", userDetailVo.getAddress());//居民地址
        CertificateVo certificateVo = userDetailVo.certificate;
        // The certificate fields are left out entirely when the user has no certificate.
        if (certificateVo != null) {
            protocolParamMap.put("peopleCardNum", certificateVo.certificateNo);//居民证件号码
            protocolParamMap.put("peopleCardType", certificateVo.certificateTypeText);//居民证件类型中文名称
        }
        // Name and phone come from the edit boxes, not from userDetailVo, so any edits the user
        // made are used.
        protocolParamMap.put("peoplePhone", etPhone.getText().toString().trim());//居民联系电话
        protocolParamMap.put("signPeopleName", etName.getText().toString().trim());//签约居民的姓名
        protocolParamList.add(protocolParamMap);
        return protocolParamList;
    }

    /**
     * 获取传递到服务器的参数
     */
    private ArrayMap<String, Object> getParams(int openOneFlag) {
        //地址
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Address values come from userDetailVo, which the address picker updates, not from the
        // tvAddress label.
        params.put("province", userDetailVo.province);//省Id
        params.put("city", userDetailVo.city);//市Id
        params.put("district", userDetailVo.district);//区县Id
        params.put("street", userDetailVo.street);//街道Id
        params.put("address", userDetailVo.address);//地址

        //联系人
        String contactName = etPersonName.getText().toString().trim();
        String contactPhone = etPersonPhone.getText().toString().trim();
        // The contact person is optional; a blank name or phone is left out of the map rather than
        // sent as an empty string.
        if (!TextUtils.isEmpty(contactName)) {
            params.put("contactName", contactName);//联系人姓名
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            params.put("contactPhone", contactPhone);//联系人电话
        }

        //签约的服务包
        params.put("openOneFlag", openOneFlag);//是否开通三个一(1=开了)
        params.put("orgId", teamVo.orgId);//机构id
        params.put("orgName", teamVo.orgFullName);//机构名称
        params.put("teamId", teamVo.teamId);//团队id
        params.put("packages", packageList);//要签约的服务包
        params.put("residents", getResidentParam());//居民信息

        //签约周期
        params.put("signCycle", 1);


        return params;
    }

    /**
     * 获取residentVo格式的参数
     */
    private ArrayList getResidentParam() {
        ArrayList<Object> residentVoList = new ArrayList<>();
        ArrayMap<String, Object> residentVo = new ArrayMap<>();
        // domain, idCard and idCardType are all left out when there is no certificate.
        CertificateVo certificateVo = userDetailVo.certificate;
        if (certificateVo != null) {
            residentVo.put("domain", certificateVo.source);//来源代码
            residentVo.put("idCard", certificateVo.certificateNo);//居民证件号码
            residentVo.put("idCardType", certificateVo.certificateType);//居民证件类型
        }

        // mpiId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(userDetailVo.mpiId)) {
            residentVo.put("mpiId", userDetailVo.mpiId);//主索引号
        }

        residentVo.put("nationality", userDetailVo.nationality);//国籍
        residentVo.put("nation", userDetailVo.nation);//民族
        residentVo.put("personName", etName.getText().toString().trim());
        // genderResult is set whenever tvGender gets text in this class, so the gender check in
        // validate keeps this from dereferencing null.
        residentVo.put("sex", genderResult.index);
        residentVo.put("tel", etPhone.getText().toString().trim());
        // The birthday is sent exactly as displayed, in the format written by the date picker or
        // by setBaseInfo.
        residentVo.put("dob", tvBirthday.getText().toString());


        residentVoList.add(residentVo);

        return residentVoList;
    }

    /**
     * 校验数据
     */
    private boolean validate() {
        // The checks run in on-screen order and stop at the first missing field, so only one toast
        // shows per tap.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请先输入姓名");
            return false;
        }

        // Gender, birthday, address and doctor are checked by their label text, so a value counts
        // as present once its label has been filled.
        if (TextUtils.isEmpty(tvGender.getText())) {
            showToast("请先选择性别");
            return false;
        }

        if (TextUtils.isEmpty(tvBirthday.getText())) {
            showToast("请先选择生日");
            return false;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请先输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(tvAddress.getText())) {
            showToast("请先选择居住地址");
            return false;
        }

        if (TextUtils.isEmpty(tvDoc.getText())) {
            showToast("请先选择家庭医生");
            return false;
        }

        // An empty package list fails the same way as null.
        if (!isSelectedPackage()) {
            showToast("请先选择服务包");
            return false;
        }

        return true;
    }

    private boolean isSelectedPackage() {
        if (packageList == null || packageList.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("资料填写");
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

        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        etName = (EditText) findViewById(R.id.etName);
        // Each free-text field gets a FilterEmoji watcher with the same context.
        etName.addTextChangedListener(new FilterEmoji(etName, baseContext));
        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        tvCertificateNo = (TextView) findViewById(R.id.tvCertificateNo);
        tvGender = (TextView) findViewById(R.id.tvGender);
        layGender = (LinearLayout) findViewById(R.id.layGender);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        layBirthday = (LinearLayout) findViewById(R.id.layBirthday);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhone.addTextChangedListener(new FilterEmoji(etPhone,baseContext));
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);

        tvDoc = (TextView) findViewById(R.id.tvDoc);
        layDoc = (LinearLayout) findViewById(R.id.layDoc);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        layPackage = (LinearLayout) findViewById(R.id.layPackage);

        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);

        tvOrg = (TextView) findViewById(R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(R.id.layOrg);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        layPeriod = (LinearLayout) findViewById(R.id.layPeriod);

        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPersonName.addTextChangedListener(new FilterEmoji(etPersonName,baseContext));
        etPersonPhone = (EditText) findViewById(R.id.etPersonPhone);
        etPersonPhone.addTextChangedListener(new FilterEmoji(etPersonPhone,baseContext));

        scrollView = findViewById(R.id.scrollView);

        // The period label is fixed and matches the signCycle of 1 sent by getParams.
        tvPeriod.setText("1年");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, and the cases below rely on data being present when
        // the result is OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TEAM:
                // A new team invalidates earlier package picks, so the list, its label and its
                // tags are all cleared and packages must be chosen again.
                teamVo = (TeamVo) data.getSerializableExtra("data");
                setTeamDocView(teamVo);
                tvPackage.setText("请选择");
                packageList = null;
                lineSingle.removeAllViews();
                break;
            case REQUEST_SINGLE:
                // The whole selection replaces the previous one rather than adding to it.
                packageList = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
                setSingleView(packageList);
                break;
            case REQUEST_GENDER:
                genderResult = (ChoiceItem) data.getSerializableExtra("result");
                tvGender.setText(genderResult.itemName);
                break;
            case REQUEST_ADDRESS:
                // Writing into userDetailVo means getParams, getProtocolParam and the next screen
                // all see the new address.
                userDetailVo.address = data.getStringExtra("detailadr");
                userDetailVo.province = data.getStringExtra("provinceid");
                userDetailVo.provinceText = data.getStringExtra("province");
                userDetailVo.district = data.getStringExtra("districtid");
                userDetailVo.districtText = data.getStringExtra("district");
                userDetailVo.city = data.getStringExtra("cityid");
                userDetailVo.cityText = data.getStringExtra("city");
                userDetailVo.street = data.getStringExtra("streetid");
                userDetailVo.streetText = data.getStringExtra("streetstr");
                setAddress(userDetailVo);
                break;
        }
    }

    /**
     * 设置套餐
     */
    private void setSingleView(ArrayList<ServicePackageVo> dataList) {
        // The tag area is cleared before any rebuild, so repeated picks never duplicate tags.
        laySingle.setVisibility(View.VISIBLE);
        lineSingle.setVisibility(View.VISIBLE);
        lineSingle.removeAllViews();

        // An empty selection leaves a blank label, and validate will then reject the form.
        if (dataList == null || dataList.isEmpty()) {
            tvPackage.setText("");
            return;
        }
        // The label shows the count, e.g. three packages give "已选3".
        tvPackage.setText("已选" + dataList.size());
        addPackageView(lineSingle, dataList);
    }

    /**
     * 添加标签
     */
    private void addPackageView(LinearLineWrapLayout lineLayout, ArrayList<ServicePackageVo> dataList) {
        for (final ServicePackageVo vo : dataList) {
            // Inflated with a null parent, so layout params are set on it explicitly below.
            TextView itemView = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            // The margins are 15 on the left, 5 on top and bottom, and 0 on the right, taken from
            // dimension resources.
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
            itemView.setLayoutParams(lp);
            itemView.setText(vo.spPackName);

            EffectUtil.addClickEffect(itemView);
            // Each tag opens the detail screen for its own package, captured through the final
            // loop variable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", vo);
                    startActivity(intent);
                }
            });

            lineLayout.addView(itemView);
        }
    }

    /**
     * Closes this form once the signing flow reports success through the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SignDocSuccessEvent event) {
        finish();
    }

    /**
     * 填充家庭医生文本
     */
    private void setTeamDocView(TeamVo vo) {
        if (vo != null) {
            // StringUtil.notNull is applied to each value before the two are joined with two
            // spaces.
            tvDoc.setText(StringUtil.notNull(vo.teamLeaderName) + "  " + StringUtil.notNull(vo.teamName));
            tvOrg.setText(StringUtil.notNull(vo.orgFullName));
        } else {
            tvDoc.setText("");
            tvOrg.setText("");
        }
    }

    public void setBaseInfo(UserInfoVo vo) {
        if (vo == null) {
            return;
        }
        setAddress(vo);
        // The name field is left untouched when the profile has no name.
        if (!TextUtils.isEmpty(vo.personName)) {
            etName.setText(vo.personName);
        }
        String idNo = vo.getCerNo();
        tvCertificateType.setText(vo.getCerTypeStr());
        tvCertificateNo.setText(idNo);
        etPhone.setText(StringUtil.notNull(vo.phoneNo));
        // Gender and birthday from the profile are applied first, so they take precedence over
        // values derived from the ID number below.
        if (!TextUtils.isEmpty(vo.sex)) {
            genderResult = new ChoiceItem(vo.sex);
            tvGender.setText(ModelCache.getInstance().getSexTypeStr(vo.sex));
        }
        if (!TextUtils.isEmpty(vo.dob)) {
            vo.format();
            tvBirthday.setText(vo.dob);
        }
        // An empty result from IDCardValidate is treated as a valid ID number, and only then are
        // birthday and gender derived from it.
        if (TextUtils.isEmpty(IDCard.IDCardValidate(idNo))) {//身份证合法
            // Each derived value fills only a field that is still blank.
            if (TextUtils.isEmpty(tvBirthday.getText())) {
                tvBirthday.setText(IDCard.getBirthDay(idNo));
            }
            if (TextUtils.isEmpty(tvGender.getText())) {
                // The numeric sex code from the ID number becomes the ChoiceItem that
                // getResidentParam later sends as "sex".
                genderResult = new ChoiceItem(String.valueOf(IDCard.getChoiceSex(idNo)));
                tvGender.setText(IDCard.getSex(idNo));
            }
        }
    }
}
