/*
 * Confirmation screen that signs one or more residents to a care team with their chosen service
 * packages. The intent supplies contact details, address, team and the is3one and samePack flags,
 * while SignData supplies the residents, their packages and any preset crowd-group labels. Default
 * labels go into labelMap, keyed by member id or by ALL for a shared choice. Picker screens for
 * confirmation way, hospitals and labels report back through onActivityResult, which updates
 * labelMap and the matching panel. Submitting runs validate, builds the body with getParams_2 and
 * posts it. A success event then closes the screen.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.Org3OneActivity;
import com.bs.cloud.activity.app.home.confirmsign.Sign3OneInfoActivity;
import com.bs.cloud.activity.app.residents.managementtype.ResidentLabelActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.service.ServiceTimeVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ServicePackageUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多人多包多类型  签约确认页
 */
public class SignValidateMultiNextActivity extends BaseActivity {

    /**
     * Request codes 1 and 2 both open the hospital picker. They tell onActivityResult whether the
     * returned org fills districtOrg or cityOrg.
     */
    private static final int REQUEST_DISTRICT = 1;//区级医院
    private static final int REQUEST_CITY = 2;//市级医院
    private LinearLineWrapLayout lineSingle;
    private LinearLineWrapLayout lineMultiSame;
    private TextView tvMultiSame;
    private LinearLayout laySingle;
    private LinearLayout layMultiDiff;//包分开
    private LinearLayout layMultiSame;//包共用
    private LinearLayout layMulti;//多人共选
    private LinearLayout layMulitSameS;//多人共选
    /**
     * Request code for the confirmation-way dictionary picker. Its value is kept apart from the
     * other request codes (1, 2, 5, 6, 7) so the result routes to resultWay.
     */
    private static final int REQUEST_WAY = 4;

    private SegmentedGroup segmented;
    private RadioButton btnSame;
    private RadioButton btnDiff;

    private LinearLayout layProtocol;//签约协议

    TextView tvPatient, tvDoc;
    SimpleDraweeView dvPatient, dvDoc;
    TextView tvWay;
    LinearLayout layWay;
    LinearLayout layCity, layDistrict, lay3One, layYes, layManage;
    TextView tvDate;
    LinearLayout layDate;
    LinearLineWrapLayout lineManage;
    TextView tvCount;
    TextView tv3One, tvDistrict, tvCity;
    TextView tvSubmit;

    EditText etAdvice;
    NestedScrollView scrollView;
    String contactName, contactPhone;
    TeamVo teamVo;
    boolean is3one;
    boolean samePack;//是否是同包
    ChoiceItem resultWay;
    OrgBaseVo districtOrg, cityOrg;
    ArrayList<ResidentLabelVo> manageList;//所有下的人群分组
    CheckBox cbAgree;
    TextView tvSignProtocol;
    UserInfoVo userAddress;
    private TextView tvPackage;
    private ImageView ivPackageArrow;
    /**
     * Stays -1 until taskTime gets a value from the server. showDatePicker sets a minimum date
     * only when it is above zero.
     */
    int mValidateDay = -1;//保存从配置项获取到的缓存时间，表示签约时间相对于今天不能大于这个值

    /**
     * Selected service packages, keyed by member gainId or by ALL when packages are shared. It is
     * read when building the submit body, the protocol preview and the default labels.
     */
    ArrayMap<String, ArrayList<ServicePackageVo>> packageMap;
    ArrayMap<String, ArrayList<ResidentLabelVo>> preLabelMap;//预选的人群分组
    /**
     * One person, or several sharing one choice, store labels under ALL. Separate choices store
     * them under each member's gainId. Both kinds of entry can exist at once, so switching the
     * segmented control keeps either selection.
     */
    ArrayMap<String, ArrayList<ResidentLabelVo>> labelMap = new ArrayMap<>();//当前选择的人群分组(保存会用到)
    /**
     * Shared map key. getProtocolParam uses the same literal "ALL", so both must change together.
     */
    final String ALL = "ALL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. Views must be bound before listeners and setView touch them,
        // and setDefultManage must fill labelMap before setLabelView draws it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_multi_next);
        initView();
        contactName = getIntent().getStringExtra("contactName");
        contactPhone = getIntent().getStringExtra("contactPhone");
        userAddress = (UserInfoVo) getIntent().getSerializableExtra("userAddress");
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        is3one = getIntent().getBooleanExtra("is3one", false);
        samePack = getIntent().getBooleanExtra("samePack", false);
        // Package and preset-label maps are taken from SignData before setDefultManage, which
        // reads both. A missing preset map becomes empty so later get calls cannot fail on null.
        packageMap = SignData.getPackageMap();
        preLabelMap = SignData.getPersonGroupMap();
        if (preLabelMap == null)
            preLabelMap = new ArrayMap<>();

