/*
 * Shows the signed-in user's personal profile and lets them edit it, then posts the changes to the
 * server. The profile covers name, certificate, sex, birth date, phone, address, height, weight,
 * blood type, marriage, job and habits. onCreate binds the views and builds the height and weight
 * option lists. It then loads the cached user info into userDetailVo, keeping a clone for change
 * detection, fills defaults, and renders. Edits come back three ways: dictionary pickers through
 * onActivityResult, the name, certificate-number, address and habit screens through
 * broadcastReceiver, and in-place wheel and date dialogs. Many edits land only in TextViews and
 * their tags, so validateData copies them into userDetailVo before taskSave posts the map built by
 * getParms.
 */
package com.bs.cloud.activity.app.my.info;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.customview.SureOrCancel;
import com.bs.cloud.customview.WheelDialog1;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks from every wired row arrive in onClick, which routes each row by view id to a picker, a
 * dialog or another screen.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater mInflater;
    private InputMethodManager imm;
    /**
     * Habit values keyed exerciseHabits, drinkingHabits, smokingHabits and dietHabits. onCreate
     * seeds it with empty strings, setView fills it from the profile, and broadcast case 10
     * replaces it. It reaches userDetailVo and the request only while tv_habit shows "已填选".
     */
    private HashMap<String, String> habitMap;
    /**
     * One dialog is shared by the height and weight rows; each click resets its data list and its
     * callback before showing it.
     */
    private WheelDialog1 wheelDialog1;
    /**
     * Holds the strings "100" to "230". Lookups are by the displayed text, so a height outside
     * this list gives index -1.
     */
    private List<String> stringListHeight;
    /**
     * Holds the strings "20" to "150", matched against tv_weight text in the same way.
     */
    private List<String> stringListWeight;

    RelativeLayout rl_personname;
    RelativeLayout rl_idcard_no;
    RelativeLayout rl_sexchoose;
    RelativeLayout rl_birthday_choose;
    RelativeLayout rl_nationalitychoose;
    RelativeLayout rl_phone_no;
    RelativeLayout rl_address;
    RelativeLayout layout7;
    RelativeLayout rl_idcard_type;
    RelativeLayout rl_authentication;//认证状态

    TextView tv_personname;
    TextView tv_idcard_no;
    TextView tv_sex;
    TextView tv_birthday;
    TextView tv_phone;
    TextView tv_address;
    TextView text7;
    TextView tv_nationality;
    TextView tv_idcard_type;
    TextView tv_auth_status;//认证状态


    EditText et_personname;
    RelativeLayout rl_height;
    TextView tv_height;
    ImageView iv_height;
    RelativeLayout rl_weight;
    TextView tv_weight;
    ImageView iv_weight;
    RelativeLayout rl_bloodtype;
    TextView tv_bloodtype;
    ImageView iv_bloodtype;
    RelativeLayout rl_marriage;
    TextView tv_marriage;
    ImageView iv_marriage;
    RelativeLayout rl_work;
    TextView tv_work;
    ImageView iv_work;
    RelativeLayout rl_habit;
    TextView tv_habit;
    ImageView iv_habit;
    /**
     * Takes values that come back from screens started without a result code. The int extra
     * "index" picks the field: 1 name, 2 certificate number, 6 address, 10 habits. Any other
     * index, including the default 0 for a missing extra, changes nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bs.cloud.doc.chaoyang.info.setting.action".equals(action)) {
                String value = intent.getStringExtra("value");
                // With no "index" extra this reads 0, which matches no case, so the broadcast is
                // ignored.
                int index = intent.getIntExtra("index", 0);
                switch (index) {
                    case 1:
                        if (StringUtil.isEmpty(value)) {
                            value = "";
                            et_personname.setText("");
                        } else {
                            et_personname.setText(value);
                        }
                        // An empty name is stored as "" rather than null, and the same value is
                        // passed on in the broadcast below.
                        userDetailVo.personName = value;
                        // Passes the new name on under a separate action so other screens can
                        // refresh.
                        Intent in = new Intent("com.bs.cloud.doc.chaoyang.my.name");
                        in.putExtra("name", value);
                        sendBroadcast(in);
                        break;
                    case 2:
                        // Both pickers must already hold a value. If either is null, the number is
                        // dropped and the switch falls to the outer break.
                        if (nationalityResult != null && cardTypeResult != null) {//修改身份证号，相应的带出相应的性别、生日
                            if (userDetailVo.certificate == null)
                                userDetailVo.certificate = new CertificateVo();
                            if (StringUtil.isEmpty(value)) {
                                value = "";
                                tv_idcard_no.setText("请填写");
                            } else {
                                tv_idcard_no.setText(CommonUtil.getCardStr(value));
                                // Only the "01"/"01" pair, the 中国 and 居民身份证 items built in
                                // setDefult, lets IDCard derive sex and birthday. Other documents
                                // store the number alone.
                                if ("01".equals(nationalityResult.index) && "01".equals(cardTypeResult.index)) {//如果是中国、居民身份证
                                    tv_sex.setText(IDCard.getSex(value));
                                    // The sex code is worked out from the displayed text: "男"
                                    // gives "1", "女" gives "2". Any other text leaves
                                    // userDetailVo.sex unchanged.
                                    if ("男".equals(tv_sex.getText().toString()))
                                        userDetailVo.sex = "1";
                                    else if ("女".equals(tv_sex.getText().toString()))
                                        userDetailVo.sex = "2";
                                    // sTime and dob are set together, so the birthday derived from
                                    // the card replaces any date picked earlier.
                                    sTime = IDCard.getBirthDay(value);
                                    tv_birthday.setText(sTime);
                                    userDetailVo.dob = sTime;
                                }
                            }
                            // An empty value is stored as "". The "请填写" label set above is what
                            // validateData checks to block saving.
                            userDetailVo.certificate.certificateNo = value;
                            break;
                        }
                        break;
                    case 6:
                        // An empty value only resets the label; the address fields already in
                        // userDetailVo keep their earlier values.
                        if (StringUtil.isEmpty(value)) {
                            tv_address.setText("请选择");
                            tv_address.setTextColor(getResources().getColor(R.color.gray_text));
                        } else {

                            //地址信息
                            userDetailVo.address = intent.getStringExtra("detailadr");
                            // Only the ids and streetText are taken here. The province, city and
                            // district names are not updated, unlike the REQUEST_ADDRESS branch of
                            // onActivityResult.
                            userDetailVo.province = intent.getStringExtra("provinceid");
                            userDetailVo.district = intent.getStringExtra("districtid");
                            userDetailVo.city = intent.getStringExtra("cityid");
                            userDetailVo.street = intent.getStringExtra("streetid");
                            userDetailVo.streetText = intent.getStringExtra("streetText");

                            tv_address.setText(value);
                            tv_address.setTextColor(getResources().getColor(R.color.black_text));
                        }
                        break;
                    case 10:
                        // The whole map is replaced by the extra. If the extra is missing,
                        // habitMap becomes null, which is why later uses check it for null first.
                        habitMap = (HashMap<String, String>) intent.getSerializableExtra("map");
                        if (habitMap != null && (!TextUtils.isEmpty(habitMap.get("dietHabits")) ||
                                !TextUtils.isEmpty(habitMap.get("smokingHabits")) || !TextUtils.isEmpty(habitMap.get("drinkingHabits"))
                                || !TextUtils.isEmpty(habitMap.get("exerciseHabits")))) {
                            tv_habit.setText("已填选");
                            tv_habit.setTextColor(getResources().getColor(R.color.black_text));
                        } else {
                            tv_habit.setText("请选择");
                        }
                        break;
                }
            } else if ("com.bs.cloud.doc.chaoyang.my.auth".equals(action)) {
            }
        }
    };
    /**
     * Start date for the birthday picker; showBirthdayPicker resets these to today every time it
     * opens.
     */
    public int m_year, m_month, m_day;
    /**
     * Working copy that the screen edits and taskSave sends. Every method here dereferences it, so
     * initData must run first.
     */
    private UserInfoVo userDetailVo;
    /**
     * Clone taken in initData for the unchanged-data check in taskSave. It stays null when the
     * application held no user info.
     */
    private UserInfoVo userInfoVoCompare;
    /**
     * Each request code routes one DicActivity or AddressActivity result in onActivityResult, so
     * the codes must stay distinct.
     */
    private static final int REQUEST_ADDRESS = 1;// 地址编辑请求
    private static final int REQUEST_SELECTSEX = 2;
    /**
     * Current nationality and card-type choices as code plus name. setDefult or setView set them,
     * and the certificate-number click and broadcast case 2 read their index.
     */
    private ChoiceItem nationalityResult, cardTypeResult;
    private static final int REQUEST_BLOODTYPE = 3;
    private static final int REQUEST_MARRAGESTATUS = 4;
    private static final int REQUEST_JOBTYPE = 5;
    private static final int REQUEST_CARDTYPE = 6;
    private static final int REQUEST_NATIONALITY = 7;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last birthday in yyyy-MM-dd form, kept in step with userDetailVo.dob.
     */
    private String sTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);

        rl_personname = (RelativeLayout) findViewById(R.id.rl_personname);
        rl_idcard_no = (RelativeLayout) findViewById(R.id.rl_idcard_no);
        rl_sexchoose = (RelativeLayout) findViewById(R.id.rl_sexchoose);
        rl_birthday_choose = (RelativeLayout) findViewById(R.id.rl_birthday_choose);
        rl_phone_no = (RelativeLayout) findViewById(R.id.rl_phone_no);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        layout7 = (RelativeLayout) findViewById(R.id.layout7);
        rl_nationalitychoose = (RelativeLayout) findViewById(R.id.rl_nationalitychoose);
        rl_idcard_type = (RelativeLayout) findViewById(R.id.rl_idcard_type);
        rl_authentication = (RelativeLayout) findViewById(R.id.rl_authentication);

        tv_personname = (TextView) findViewById(R.id.tv_personname);
        tv_idcard_no = (TextView) findViewById(R.id.tv_idcard_no);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        text7 = (TextView) findViewById(R.id.text7);
        tv_nationality = (TextView) findViewById(R.id.tv_nationality);
        tv_idcard_type = (TextView) findViewById(R.id.tv_idcard_type);
        tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);

        et_personname = (EditText) findViewById(R.id.et_personname);
        // Emoji filtering is attached before any text is set, so the name loaded in setView passes
        // through it as well.
        et_personname.addTextChangedListener(new FilterEmoji(et_personname, baseContext));//屏蔽姓名输入表情
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        iv_height = (ImageView) findViewById(R.id.iv_height);

        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        iv_weight = (ImageView) findViewById(R.id.iv_weight);

        rl_bloodtype = (RelativeLayout) findViewById(R.id.rl_bloodtype);
        tv_bloodtype = (TextView) findViewById(R.id.tv_bloodtype);
        iv_bloodtype = (ImageView) findViewById(R.id.iv_bloodtype);

        rl_marriage = (RelativeLayout) findViewById(R.id.rl_marriage);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        iv_marriage = (ImageView) findViewById(R.id.iv_marriage);

        rl_work = (RelativeLayout) findViewById(R.id.rl_work);
        tv_work = (TextView) findViewById(R.id.tv_work);
        iv_work = (ImageView) findViewById(R.id.iv_work);

        rl_habit = (RelativeLayout) findViewById(R.id.rl_habit);
        tv_habit = (TextView) findViewById(R.id.tv_habit);
        iv_habit = (ImageView) findViewById(R.id.iv_habit);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A single wheel dialog is created up front and reused by both the height and weight rows.
        wheelDialog1 = new WheelDialog1(this, null, 0);
        //健康信息
        habitMap = new HashMap<>();
        habitMap.put("exerciseHabits", "");
        habitMap.put("drinkingHabits", "");
        habitMap.put("smokingHabits", "");
        habitMap.put("dietHabits", "");
        stringListHeight = new ArrayList<>();
        stringListWeight = new ArrayList<>();
        // Runs from 100 to 230 inclusive, giving 131 height options.
        for (int i = 100; i < 231; i++) {
            stringListHeight.add(String.valueOf(i));
        }
        // Runs from 20 to 150 inclusive, giving 131 weight options.
        for (int i = 20; i < 151; i++) {
            stringListWeight.add(String.valueOf(i));
        }
        // findView sets up the action bar with back and save, and setClick wires every row's
        // listener to this activity.
        findView();
        setClick();

        // initData must come before setDefult and setView, because both dereference userDetailVo
        // and would throw on null. setDefult runs before setView so that setView rebuilds
        // nationalityResult and cardTypeResult from the defaults it writes.
        initData();// 补全信息，原始信息
        setDefult();//初始化默认值
        setView();

        
        // 注册个人信号信息设置成功的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bs.cloud.doc.chaoyang.info.setting.action");
        filter.addAction("com.bs.cloud.doc.chaoyang.my.auth");
        // The receiver must be registered before the setting screens can send anything back;
        // onDestroy unregisters it.
        registerAppReceiver(broadcastReceiver, filter);

        //隐藏认证布局
        rl_authentication.setVisibility(View.GONE);
        // The row is hidden, and its clicks reach only the default branch of onClick, so they do
        // nothing.
        rl_authentication.setOnClickListener(this);
    }

    /**
     * Copies the application's phone number over any cached one. When no certificate exists, it
     * defaults nationality to "01"/中国 and card type to "01"/居民身份证 and locks both choosers. setView
     * then sees source "01" and certificateType "01" and rebuilds both ChoiceItems from ModelCache
     * names.
     */
    private void setDefult() {
        //带出手机号
        if (!StringUtil.isEmpty(application.getUserPhone())) {
            userDetailVo.phoneNo = application.getUserPhone();
        }
        //证件信息为空时初始化国籍、证件类型
        if (userDetailVo.certificate == null) {
            nationalityResult = new ChoiceItem("01", "中国");
            cardTypeResult = new ChoiceItem("01", "居民身份证");
            userDetailVo.certificate = new CertificateVo();
            userDetailVo.certificate.source = nationalityResult.index;//国籍
            userDetailVo.certificate.sourceText = nationalityResult.itemName;
            userDetailVo.certificate.certificateType = cardTypeResult.index;//证件类型
            userDetailVo.certificate.certificateTypeText = cardTypeResult.itemName;

            // Disabling the rows stops their clicks. Hiding the right9 and right10 arrows and
            // graying the text shows the user that these rows are locked.
            rl_nationalitychoose.setEnabled(false);
            rl_idcard_type.setEnabled(false);
            tv_nationality.setTextColor(getResources().getColor(R.color.gray_text));
            tv_idcard_type.setTextColor(getResources().getColor(R.color.gray_text));

            findViewById(R.id.right9).setVisibility(View.INVISIBLE);//国籍
            findViewById(R.id.right10).setVisibility(View.INVISIBLE);//证件类型
        }
    }

    /**
     * Takes the application's user info and runs format() on it. A clone is kept only when info
     * exists; otherwise an empty UserInfoVo is used and userInfoVoCompare stays null.
     */
    private void initData() {
        userDetailVo = application.getUserInfo();
        if (userDetailVo == null) {
            userDetailVo = new UserInfoVo();
        } else {
            userDetailVo.format();
            userInfoVoCompare = userDetailVo.clone();//保存比较内容
        }
    }

    /**
     * Renders userDetailVo into the views and syncs the choice fields and habitMap from it.
     * getInfo also calls it after server data arrives.
     */
    void setView() {
        if (userDetailVo.certificate != null) {

            if (!StringUtil.isEmpty(userDetailVo.certificate.source)) {
                // The display names come from ModelCache lookups by code, and the ChoiceItems are
                // rebuilt so later pickers preselect the stored value.
                String nationalityStr = ModelCache.getInstance().getNationalityStr(userDetailVo.certificate.source);
                nationalityResult = new ChoiceItem(userDetailVo.certificate.source, nationalityStr);
                tv_nationality.setText(nationalityStr);
            }
            if (!StringUtil.isEmpty(userDetailVo.certificate.certificateType)) {
                String cardTypeStr = ModelCache.getInstance().getMyCardTypeStr1(userDetailVo.certificate.certificateType);
                cardTypeResult = new ChoiceItem(userDetailVo.certificate.certificateType, cardTypeStr);
                tv_idcard_type.setText(cardTypeStr);
            }
            // A stored certificate number marks the identity as already submitted, and all three
            // certificate rows are locked. The one exception is source "01" with type "11", where
            // the rows stay enabled and the type arrow is shown.
            if (!StringUtil.isEmpty(userDetailVo.certificate.certificateNo)) {
                tv_idcard_no.setText(CommonUtil.getCardStr(userDetailVo.certificate.certificateNo));
                //国籍为中国且证件类型为"11"时证件信息仍可维护
                if ("01".equals(userDetailVo.certificate.source) && "11".equals(userDetailVo.certificate.certificateType)) {
                    tv_nationality.setTextColor(getResources().getColor(R.color.black_text));
                    tv_idcard_type.setTextColor(getResources().getColor(R.color.black_text));
                    tv_idcard_no.setTextColor(getResources().getColor(R.color.black_text));
                    findViewById(R.id.right10).setVisibility(View.VISIBLE);//证件类型
                } else {
                    //带出的信息均不可修改
                    rl_nationalitychoose.setEnabled(false);
                    rl_idcard_type.setEnabled(false);
                    rl_idcard_no.setEnabled(false);
                    tv_nationality.setTextColor(getResources().getColor(R.color.gray_text));
                    tv_idcard_type.setTextColor(getResources().getColor(R.color.gray_text));
                    tv_idcard_no.setTextColor(getResources().getColor(R.color.gray_text));

                    findViewById(R.id.right9).setVisibility(View.INVISIBLE);//国籍
                    findViewById(R.id.right10).setVisibility(View.INVISIBLE);//证件类型
                    findViewById(R.id.right2).setVisibility(View.INVISIBLE);//证件号
                }
            }
        }

        if (!StringUtil.isEmpty(userDetailVo.personName)) {
            et_personname.setText(userDetailVo.personName);
            //光标末尾处
            et_personname.setSelection(userDetailVo.personName.length());
            // Sent with no extras whenever a name is loaded.
            Intent in = new Intent("com.bs.cloud.doc.chaoyang.my.info");
            sendBroadcast(in);
        }
        // The tag holds the sex code. isSetValue and the sex picker read it to preselect the
        // current choice.
        tv_sex.setText(ModelCache.getInstance().getSexTypeStr(userDetailVo.sex));
        tv_sex.setTag(userDetailVo.sex);

        //健康信息
        tv_height.setText(userDetailVo.height);
        tv_height.setTextColor(getResources().getColor(R.color.black_text));

        tv_weight.setText(userDetailVo.weight);
        tv_weight.setTextColor(getResources().getColor(R.color.black_text));

        // The text shows the dictionary name, and the tag keeps the code that validateData copies
        // back.
        if (!TextUtils.isEmpty(userDetailVo.bloodType)) {
            tv_bloodtype.setText(ModelCache.getInstance().getBloodTypeStr(userDetailVo.bloodType));
            tv_bloodtype.setTextColor(getResources().getColor(R.color.black_text));
            tv_bloodtype.setTag(userDetailVo.bloodType);//保存上一次的tag值
        }

        if (!TextUtils.isEmpty(userDetailVo.maritalStatus)) {
            tv_marriage.setText(ModelCache.getInstance().getMarriageTypeStr(userDetailVo.maritalStatus));
            tv_marriage.setTag(userDetailVo.maritalStatus);
            tv_marriage.setTextColor(getResources().getColor(R.color.black_text));
        }

        if (!TextUtils.isEmpty(userDetailVo.profession)) {
            tv_work.setText(ModelCache.getInstance().getJobTypeStr(userDetailVo.profession));
            tv_work.setTextColor(getResources().getColor(R.color.black_text));
            tv_work.setTag(userDetailVo.profession);
        }

        // The "已填选" label is the switch that validateData, getParms and the habit click all test
        // before using habitMap.
        if (TextUtils.isEmpty(userDetailVo.exerciseHabits) && TextUtils.isEmpty(userDetailVo.drinkingHabits)
                && TextUtils.isEmpty(userDetailVo.smokingHabits) && TextUtils.isEmpty(userDetailVo.dietHabits)) {
            tv_habit.setText("请选择");
            tv_habit.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            tv_habit.setText("已填选");
            tv_habit.setTextColor(getResources().getColor(R.color.black_text));
        }
        // Only non-empty stored habits overwrite the empty strings seeded in onCreate.
        if (!TextUtils.isEmpty(userDetailVo.exerciseHabits))
            habitMap.put("exerciseHabits", userDetailVo.exerciseHabits);

        if (!TextUtils.isEmpty(userDetailVo.drinkingHabits))
            habitMap.put("drinkingHabits", userDetailVo.drinkingHabits);

        if (!TextUtils.isEmpty(userDetailVo.smokingHabits))
            habitMap.put("smokingHabits", userDetailVo.smokingHabits);

        if (!TextUtils.isEmpty(userDetailVo.dietHabits))
            habitMap.put("dietHabits", userDetailVo.dietHabits);

        if (!StringUtil.isEmpty(userDetailVo.dob)) {
            String birthday = userDetailVo.dob;
            // Cuts a longer date down to its first 10 characters and writes it back to dob. For
            // example, "1990-05-01 00:00:00" becomes "1990-05-01".
            if (birthday.length() > 10) {
                userDetailVo.dob = birthday.substring(0, 10);
            }
            tv_birthday.setText(userDetailVo.dob);
            sTime = userDetailVo.dob;
        }
        if (!StringUtil.isEmpty(userDetailVo.phoneNo)) {
            tv_phone.setText(CommonUtil.getPhoneStr(userDetailVo.phoneNo));
            // Hides the phone row's arrow; setClick gives rl_phone_no no listener, so the number
            // cannot be edited here.
            findViewById(R.id.right5).setVisibility(View.INVISIBLE);//手机号不可更改
        }
        // The label is set to getAddress() in black even when the address is empty.
        tv_address.setText(userDetailVo.getAddress());
        tv_address.setTextColor(getResources().getColor(R.color.black_text));
    }

    /**
     * Points every editable row at onClick. rl_personname and rl_phone_no get no listener, and the
     * name is edited directly in et_personname.
     */
    void setClick() {

        rl_nationalitychoose.setOnClickListener(this);
        rl_idcard_no.setOnClickListener(this);
        rl_idcard_type.setOnClickListener(this);
        rl_authentication.setOnClickListener(this);
        rl_sexchoose.setOnClickListener(this);

        // 出生年月
        rl_birthday_choose.setOnClickListener(this);
        // 选择地址
        rl_address.setOnClickListener(this);

        // 血型
        rl_bloodtype.setOnClickListener(this);
        // 婚姻状态
        rl_marriage.setOnClickListener(this);
        // 职业类别
        rl_work.setOnClickListener(this);
        // 健康习惯
        rl_habit.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
    }

    // 初始化标题栏
    @Override
    public void findView() {
        // Sets up the title, a back action that only finishes, and a text save action.
        findActionBar();
        actionBar.setTitle("完善信息");
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                MyInfoActivity.this.finish();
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
            public String getText() {
                return getString(R.string.save);
            }

            @Override
            public void performAction(View view) {
                // Save runs validateData first, which also copies the view values into
                // userDetailVo. If hasCompleteInfo is false, a confirm dialog warns that
                // certificate info cannot be changed afterwards, and only its confirm button calls
                // taskSave.
                if (validateData()) {
                    if (application.hasCompleteInfo()) {
                        taskSave(userDetailVo);
                    } else {
                        showDialog("信息确认", "确认提交后,证件信息将无法更改！\n是否提交？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                taskSave(userDetailVo);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        });
                    }

                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });

        et_personname.addTextChangedListener(new FilterEmoji(et_personname, this));
    }

    //校验数据
    private boolean validateData() {
        if ("请选择".equals(tv_nationality.getText().toString())) {
            showToast("请选择国籍");
            return false;
        } else if ("请选择".equals(tv_idcard_type.getText().toString())) {
            showToast("请选择证件类型");
             return false;
        } else if ("请填写".equals(tv_idcard_no.getText().toString())) {
            showToast("请填写对应证件号");
            return false;
        } else if (TextUtils.isEmpty(et_personname.getText().toString())) {
            showToast("请填写姓名");
            return false;
        } else if ("请选择".equals(tv_sex.getText().toString())) {
            showToast("请选择性别");
            return false;
        } else if ("请选择".equals(tv_birthday.getText().toString())) {
            showToast("请选择生日");
            return false;
        }
        //以下字段为空也可以保存
        userDetailVo.height = tv_height.getText().toString().trim();//身高
        userDetailVo.weight = tv_weight.getText().toString().trim();//体重
        // A code is copied only from a non-empty tag, so a picker that never returned a value
        // keeps the stored code.
        if (tv_work.getTag() != null && !TextUtils.isEmpty((String) tv_work.getTag()))
            userDetailVo.profession = (String) tv_work.getTag();//职业

        if (tv_bloodtype.getTag() != null && !TextUtils.isEmpty((String) tv_bloodtype.getTag()))
            userDetailVo.bloodType = (String) tv_bloodtype.getTag();//血型

        if (tv_marriage.getTag() != null && !TextUtils.isEmpty((String) tv_marriage.getTag()))
            userDetailVo.maritalStatus = (String) tv_marriage.getTag();//婚姻状态

        // The four habits are cleared to "" whenever the label is not "已填选" or habitMap is null.
        if (habitMap != null && "已填选".equals(tv_habit.getText().toString())) {
            userDetailVo.exerciseHabits = habitMap.get("exerciseHabits");//运动习惯
            userDetailVo.drinkingHabits = habitMap.get("drinkingHabits");//饮酒习惯
            userDetailVo.smokingHabits = habitMap.get("smokingHabits");//吸烟习惯
            userDetailVo.dietHabits = habitMap.get("dietHabits");//饮食习惯
        }else {
            userDetailVo.exerciseHabits = "";//运动习惯
            userDetailVo.drinkingHabits = "";//饮酒习惯
            userDetailVo.smokingHabits = "";//吸烟习惯
            userDetailVo.dietHabits = "";
        }

        // The name is copied untrimmed, exactly as typed.
        userDetailVo.personName = et_personname.getText().toString();//姓名
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wheelDialog1 != null) wheelDialog1.dismiss();
        // The receiver is set to null after unregistering, so a second call skips it.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        imm.hideSoftInputFromWindow(et_personname.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nationalitychoose:
                // DicActivity gets the title, the option list and the current ChoiceItem, and its
                // "result" extra returns under REQUEST_NATIONALITY.
                Intent countryIntent = new Intent(baseContext, DicActivity.class);
                countryIntent.putExtra("title", "国籍");
                countryIntent.putExtra("dataList", ModelCache.getInstance().getNationalityList());
                countryIntent.putExtra("result", nationalityResult);
                startActivityForResult(countryIntent, REQUEST_NATIONALITY);
                break;
            case R.id.rl_idcard_no:
                // The placeholder checks stop the intent from being built with a null
                // nationalityResult or cardTypeResult.
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("请选择".equals(tv_idcard_type.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择证件类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Not started for a result; the new number can only arrive through
                // broadcastReceiver case 2. The certificate read below exists because setDefult
                // creates one when it is absent.
                Intent intent = new Intent(baseContext, MyInfoSettingActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("nationality", nationalityResult.index);
                intent.putExtra("cardtype", cardTypeResult.index);
                intent.putExtra("certificateno", userDetailVo.certificate.certificateNo);
                startActivity(intent);
                break;
            case R.id.rl_idcard_type:
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The card-type list opens only for source "01". For other nationalities the type
                // is fixed in onActivityResult, and the click does nothing.
                if (userDetailVo.certificate != null && "01".equals(userDetailVo.certificate.source)) {//中国
                    Intent cardtypeIntent = new Intent(baseContext, DicActivity.class);
                    cardtypeIntent.putExtra("title", "证件类型");
                    cardtypeIntent.putExtra("dataList", ModelCache.getInstance().getMyCardTypeList(userDetailVo.certificate.source));
                    cardtypeIntent.putExtra("result", cardTypeResult);
                    startActivityForResult(cardtypeIntent, REQUEST_CARDTYPE);
                }
                break;
            case R.id.rl_sexchoose:
                Intent sexIntent = new Intent(baseContext, DicActivity.class);
                sexIntent.putExtra("title", "性别");
                sexIntent.putExtra("dataList", ModelCache.getInstance().getSexList());
                // Preselects the current sex when it has a code and a label; otherwise the picker
                // starts on "1"/"男".
                if (isSetValue(tv_sex))
                    sexIntent.putExtra("result", new ChoiceItem((String) tv_sex.getTag(), tv_sex.getText().toString().trim()));
                else
                    sexIntent.putExtra("result", new ChoiceItem("1", "男"));
                startActivityForResult(sexIntent, REQUEST_SELECTSEX);
                break;

            case R.id.rl_birthday_choose:// 出生年月
                showBirthdayPicker();
                break;

            case R.id.rl_address:
                Intent intentAddress = new Intent(baseContext, AddressActivity.class);
                //地址信息
                intentAddress.putExtra("detailadr", userDetailVo.address);
                intentAddress.putExtra("provinceid", userDetailVo.province);
                intentAddress.putExtra("districtid", userDetailVo.district);
                intentAddress.putExtra("cityid", userDetailVo.city);
                //地址信息名称
                intentAddress.putExtra("province", userDetailVo.provinceText);
                intentAddress.putExtra("district", userDetailVo.districtText);
                intentAddress.putExtra("city", userDetailVo.cityText);
                intentAddress.putExtra("streetid", userDetailVo.street);
                intentAddress.putExtra("streetstr", userDetailVo.streetText);
                startActivityForResult(intentAddress, REQUEST_ADDRESS);
                break;

            case R.id.rl_height:
                String height = tv_height.getText().toString();
                // indexOf gives -1 when the label is empty or outside 100 to 230. That value goes
                // to setDatas unchanged.
                int index = stringListHeight.indexOf(height);
                wheelDialog1.setDatas(stringListHeight, index);
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String value) {
                        // Only the label changes; validateData later copies it into
                        // userDetailVo.height.
                        tv_height.setText(value);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                wheelDialog1.showDialog();
                break;

            case R.id.rl_weight:
                String weight = tv_weight.getText().toString();
                // The same lookup as height, against the 20 to 150 weight list.
                int index1 = stringListWeight.indexOf(weight);
                wheelDialog1.setDatas(stringListWeight, index1);
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String value) {
                        tv_weight.setText(value);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                wheelDialog1.showDialog();
                break;

            case R.id.rl_bloodtype:
                Intent bloodTypeIntent = new Intent(baseContext, DicActivity.class);
                bloodTypeIntent.putExtra("title", "血型");
                bloodTypeIntent.putExtra("dataList", ModelCache.getInstance().getBloodTypeList());
                // A preselection is passed only when isSetValue confirms a real choice, so a first
                // pick opens with none.
                if (isSetValue(tv_bloodtype))
                    bloodTypeIntent.putExtra("result", new ChoiceItem((String) tv_bloodtype.getTag(), tv_bloodtype.getText().toString().trim()));
                startActivityForResult(bloodTypeIntent, REQUEST_BLOODTYPE);
                break;

            case R.id.rl_marriage:
                Intent marriageIntent = new Intent(baseContext, DicActivity.class);
                marriageIntent.putExtra("title", "婚姻状况");
                marriageIntent.putExtra("dataList", ModelCache.getInstance().getMarriageTypeList());
                if (isSetValue(tv_marriage))
                    marriageIntent.putExtra("result", new ChoiceItem((String) tv_marriage.getTag(), tv_marriage.getText().toString().trim()));
                startActivityForResult(marriageIntent, REQUEST_MARRAGESTATUS);
                break;

            case R.id.rl_work:
                Intent workIntent = new Intent(baseContext, DicActivity.class);
                workIntent.putExtra("title", "职业类别");
                workIntent.putExtra("dataList", ModelCache.getInstance().getJobTypeList());
                if (isSetValue(tv_work))
                    workIntent.putExtra("result", new ChoiceItem((String) tv_work.getTag(), tv_work.getText().toString().trim()));
                startActivityForResult(workIntent, REQUEST_JOBTYPE);
                break;

            case R.id.rl_habit:
                // Habits are sent only while the label reads "已填选", wrapped in a new UserInfoVo
                // holding just the four habit fields. With a null habitMap the whole profile is
                // sent instead. Changes come back through broadcast case 10.
                Intent healthIntent = new Intent(baseContext, MyInfoHabitActivity.class);
                if ("已填选".equals(tv_habit.getText().toString().trim())) {
                    if (habitMap != null) {
                        UserInfoVo vo = new UserInfoVo();
                        vo.exerciseHabits = habitMap.get("exerciseHabits");
                        vo.drinkingHabits = habitMap.get("drinkingHabits");
                        vo.smokingHabits = habitMap.get("smokingHabits");
                        vo.dietHabits = habitMap.get("dietHabits");
                        healthIntent.putExtra("habit", vo);
                    } else {
                        healthIntent.putExtra("habit", userDetailVo);
                    }
                }
                startActivity(healthIntent);
                break;

            default:
                break;
        }
    }

    private void showBirthdayPicker() {
        // The picker always opens at today's date, not at the stored birthday.
        Calendar c = Calendar.getInstance();
        m_year = c.get(Calendar.YEAR);
        m_month = c.get(Calendar.MONTH);
        m_day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog d = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthStr;
                String dayStr;
                // DatePicker months run from 0, so months 0 to 8 get a leading zero. For example,
                // month 4 and day 7 in 2000 give "2000-05-07".
                if (month <= 8) {
                    monthStr = "0" + (month + 1);
                } else {
                    monthStr = String.valueOf((month + 1));
                }
                if (dayOfMonth <= 9) {
                    dayStr = "0" + dayOfMonth;
                } else {
                    dayStr = String.valueOf(dayOfMonth);
                }
                String dateStr = year + "-" + monthStr + "-" + dayStr;
                // 限定不能选择比今日大的日期；（未来日期校验）
                if (DateUtil.check(dateStr)) {
                    tv_birthday.setText(year + "-" + monthStr + "-" + dayStr);
                    sTime = tv_birthday.getText().toString();
                    userDetailVo.dob = sTime;
                    m_year = year;
                    m_month = month;
                    m_day = dayOfMonth;
                }
            }
        }, m_year, m_month, m_day);
        // 限定不能选择比今日大的日期
        // 日期大于今天时，选择错误，不会把tv_birthday的值赋值
        d.getDatePicker().setMaxDate(new Date().getTime());
        d.show();
    }

    // 获取患者信息
    private void getInfo() {
        // Asks the person service for the user's own info with the access token and an empty
        // parameter list. On data it replaces userDetailVo, re-renders and stores the result
        // locally for the logged-in user id; userInfoVoCompare is left as it was.
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.personService");
        header.put("X-Service-Method", "getSelfInfo");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> parms = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", header, parms,
                UserInfoVo.class, new NetClient.Listener<UserInfoVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<UserInfoVo> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                userDetailVo = result.data;
                                setView();
                                // 存储个人信息到本地
                                LocalDataUtil.getInstance().saveDatatoLocal(application.getLoginUser().userId, result.data);
                            } else
                                showToast("个人信息还未完善");

                        } else {
                            showToast(result.getToast());
                        }

                    }

                    @Override
                    public void onFaile(Throwable exception) {
                        dismissLoadingDialog();
                    }
                });

    }

    // 保存个人信息
    private void taskSave(final UserInfoVo userInfoVo) {
        //判断未做修改提交
        if (userInfoVo.equals(userInfoVoCompare)) {
            showToast("您还未修改个人信息");
            return;
        }

        // Same service as getInfo but method saveSelfInfo, carrying the map from getParms.
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.personService");
        header.put("X-Service-Method", "saveSelfInfo");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> parms = getParms(userInfoVo);

        NetClient.post(baseActivity, "*.jsonRequest", header, parms,
                UserInfoVo.class, new NetClient.Listener<UserInfoVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<UserInfoVo> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                //更新indexInfo
                                userInfoVo.mpiId = result.data.mpiId;
                                indexInfo.person = userInfoVo;
                                application.setIndexInfo(indexInfo);

                                showToast("更新个人信息成功");
                                EventBus.getDefault().post(userInfoVo);
                                finish();//退出当前activity
                            } else {
                                // A successful call with empty data shows the server message and
                                // keeps the screen open, so the user can retry.
                                showToast(result.message);
                            }
                        } else {
                            showToast(result.getToast());
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFaile(Throwable exception) {
                        dismissLoadingDialog();
                    }
                });
    }

    //保存个人信息的请求参数
    private ArrayList<Object> getParms(UserInfoVo userInfoVo) {

        ArrayList<Object> parms = new ArrayList<Object>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("personName", userInfoVo.personName);//姓名
        map.put("mpiId", userInfoVo.mpiId);
        map.put("sex", userInfoVo.sex);//性别
        map.put("dob", userInfoVo.dob);//生日
        if (userInfoVo.phoneNo != null && !userInfoVo.phoneNo.equals(""))
            map.put("phoneNo", userInfoVo.phoneNo);//手机号
        else
            map.put("phoneNo", application.getUserPhone());
        map.put("avatar", userInfoVo.avatar);//头像
        if (!StringUtil.isEmpty(userInfoVo.province))
            map.put("province", userInfoVo.province);
        if (!StringUtil.isEmpty(userInfoVo.city))
            map.put("city", userInfoVo.city);
        if (!StringUtil.isEmpty(userInfoVo.district))
            map.put("district", userInfoVo.district);
        if (!StringUtil.isEmpty(userInfoVo.street))
            map.put("street", userInfoVo.street);
        map.put("address", userInfoVo.address);//详细地址

        if (userInfoVo.certificate != null) {
            map.put("nationality", userInfoVo.certificate.source);//国籍
            HashMap<String, Object> mapCer = new HashMap<String, Object>();
            mapCer.put("certificateNo", userInfoVo.certificate.certificateNo);//证件号
            mapCer.put("certificateType", userInfoVo.certificate.certificateType);//证件类型
            mapCer.put("source", userInfoVo.certificate.source);//证件来源（国籍）
            map.put("certificate", mapCer);
        }

        //健康信息
        if (!TextUtils.isEmpty(userDetailVo.height))
            map.put("height", userDetailVo.height);

        if (!TextUtils.isEmpty(userDetailVo.weight))
            map.put("weight", userDetailVo.weight);

        if (!TextUtils.isEmpty(userDetailVo.profession))
            map.put("profession", userDetailVo.profession);

        if (!TextUtils.isEmpty(userDetailVo.bloodType))
            map.put("bloodType", userDetailVo.bloodType);

        if (!TextUtils.isEmpty(userDetailVo.maritalStatus))
            map.put("maritalStatus", userDetailVo.maritalStatus);

        // The habit keys are merged flat into the top-level map, using the same names as the
        // UserInfoVo fields.
        if (habitMap != null && "已填选".equals(tv_habit.getText().toString()))
            map.putAll(habitMap);
        parms.add(map);
        return parms;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or empty results are ignored, so every field keeps its current value.
        if (resultCode == RESULT_OK && result != null) {
            if (requestCode == REQUEST_ADDRESS) {
                // Both the codes and the names are stored, so the next address click preselects
                // them; the label text comes from the "value" extra.
                userDetailVo.address = result.getStringExtra("detailadr");
                userDetailVo.province = result.getStringExtra("provinceid");//省地址
                userDetailVo.provinceText = result.getStringExtra("province");//省地址
                userDetailVo.district = result.getStringExtra("districtid");//区
                userDetailVo.districtText = result.getStringExtra("district");//区
                userDetailVo.city = result.getStringExtra("cityid");//市
                userDetailVo.cityText = result.getStringExtra("city");//市
                userDetailVo.street = result.getStringExtra("streetid");//街道地址
                userDetailVo.streetText = result.getStringExtra("streetstr");//街道地址
                // 获取地址文本信息
                String addressStr = result.getStringExtra("value");
                tv_address.setText(addressStr);
                // 设置地址的字体颜色
                tv_address.setTextColor(getResources().getColor(R.color.black_text));
            } else if (requestCode == REQUEST_NATIONALITY) {
                //国籍发生变化，证件信息需要重新维护
                nationalityResult = (ChoiceItem) result.getSerializableExtra("result");
                if (nationalityResult != null) {
                    tv_nationality.setText(nationalityResult.itemName);
                    if (userDetailVo.certificate == null) userDetailVo.certificate = new CertificateVo();
                    userDetailVo.certificate.source = nationalityResult.index;//国籍
                    userDetailVo.certificate.sourceText = nationalityResult.itemName;//国籍
                    tv_idcard_no.setText("请填写");

                    if ("01".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("居民身份证");
                        cardTypeResult = new ChoiceItem("01", "居民身份证");
                        userDetailVo.certificate.certificateType = "01";//证件类型
                        userDetailVo.certificate.certificateTypeText = "居民身份证";//证件类型

                        findViewById(R.id.right10).setVisibility(View.VISIBLE);//证件类型
                        rl_idcard_type.setEnabled(true);//可修改证件类型
                    } else {
                        if ("02".equals(nationalityResult.index)) {
                            tv_idcard_type.setText("港澳通行证");
                            cardTypeResult = new ChoiceItem("06", "港澳通行证");
                            userDetailVo.certificate.certificateType = "06";//证件类型
                            userDetailVo.certificate.certificateTypeText = "港澳通行证";//证件类型
                        } else if ("03".equals(nationalityResult.index)) {
                            tv_idcard_type.setText("台胞证");
                            cardTypeResult = new ChoiceItem("06", "台胞证");
                            userDetailVo.certificate.certificateTypeText = "台胞证";//证件类型
                            userDetailVo.certificate.certificateType = "06";//证件类型
                        } else if ("04".equals(nationalityResult.index)) {
                            tv_idcard_type.setText("护照");
                            cardTypeResult = new ChoiceItem("03", "护照");
                            userDetailVo.certificate.certificateType = "03";//证件类型
                            userDetailVo.certificate.certificateTypeText = "护照";//证件类型
                        }

                        findViewById(R.id.right10).setVisibility(View.INVISIBLE);//证件类型
                        rl_idcard_type.setEnabled(false);//不可修改证件类型
                    }
                }
            } else if (requestCode == REQUEST_CARDTYPE) {
                // A new card type also resets the number label, forcing the number to be entered
                // again before saving.
                cardTypeResult = (ChoiceItem) result.getSerializableExtra("result");
                tv_idcard_type.setText(cardTypeResult.itemName);
                userDetailVo.certificate.certificateType = cardTypeResult.index;//证件类型
                tv_idcard_no.setText("请填写");//证件号
            } else if (requestCode == REQUEST_SELECTSEX) { // 选择的性别
                // An empty name shows the placeholder, which blocks saving, but the code is still
                // written to userDetailVo.sex.
                ChoiceItem choice = (ChoiceItem) result.getSerializableExtra("result");
                if (StringUtil.isEmpty(choice.itemName)) {
                    this.tv_sex.setText("请选择");
                } else {
                    tv_sex.setText(choice.itemName);
                    tv_sex.setTag(choice.index);
                }
                userDetailVo.sex = choice.index;
            } else if (requestCode == REQUEST_BLOODTYPE) {
                // 选择血型
                ChoiceItem choice = (ChoiceItem) result.getSerializableExtra("result");
                // An empty choice is ignored, keeping the previous label and tag; the same rule
                // holds for marriage and job below.
                if (!TextUtils.isEmpty(choice.itemName)) {
                    tv_bloodtype.setText(choice.itemName);
                    tv_bloodtype.setTag(choice.index);
                    tv_bloodtype.setTextColor(getResources().getColor(R.color.black_text));
                }
            } else if (requestCode == REQUEST_MARRAGESTATUS) {
                // 选择婚姻状况
                ChoiceItem choice = (ChoiceItem) result.getSerializableExtra("result");
                if (!TextUtils.isEmpty(choice.itemName)) {
                    tv_marriage.setText(choice.itemName);
                    tv_marriage.setTag(choice.index);
                    tv_marriage.setTextColor(getResources().getColor(R.color.black_text));
                }
            } else if (requestCode == REQUEST_JOBTYPE) {
                // 选择职业类别
                ChoiceItem choice = (ChoiceItem) result.getSerializableExtra("result");
                if (!TextUtils.isEmpty(choice.itemName)) {
                    tv_work.setText(choice.itemName);
                    tv_work.setTag(choice.index);
                    tv_work.setTextColor(getResources().getColor(R.color.black_text));
                }
            }
        }
    }

    /**
     * True only when the tag is a non-empty string and the label is neither empty nor "请选择". The
     * pickers use it to decide whether to pass the current choice as a preselection.
     */
    private boolean isSetValue(TextView tv) {
        if (tv.getTag() != null && !StringUtil.isEmpty((String) tv.getTag()) && !"请选择".equals(tv.getText().toString().trim()) && !TextUtils.isEmpty(tv.getText().toString().trim()))
            return true;
        return false;
    }
}