        findView();
        setListener();
        setView();

        setDefultManage(SignData.getUserList());//设置人群分组默认选中值
        setLabelView(SignData.getUserList());
        setDefultWayType();
        // The effective date starts as today in yyyy-MM-dd, the format showDatePicker parses and
        // getParams_2 submits.
        tvDate.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()));
        // Starts loading the limit on how far back the effective date may be set. Until it
        // returns, the picker has no lower bound.
        taskTime();
    }

    /**
     * Binds the package, segmented-control and label-panel views. findView binds the rest, and
     * setListener needs both to have run.
     */
    private void initView() {
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        ivPackageArrow = (ImageView) findViewById(R.id.ivPackageArrow);

        btnSame = (RadioButton) findViewById(R.id.btnSame);
        btnDiff = (RadioButton) findViewById(R.id.btnDiff);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);

        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);
        layMultiDiff = (LinearLayout) findViewById(R.id.layMultiDiff);
        tvMultiSame = (TextView) findViewById(R.id.tvMultiSame);
        layMulitSameS = (LinearLayout) findViewById(R.id.layMulitSameS);
        lineMultiSame = (LinearLineWrapLayout) findViewById(R.id.lineMultiSame);
        layMultiSame = (LinearLayout) findViewById(R.id.layMultiSame);
        layMulti = (LinearLayout) findViewById(R.id.layMulti);
        layProtocol = (LinearLayout) findViewById(R.id.layProtocol);

    }

    private void setListener() {
        EffectUtil.addClickEffect(tv3One);
        tv3One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an info screen only; nothing is read back from it.
                Intent intent = new Intent(baseContext, Sign3OneInfoActivity.class);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(layDate);
        layDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tvDate);
            }
        });
        EffectUtil.addClickEffect(layWay);
        layWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current resultWay as "result" so the dictionary screen can show what
                // is already selected.
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "确认方式");
                intent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                intent.putExtra("result", resultWay);
                startActivityForResult(intent, REQUEST_WAY);
            }
        });
        EffectUtil.addClickEffect(layDistrict);
        layDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Org3OneActivity.class);
                // The same org picker serves both levels: regionLevel "2" is sent for the district
                // hospital and "3" for the city one. The team's orgId goes along with either.
                intent.putExtra("orgId", teamVo.orgId);
                intent.putExtra("regionLevel", "2");
                startActivityForResult(intent, REQUEST_DISTRICT);
            }
        });
        EffectUtil.addClickEffect(layCity);
        layCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Org3OneActivity.class);
                intent.putExtra("orgId", teamVo.orgId);
                intent.putExtra("regionLevel", "3");
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
        EffectUtil.addClickEffect(layManage);
        layManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ResidentLabelActivity.class);
                // Sends the current shared labels as hisData so the picker opens with them
                // selected. The first resident is sent as member when the list is non-empty.
                intent.putExtra("hisData", labelMap.get(ALL));
                if (SignData.getUserList() != null && !SignData.getUserList().isEmpty())
                    intent.putExtra("member", SignData.getUserList().get(0));
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });
        EffectUtil.addClickEffect(layMulitSameS);
        layMulitSameS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ResidentLabelActivity.class);
                intent.putExtra("hisData", labelMap.get(ALL));
                if (SignData.getUserList() != null && !SignData.getUserList().isEmpty())
                    intent.putExtra("member", SignData.getUserList().get(0));
                // Same picker as the single-person row. REQUEST_MULTI_SAME makes the result
                // refresh the shared multi-person panel instead of the single panel.
                startActivityForResult(intent, REQUEST_MULTI_SAME);
            }
        });
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only one of the two multi-person panels is visible at a time. Each is rebuilt
                // from labelMap when shown, so it reflects selections made while it was hidden.
                switch (checkedId) {
                    case R.id.btnDiff:
                        layMultiSame.setVisibility(View.GONE);
                        layMultiDiff.setVisibility(View.VISIBLE);
                        setMultiDiffView(SignData.getUserList());
                        break;
                    case R.id.btnSame:
                        layMultiSame.setVisibility(View.VISIBLE);
                        layMultiDiff.setVisibility(View.GONE);
                        setMultiSameView();
                        break;
                }
            }
        });
        EffectUtil.addClickEffect(tvSignProtocol);
        tvSignProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 skips the agreement checkbox check, so the protocol can be previewed
                // before the user agrees to it.
                if (validate(1)) {
                    Intent intent = new Intent(baseContext, SignProtocolPreActivity.class);
                    intent.putExtra("param", getProtocolParam());
                    startActivity(intent);
                }
            }
        });
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 also requires the agreement checkbox before the body is built and posted.
                if (validate(2)) {
                    taskSubmit(getParams_2());
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus to the scroll view takes it off etAdvice, so the keyboard can be
                // hidden. Returning false leaves the touch for normal scrolling.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
        // The emoji filter is attached before the counter watcher. The counter shows the current
        // length over 200, so 37 characters reads "37/200".
        etAdvice.addTextChangedListener(new FilterEmoji(etAdvice, baseContext));
        etAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                tvCount.setText(content.length() + "/200");
            }
        });
    }

    /**
     * 生成请求参数2
     */
    private ArrayMap<String, Object> getParams_2() {
        // Address, contact and team fields come from intent extras. With samePack the packages go
        // once at the top level from the ALL entry; otherwise each resident carries its own
        // through getParamMember. resultWay is non-null here because setDefultWayType sets it in
        // onCreate.
        ArrayMap<String, Object> body = new ArrayMap<>();
        //====个人信息
        body.put("province", userAddress.province);
        body.put("city", userAddress.city);
        body.put("district", userAddress.district);
        body.put("street", userAddress.street);
        body.put("address", userAddress.address);
        // Contact name and phone are added only when the intent supplied non-empty values.
        if (!TextUtils.isEmpty(contactName)) {
            body.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            body.put("contactPhone", contactPhone);
        }
        // The boolean is sent as a number: 1 when is3one is set, otherwise 0.
        body.put("openOneFlag", is3one ? 1 : 0);
        //====服务信息
        body.put("orgId", teamVo.orgId);
        body.put("orgName", teamVo.orgFullName);
        body.put("teamId", teamVo.teamId);
        if (samePack) {  //单人  多人同包
            body.put("packages", getParamPackage(packageMap.get(ALL)));
        }
        body.put("residents", getParamMember());//多人多包时中参数操作
        body.put("samePack", samePack);
        body.put("signCycle", 1);
        // The date is submitted as the text shown, in yyyy-MM-dd form.
        body.put("signValidDate", tvDate.getText().toString());
        body.put("signState", "13");
        body.put("checkWay", resultWay.index);
        body.put("operInfo", etAdvice.getText().toString().trim());
        // Hospital fields are added only when picked. validate requires both when is3one is set,
        // so in that mode both are present.
        if (cityOrg != null) {
            body.put("cityOrgId", cityOrg.orgId);
            body.put("cityOrgName", cityOrg.orgFullName);
        }
        if (districtOrg != null) {
            body.put("districtOrgId", districtOrg.orgId);
            body.put("districtOrgName", districtOrg.orgFullName);
        }
        body.put("signModelType", SignData.getSignMode());
        return body;
    }

    /**
     * Builds one map per resident in SignData's list, in list order. It holds identity, phone,
     * relation and, when a certificate exists, its source, number and type.
     */
    private ArrayList getParamMember() {
        ArrayList list = new ArrayList();
        for (SignPersonVo member : SignData.getUserList()) {
            ArrayMap<String, Object> item = new ArrayMap<>();
            item.put("mpiId", member.mpiId);
            item.put("personName", member.personName);
            item.put("dob", member.dob);
            item.put("sex", member.sex);
            item.put("tel", member.phoneNo);
            item.put("familyRepresentRelation", member.relation);
            CertificateVo certificateVo = member.certificate;
            if (certificateVo != null) {
                item.put("domain", certificateVo.source);
                item.put("idCard", certificateVo.certificateNo);
                item.put("idCardType", certificateVo.certificateType);
            }
            // Without samePack each resident gets the packages stored under their gainId.
            // getParamPackage turns a missing entry into an empty list.
            if (!samePack)
                item.put("packages", getParamPackage(packageMap.get(member.gainId())));
            // In shared mode with several members, and for a member with no labels of their own
            // (null or empty), the shared ALL list is used. This is what lets single-person and
            // shared mode submit labels for every resident.
            ArrayList<ResidentLabelVo> manageList = labelMap.get(member.gainId());
            if (manageList == null || manageList.isEmpty() || (SignData.getUserList().size() > 1 && btnSame.isChecked()))
                manageList = labelMap.get(ALL);
            item.put("personGroup", getManagerGroup(manageList));
            list.add(item);
        }
        return list;
    }

    /**
     * Reduces each package to its id and name. A null list gives an empty list, never null.
     */
    private ArrayList getParamPackage(ArrayList<ServicePackageVo> list) {
        ArrayList values = new ArrayList();
        if (list != null)
            for (ServicePackageVo vo : list) {
                ArrayMap<String, Object> item = new ArrayMap<>();
                item.put("spPackId", vo.spPackId);
                item.put("spPackName", vo.spPackName);
                values.add(item);
            }
        return values;
    }

    /**
     * 生成协议请求参数
     */
    private ArrayList getProtocolParam() {
        // Builds one map from the team and the self resident (SignData.getSelf()) and returns it
        // inside a one-element list. The family-representative name and phone repeat the self
        // resident's name and phone.
        ArrayList list = new ArrayList();
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("orgId", teamVo.orgId);
        data.put("teamId", teamVo.teamId);
        // The address line comes from userAddress.getAddress(), not from the separate province,
        // city and district fields used in the submit body.
        data.put("peopleAddress", userAddress.getAddress());
        SignPersonVo head = SignData.getSelf();
        data.put("peopleCardNum", head.getCerNo());
        data.put("peopleCardType", head.getCerTypeStr());
        data.put("peoplePhone", head.phoneNo);
        data.put("signPeopleName", head.personName);
        data.put("familyRepresentPersonName", head.personName);
        data.put("familyRepresentTelNo", head.phoneNo);
        for (SignPersonVo member : SignData.getUserList()) {
            ArrayMap<String, Object> signPersonInfoModel = new ArrayMap<>();
            signPersonInfoModel.put("personName", member.personName);
            signPersonInfoModel.put("dob", member.dob);
            signPersonInfoModel.put("sex", member.sex);
            signPersonInfoModel.put("familyRepresentRelation", member.relation);
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<ServicePackageVo> selectPackageList = packageMap.get(member.gainId());
            if (selectPackageList == null || selectPackageList.isEmpty())
                selectPackageList = packageMap.get("ALL");
            if (selectPackageList != null)
                for (ServicePackageVo servicePackageVo : selectPackageList) {
                    nameList.add(servicePackageVo.spPackName);
                }
            signPersonInfoModel.put("packageNames", nameList);
        }
        list.add(data);
        return list;
    }

    /**
     * Seeds default labels before any picker is used. A baby gets code 02 and an older person code
     * 03, and labels derived from the packages and preset groups are added. memberList must be
     * non-null, since size() is called first.
     */
    private void setDefultManage(ArrayList<SignPersonVo> memberList) {
        if (memberList.size() == 1) {
            SignPersonVo member = memberList.get(0);
            ArrayList<ResidentLabelVo> items = new ArrayList<>();
            if (member.isBaby()) {
                items.add(new ResidentLabelVo("02", "0-6岁儿童"));
            } else if (member.isOlder()) {
                items.add(new ResidentLabelVo("03", "65岁以上老年人"));
            }
            ArrayList<ResidentLabelVo> mainLabels = ServicePackageUtil.getLabels(packageMap.get(member.gainId()), preLabelMap.get(member.gainId()));
            if (mainLabels != null)
                items.addAll(mainLabels);
            // Passing through a HashSet drops duplicates, as judged by ResidentLabelVo's equals
            // and hashCode. The resulting list order is not guaranteed.
            HashSet<ResidentLabelVo> set = new HashSet<>(items);
            items = new ArrayList<>(set);
            // With one resident the defaults go under ALL, the key the single panel and
            // isSelectedLabel read for one person.
            labelMap.put(ALL, items);
        } else {
            for (SignPersonVo member : memberList) {
                ArrayList<ResidentLabelVo> items = new ArrayList<>();
                // Age labels are skipped for a null member or one for whom isOutAge is true.
                // Package-derived labels are still added.
                if (member != null && !member.isOutAge()) {
                    if (member.isBaby()) {
                        items.add(new ResidentLabelVo("02", "0-6岁儿童"));
                    } else if (member.isOlder()) {
                        items.add(new ResidentLabelVo("03", "65岁以上老年人"));
                    }
                }
                // With samePack every member's labels come from the shared ALL packages with no
                // preset labels; otherwise from their own packages and presets. Nothing is stored
                // under ALL here, so the shared multi-person panel starts empty until a picker
                // result arrives.
                ArrayList<ResidentLabelVo> mainLabels = ServicePackageUtil.getLabels(packageMap.get(samePack ? ALL : member.gainId()), samePack ? null : preLabelMap.get(member.gainId()));
                if (mainLabels != null)
                    items.addAll(mainLabels);
                HashSet<ResidentLabelVo> set = new HashSet<>(items);
                items = new ArrayList<>(set);
                labelMap.put(member.gainId(), items);
            }
        }
    }

    private void setDefultWayType() {
        // The default gives resultWay a value and tvWay non-empty text, so validate's first check
        // passes without opening the picker.
        resultWay = new ChoiceItem("2", "家庭");
        tvWay.setText(resultWay.itemName);
    }

    /**
     * @return 以逗号分隔的人群分组编码
     */
    private String getManagerGroup(ArrayList<ResidentLabelVo> list) {
        // Joins group codes with commas and then deletes the trailing comma: labels 02 and 03 give
        // "02,03". A null or empty list gives "".
        if (list != null && !list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ResidentLabelVo storeVo : list) {
                stringBuilder.append(storeVo.groupCode);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    private void showDatePicker(final TextView textView) {
        // The picker opens on the date in the text. If the text is empty or cannot be parsed, the
        // exception is swallowed and the picker opens on today.
        final Calendar calendar = Calendar.getInstance();
        try {
            String curVoucherProductTime = textView.getText().toString();
            if (!TextUtils.isEmpty(curVoucherProductTime)) {
                Date curVoucherProductDate = DateUtil.getDateTime(curVoucherProductTime, "yyyy-MM-dd");
                if (curVoucherProductDate != null)
                    calendar.setTime(curVoucherProductDate);
            }
        } catch (Exception e) {
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(baseContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                // The limit is 30 × 24 × 3600 × 1000 × 3 = 7,776,000,000 ms, about 90 days ahead
                // of now. A date 91 days out shows the toast and leaves the text unchanged.
                if (calendar.getTimeInMillis() - System.currentTimeMillis() > (long) 30 * 24 * 3600 * 1000 * 3) {
                    showToast("签约生效日期不能超过3个月");
                } else
                    textView.setText(DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis()));

            }
        }, year, month, day);
        if (mValidateDay > 0) {
            // Dates earlier than mValidateDay days before now are blocked. For 7 the bound is now
            // minus 7 × 86,400,000 = 604,800,000 ms.
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - mValidateDay * 24 * 3600 * 1000L);
        }
        datePickerDialog.show();
    }

    /**
     * Request codes for the three label-picker entry points. onActivityResult uses them to pick
     * the labelMap key and the panel to refresh.
     */
    protected static final int REQUEST_SINGLE = 6;
    protected static final int REQUEST_MULTI_DIFF = 5;
    protected static final int REQUEST_MULTI_SAME = 7;


    /**
     * @param type 1协议 2提交
     */
    private boolean validate(int type) {
        // Checks run in a fixed order: confirmation way, labels, city hospital, district hospital,
        // then agreement for type 2. The first failure shows its toast and returns false.
        if (TextUtils.isEmpty(tvWay.getText())) {
            showToast("请先选择确认方式");
            return false;
        }
        if (!isSelectedLabel()) {
            showToast("请先选择人群管理");
            return false;
        }
        if (is3one) {
            if (cityOrg == null) {
                showToast("请先选择市级医院");
                return false;
            } else if (districtOrg == null) {
                showToast("请先选择区级医院");
                return false;
            }
        }
        if (2 == type) {
            if (!cbAgree.isChecked()) {
                showToast("请先勾选同意协议");
                return false;
            }
        }
        return true;
    }

    @Override
    public void findView() {
        // Binds the action bar and the remaining views. The back action shows only the back icon
        // because getText returns null.
        findActionBar();
        actionBar.setTitle("签约确认");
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
        dvPatient = (SimpleDraweeView) findViewById(R.id.dvPatient);
        tvPatient = (TextView) findViewById(R.id.tvPatient);
        dvDoc = (SimpleDraweeView) findViewById(R.id.dvDoc);
        tvDoc = (TextView) findViewById(R.id.tvDoc);
        tvWay = (TextView) findViewById(R.id.tvWay);
        layWay = (LinearLayout) findViewById(R.id.layWay);
        tvDate = (TextView) findViewById(R.id.tvDate);
        layDate = (LinearLayout) findViewById(R.id.layDate);
        layManage = (LinearLayout) findViewById(R.id.layManage);
        lineManage = (LinearLineWrapLayout) findViewById(R.id.lineManage);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        layDistrict = (LinearLayout) findViewById(R.id.layDistrict);
        tvCity = (TextView) findViewById(R.id.tvCity);
        layCity = (LinearLayout) findViewById(R.id.layCity);
        tv3One = (TextView) findViewById(R.id.tv3One);
        lay3One = (LinearLayout) findViewById(R.id.lay3One);
        layYes = (LinearLayout) findViewById(R.id.layYes);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etAdvice = (EditText) findViewById(R.id.etAdvice);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        tvSignProtocol = (TextView) findViewById(R.id.tvSignProtocol);
    }

    private void setView() {
        // The patient avatar and name come from SignData's self resident and the doctor's from
        // application.getDocInfo(). Each avatar URL is sized to its view's layout width, with a
        // default image as fallback.
        SignPersonVo self = SignData.getSelf();
        ImageUtil.showNetWorkImage(dvPatient, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, self.avatar), dvPatient.getLayoutParams().width), R.drawable.avatar_none);
        ImageUtil.showNetWorkImage(dvDoc, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, application.getDocInfo().avatarFileId), dvDoc.getLayoutParams().width), R.drawable.avatar_none);
        tvPatient.setText(self.personName);
        tvDoc.setText(StringUtil.notNull(application.getDocInfo().doctorName));


        // The hospital section is shown only in is3one mode, the only mode in which validate
        // requires hospitals.
        if (is3one) {
            lay3One.setVisibility(View.VISIBLE);
        } else
            lay3One.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, leaving all current selections unchanged. For the
        // handled request codes, an OK result is expected to carry data.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_DISTRICT:
                districtOrg = (OrgBaseVo) data.getSerializableExtra("data");
                tvDistrict.setText(StringUtil.notNull(districtOrg.orgFullName));
                break;
            case REQUEST_CITY:
                cityOrg = (OrgBaseVo) data.getSerializableExtra("data");
                tvCity.setText(StringUtil.notNull(cityOrg.orgFullName));
                break;
            case REQUEST_WAY:
                resultWay = (ChoiceItem) data.getSerializableExtra("result");
                tvWay.setText(resultWay.itemName);
                break;
            case REQUEST_MULTI_DIFF:
                // The label picker returns the member it was opened for, so the labels are stored
                // under that member's gainId. Only the clicked row is redrawn, not the whole list.
                ArrayList<ResidentLabelVo> manageList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("result");
                SignPersonVo member = (SignPersonVo) data.getSerializableExtra("member");
                // curMultiDiffView is set when a row is clicked. If it is null, the result is
                // neither stored nor shown.
                if (curMultiDiffView != null) {
                    labelMap.put(member.gainId(), manageList);
                    setMultiDiffOneView(curMultiDiffView, member, manageList);
                }
                break;
            case REQUEST_SINGLE:
                // The single-person and shared multi-person results both overwrite the ALL entry.
                // They differ only in which panel is redrawn.
                manageList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("result");
                labelMap.put(ALL, manageList);
                setSingleView(manageList);
                break;
            case REQUEST_MULTI_SAME:
                manageList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("result");
                labelMap.put(ALL, manageList);
                setMultiSameView();
                break;
        }
    }

    private void setManageView(LinearLineWrapLayout lineManage, ArrayList<ResidentLabelVo> list) {

    }

    /**
     * Clears the container and adds one label chip per entry. A null list leaves the container
     * empty.
     */
    private void addManageView(LinearLineWrapLayout lineManage, ArrayList<ResidentLabelVo> list) {
        lineManage.removeAllViews();
        if (list != null)
            for (ResidentLabelVo bean : list) {
                TextView tvItem = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
                LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
                tvItem.setLayoutParams(layoutParams);
                tvItem.setText(bean.groupName);
                lineManage.addView(tvItem);
            }
    }

    /**
     * The body map is wrapped in a one-element list as the request's argument list, with the
     * service id, method and access token in headers. The loading dialog shows on prepare and is
     * dismissed on success or failure.
     */
    private void taskSubmit(ArrayMap body) {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "batchAddSignPerson");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap> list = new ArrayList<>();
        list.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, String.class, new NetClient.Listener<ArrayList<String>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<String>> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // The success event is posted before the success screen opens, so listeners
                    // for the event can react; this screen then finishes.
                    EventBus.getDefault().post(new SignDocSuccessEvent());
                    Intent intent = new Intent(baseContext, SignSuccessActivity.class);
                    intent.putExtra("resName", SignData.getSelf().personName);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(resultModel.getToast());
                    // On a server-side failure the toast shows first, then onFaile(null) runs to
                    // clear the dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    //获取相隔
    private void taskTime() {
        // Sends an empty argument list. No loading dialog is shown during the call, and a failure
        // is ignored, leaving mValidateDay at -1.
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.signParamService");
        header.put("X-Service-Method", "getsignAdditionalTimeLimit");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap> list = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", header, list, ServiceTimeVo.class, new NetClient.Listener<ServiceTimeVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ServiceTimeVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess() && !resultModel.isEmpty()) {
                    // gainValue supplies the day count that showDatePicker uses for its minimum
                    // date.
                    mValidateDay = resultModel.data.gainValue();
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }
        });
    }

    private boolean isSelectedLabel() {
        // A null or empty resident list counts as unselected. For one resident, or several sharing
        // one choice, the ALL entry must be non-empty. For separate choices every member needs a
        // non-empty entry, so with three residents and one empty the result is false.
        if (SignData.getUserList() != null && !SignData.getUserList().isEmpty()) {
            if (SignData.getUserList().size() == 1) {
                ArrayList<ResidentLabelVo> list = labelMap.get(ALL);
                return list != null && !list.isEmpty();
            } else {
                if (btnSame.isChecked()) {
                    ArrayList<ResidentLabelVo> list = labelMap.get(ALL);
                    return list != null && !list.isEmpty();
                } else {
                    for (SignPersonVo vo : SignData.getUserList()) {
                        ArrayList<ResidentLabelVo> list = labelMap.get(vo.gainId());
                        if (list == null || list.isEmpty())
                            return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置人群分组视图，只有一个人时按单人展示
     */
    private void setLabelView(ArrayList<SignPersonVo> memberList) {
        // With one resident the single panel shows and the label row is clickable. With several,
        // the row is disabled and the segmented control decides which multi panel to draw. If
        // neither button is checked, neither panel is set visible.
        if (memberList.isEmpty() || memberList.size() == 1) {//单人
            laySingle.setVisibility(View.VISIBLE);
            ivPackageArrow.setVisibility(View.VISIBLE);
            tvPackage.setVisibility(View.VISIBLE);
            EffectUtil.addClickEffect(layManage);
            layManage.setClickable(true);
            layMulti.setVisibility(View.GONE);
            segmented.setVisibility(View.GONE);
            setSingleViewByMember(memberList);
        } else {
            laySingle.setVisibility(View.GONE);
            ivPackageArrow.setVisibility(View.GONE);
            tvPackage.setVisibility(View.INVISIBLE);
            layManage.setOnTouchListener(null);
            layManage.setClickable(false);
            layMulti.setVisibility(View.VISIBLE);
            segmented.setVisibility(View.VISIBLE);
            switch (segmented.getCheckedRadioButtonId()) {
                case R.id.btnDiff:
                    layMultiSame.setVisibility(View.GONE);
                    layMultiDiff.setVisibility(View.VISIBLE);
                    setMultiDiffView(SignData.getUserList());
                    break;
                case R.id.btnSame:
                    layMultiSame.setVisibility(View.VISIBLE);
                    layMultiDiff.setVisibility(View.GONE);
                    setMultiSameView();
                    break;
            }
        }
    }

    /**
     * Row view whose label picker is pending. onActivityResult redraws only this row when the
     * result returns.
     */
    View curMultiDiffView;

    /**
     * Redraws one row in place: the name, then "请选择" when no labels are chosen, or a count such as
     * "已选2" plus one chip per label.
     */
    private void setMultiDiffOneView(View view, SignPersonVo member, ArrayList<ResidentLabelVo> selectPackageList) {
        View layTop = view.findViewById(R.id.layTop);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        LinearLineWrapLayout lineContent = (LinearLineWrapLayout) view.findViewById(R.id.lineContent);
        tvName.setText(StringUtil.notNull(member.personName));
        lineContent.removeAllViews();
        if (selectPackageList == null || selectPackageList.isEmpty()) {
            tvInfo.setText("请选择");
        } else {
            tvInfo.setText("已选" + selectPackageList.size());
            addPackageView(lineContent, selectPackageList);
        }
    }

    /**
     * Rebuilds one row per resident from labelMap. Each row's click records the row in
     * curMultiDiffView and opens the picker with that member's labels and the member itself, which
     * the result returns.
     */
    private void setMultiDiffView(ArrayList<SignPersonVo> memberList) {
        layMultiDiff.removeAllViews();
        for (final SignPersonVo member : memberList) {
            final View multiDiffView = LayoutInflater.from(baseContext).inflate(R.layout.item_signdoc_multi_package, null);
            View layTop = multiDiffView.findViewById(R.id.layTop);
            TextView tvInfo = (TextView) multiDiffView.findViewById(R.id.tvInfo);
            TextView tvName = (TextView) multiDiffView.findViewById(R.id.tvName);
            LinearLineWrapLayout lineContent = (LinearLineWrapLayout) multiDiffView.findViewById(R.id.lineContent);
            tvName.setText(StringUtil.notNull(member.personName));
            ArrayList<ResidentLabelVo> selectPackageList = labelMap.get(member.gainId());
            lineContent.removeAllViews();
            if (selectPackageList == null || selectPackageList.isEmpty()) {
                tvInfo.setText("请选择");
            } else {
                tvInfo.setText("已选" + selectPackageList.size());
                addPackageView(lineContent, selectPackageList);
            }
            EffectUtil.addClickEffect(layTop);
            layTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curMultiDiffView = multiDiffView;
                    Intent intent = new Intent(baseContext, ResidentLabelActivity.class);
                    intent.putExtra("hisData", labelMap.get(member.gainId()));
                    intent.putExtra("member", member);
                    startActivityForResult(intent, REQUEST_MULTI_DIFF);
                }
            });
            layMultiDiff.addView(multiDiffView);
        }
    }

    /**
     * A member's own entry takes precedence over the ALL entry when present. memberList must hold
     * at least one resident, since the first is read.
     */
    private void setSingleViewByMember(ArrayList<SignPersonVo> memberList) {
        SignPersonVo member = memberList.get(0);
        ArrayList<ResidentLabelVo> selectPackageList = labelMap.get(ALL);
        if (labelMap.get(member.gainId()) != null) {
            selectPackageList = labelMap.get(member.gainId());
        }
        setSingleView(selectPackageList);
    }

    /**
     * An empty selection clears the count text and chips. Otherwise it shows a count such as "已选3"
     * and one chip per label.
     */
    private void setSingleView(ArrayList<ResidentLabelVo> selectPackageList) {
        lineSingle.removeAllViews();
        if (selectPackageList == null || selectPackageList.isEmpty()) {
            tvPackage.setText("");
        } else {
            tvPackage.setText("已选" + selectPackageList.size());
            addPackageView(lineSingle, selectPackageList);
        }
    }

    private void setMultiSameView() {
        // Reads only the ALL entry, so it shows the shared choice whatever is stored per member.
        ArrayList<ResidentLabelVo> selectPackageList = labelMap.get(ALL);
        lineMultiSame.removeAllViews();
        if (selectPackageList == null || selectPackageList.isEmpty()) {
            tvMultiSame.setText("");
        } else {
            tvMultiSame.setText("已选" + selectPackageList.size());
            addPackageView(lineMultiSame, selectPackageList);
        }
    }

    /**
     * Appends chips without clearing first and expects a non-null list; its callers clear the
     * container and check for empty before calling. Margins come from the dp15, dp5, dp0 and dp5
     * dimension resources.
     */
    private void addPackageView(LinearLineWrapLayout lineManage, ArrayList<ResidentLabelVo> list) {
        for (ResidentLabelVo bean : list) {
            TextView tvItem = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
            tvItem.setLayoutParams(layoutParams);
            tvItem.setText(bean.groupName);
            lineManage.addView(tvItem);
        }
    }


    /**
     * Runs on the main thread when a SignDocSuccessEvent is delivered to this subscriber, and
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SignDocSuccessEvent event) {
        finish();
    }

    private void rebuildPackageView() {
        // Drops every label selection, shared and per member, clears the single and shared panels,
        // then rebuilds the per-member rows, which show "请选择" because labelMap is empty.
        labelMap.clear();
        tvPackage.setText("");
        lineSingle.removeAllViews();
        tvMultiSame.setText("");
        lineMultiSame.removeAllViews();
        layMultiDiff.removeAllViews();
        setMultiDiffView(SignData.getUserList());
    }
}
