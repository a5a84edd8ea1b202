/*
 * Shows one appointment's service details and lets staff record and submit how the service was
 * carried out. The appointment, its confirmation, the appointment id and the sign-service id
 * arrive as intent extras and feed the read-only texts. Pickers for person, mode, template and
 * address each return through onActivityResult under their own request code. On start it requests
 * permissions and runs a Baidu location lookup that fills the address text. The submit action
 * checks the form and posts it with the appointment id; a reply of "1" closes the screen with
 * RESULT_OK.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.my.order.OrderDetailsAppointmentVo;
import com.bs.cloud.model.my.order.OrderDetailsConfirmVo;
import com.bs.cloud.model.my.order.OrderServicePersonVo;
import com.bs.cloud.model.my.order.ServiceFormworkVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：服务详情
 */
@Deprecated
public class OrderServiceSubmitActivity extends BaseActivity {
    /**
     * Sent as the second element of the request body, after the parameter map.
     */
    private String apptId;//预约ID
    private OrderDetailsAppointmentVo appointment;//预约
    private OrderDetailsConfirmVo confirmVo;//预约确认
    PositionUtil positionUtil;

    private RelativeLayout rl_service_person;
    private RelativeLayout rl_service_mode;
    private RelativeLayout rl_service_adress;
    private RelativeLayout rl_service_time;
    private RelativeLayout rl_service_formwork;
    private TextView tv_service_object;
    private TextView tv_service_package;
    private TextView tv_service_item;
    private TextView tv_service_person;
    private TextView tv_service_mode;
    private TextView tv_service_address;
    private TextView tv_service_time;
    private TextView tv_room_to_input;
    private EditText et_feedback;

    /**
     * Starts as the confirmation's service person, so submitting does not require opening the
     * person picker; replaced by that picker's result.
     */
    private OrderServicePersonVo personVo;
    private ChoiceItem serviceMode;//服务方式
    private ServiceFormworkVo serviceFormworkVo;
    private String signServiceId;
    /**
     * Date picker state; showBirthdayPicker resets these to today every time it opens.
     */
    public int m_year;
    public int m_month;
    public int m_day;
    private String province;
    private String city;
    private String districtVo;
    private String street;
    private String detail_address;

    /**
     * Request codes for the pickers; each must differ from the others and from
     * OrderServicePersonActivity.PERSON_CODE so onActivityResult can tell the results apart.
     */
    private static final int FORMWORK_CODE = 0x3;
    private static final int MODE_CODE = 0x2;
    private static final int ADDRESS_CODE = 0x4;
    /**
     * Used only to launch the system location settings; onActivityResult has no branch for it.
     */
    private final int GPS_SETTING = 0x1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_service_submit);
        // Must run before findView, which reads confirmVo and appointment to fill the texts.
        getIntentData();
        positionUtil = new PositionUtil(baseContext);
        permissionLocate();

        // Views must be bound here before initListener attaches click handlers to them.
        findView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentData read the new extras; only the fields reload, so the texts
        // set in findView keep their old values.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务详情");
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

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "提交";
            }

            // Checks run in order (person, mode, description) and the first failure shows its
            // toast and stops the submit.
            @Override
            public void performAction(View view) {
               hideKeyboard();
                if (personVo == null) {
                    showToast("请选择服务人");
                    return;
                }
                if (serviceMode == null) {
                    showToast("请选择服务方式");
                    return;
                }
                // The description is required only while no template has been picked; once one
                // has, even an emptied text box passes.
                if(serviceFormworkVo==null &&StringUtil.isEmpty(et_feedback.getText().toString().trim())){
                    showToast("请填写服务说明");
                    return;
                }

                taskOrderService();
            }
        });

        // Pre-selects the confirmation's person, so the person check in the submit action passes
        // unless a picker result replaces it.
        personVo = new OrderServicePersonVo(confirmVo.servicePersonId, confirmVo.servicePersonName);

        rl_service_person = findViewById(R.id.rl_service_person);
        rl_service_mode = findViewById(R.id.rl_service_mode);
        rl_service_adress = findViewById(R.id.rl_service_adress);
        rl_service_time = findViewById(R.id.rl_service_time);
        rl_service_formwork = findViewById(R.id.rl_service_formwork);

        tv_service_object = findViewById(R.id.tv_service_object);
        tv_service_package = findViewById(R.id.tv_service_package);
        tv_service_item = findViewById(R.id.tv_service_item);
        tv_service_person = findViewById(R.id.tv_service_person);
        tv_service_mode = findViewById(R.id.tv_service_mode);
        tv_service_address = findViewById(R.id.tv_service_address);
        tv_service_time = findViewById(R.id.tv_service_time);
        tv_room_to_input = findViewById(R.id.tv_room_to_input);
        et_feedback = findViewById(R.id.et_feedback);
        // FilterEmoji watches the feedback box as a TextWatcher; initListener adds a second
        // watcher for the character counter.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));

        tv_service_person.setText(confirmVo.servicePersonName);
        tv_service_object.setText(appointment.personName);
        tv_service_package.setText(appointment.packName);
        tv_service_item.setText(appointment.serviceName);
        tv_service_time.setText(appointment.giveServceDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers or results without data leave every field unchanged.
        if(resultCode==RESULT_OK&&data!=null){
            // The person picker started in initListener.
            if(requestCode==OrderServicePersonActivity.PERSON_CODE){//服务人
                personVo = (OrderServicePersonVo) data.getSerializableExtra("result");
                tv_service_person.setText(personVo.memberName);
            }else if(requestCode==MODE_CODE){//服务方式
                serviceMode = (ChoiceItem) data.getSerializableExtra("result");
                tv_service_mode.setText(serviceMode.itemName);
            }else if(requestCode==FORMWORK_CODE){//常用语
                serviceFormworkVo=(ServiceFormworkVo)data.getSerializableExtra("result");
                // Copies the template text into the box, which the user can still edit before
                // submitting.
                et_feedback.setText(serviceFormworkVo.content);

            }else if(requestCode==ADDRESS_CODE){//地址
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                districtVo = data.getStringExtra("district");
                street = data.getStringExtra("streetstr");
                detail_address = data.getStringExtra("detailadr");
                // The parts are joined with no separator, and this text is what taskOrderService
                // sends as exeAddr, replacing any located address.
                tv_service_address.setText(province + city + districtVo+street+detail_address);
            }
        }
    }

    private void getIntentData() {
        apptId = getIntent().getStringExtra("apptId");
        // Both Serializable extras are cast directly; findView dereferences them, so a launch
        // without them fails there.
        appointment = (OrderDetailsAppointmentVo) getIntent().getSerializableExtra("data");
        confirmVo = (OrderDetailsConfirmVo) getIntent().getSerializableExtra("OrderDetailsConfirmVo");
        signServiceId = getIntent().getStringExtra("signServiceId");
    }

    //权限管理
    private void permissionLocate(){
        // The subscriber gets one Boolean, true only if every listed permission is granted; only
        // then is GPS checked.
        rxPermissions.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if(aBoolean){
                            checkGPS();
                        }else{
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void checkGPS(){
        // On API 23 and up with GPS off, the user is asked to open location settings and locate()
        // is not called; otherwise locating starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.isGpsEnabled()){
            showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,GPS_SETTING);
                }
            });
        }else{
            locate();//开启定位
        }
    }

    /**
     * Shows a loading dialog, registers callbacks on the shared PositionUtil and starts it;
     * onDestroy stops it if it is still running.
     */
    private void locate() {
        showLoadingDialog("定位中...");
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getLocation(BDLocation location) {
                if(location!=null){
                    // A non-empty province counts as success: the locator stops but the dialog is
                    // left up, since getAddress dismisses it.
                    if(!TextUtils.isEmpty(location.getProvince())){
                        positionUtil.stop();
                        return;
                    }
                    // A location without a province, or no location, is treated as a failure:
                    // stop, close the dialog and ask for manual selection.
                    positionUtil.stop();
                    dismissLoadingDialog();
                    showToast("定位失败，请手动选择");
                }else{
                    positionUtil.stop();
                    dismissLoadingDialog();
                    showToast("定位失败，请手动选择");
                }
            }

            @Override
            public void getAddress(final Address address) {
                // Marshalled to the UI thread before touching views; the callback itself may run
                // off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Joins province, city, district and street with no separator; the detail
                        // part used by the address picker is not included.
                        tv_service_address.setText(address.province + address.city + address.district+address.street);
                    }
                });

            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {}

            @Override
            public void getPoi(List<Poi> list) {}

            @Override
            public void onConnectHotSpotMessage(String s, int i) {}
        });
        positionUtil.start();
    }

    private void initListener() {
        // Passes the current person and the appointment's team so the picker can show the
        // selection and list members of that team.
        rl_service_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, OrderServicePersonActivity.class);
                intent.putExtra("OrderServicePersonVo", personVo);
                intent.putExtra("teamId", appointment.teamId);
                startActivityForResult(intent,OrderServicePersonActivity.PERSON_CODE);
            }
        });
        rl_service_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "服务方式");
                intent.putExtra("result", serviceMode);
                // Options come from the cached sign-confirm way list; the current mode is passed
                // back in so the dialog can mark it.
                intent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                startActivityForResult(intent, MODE_CODE);
            }
        });
        rl_service_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(baseContext, AddressActivity.class);
                // Asks the address screen to offer location; its result arrives under
                // ADDRESS_CODE.
                intent2.putExtra("isLocation", true);
                startActivityForResult(intent2, ADDRESS_CODE);
            }
        });
        rl_service_time.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        rl_service_formwork.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent =new Intent(baseContext,OrderFormworkActivity.class);
                startActivityForResult(intent,FORMWORK_CODE);
            }
        });

        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200"; this
                // watcher only reports and does not cut the text.
                tv_room_to_input.setText(s.toString().length()+"/200");
            }
        });
    }

    /**
     * Opens a date picker on today with no future dates allowed; a chosen date is written as
     * yyyy-MM-dd into the time text, which is later sent as exeDt.
     */
    private void showBirthdayPicker() {
        Calendar instance = Calendar.getInstance();
        m_year = instance.get(Calendar.YEAR);
        m_month = instance.get(Calendar.MONTH);
        m_day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(baseContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String sMonth;
                String sDayOfMonth;
                // DatePicker months are zero-based, so 8 (September) becomes "09" and 9 becomes
                // "10".
                if (month <= 8) {
                    sMonth = "0" + (month + 1);
                } else {
                    sMonth =String.valueOf( month + 1);
                }

                // Days 1 to 9 get a leading zero, e.g. 5 becomes "05", so the string is always ten
                // characters.
                if(dayOfMonth<=9){
                    sDayOfMonth="0"+dayOfMonth;
                }else{
                    sDayOfMonth=String.valueOf(dayOfMonth);
                }

                // The text and fields are updated only when DateUtil.check accepts the formatted
                // string; otherwise the pick is ignored.
                if (DateUtil.check(year + "-" + sMonth + "-" +sDayOfMonth)) {
                    tv_service_time.setText(year + "-" + sMonth + "-" + sDayOfMonth);
                    m_year = year;
                    m_month = month;
                    m_day = dayOfMonth;
                }
            }
        }, m_year, m_month, m_day);
        // Caps the picker at the current moment, so only today or earlier can be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    //提交服务执行信息
    private void taskOrderService() {
        // The headers pick the remote service and method; the access token comes from the
        // application object.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signOrderService");
        headers.put("X-Service-Method", "saveDocServiceExeInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        Map<String,String> params = new HashMap<>();
        // Time and address are read from the displayed texts, so they are whatever the
        // appointment, locator or pickers last wrote there.
        params.put("exeDt",tv_service_time.getText().toString().trim());//执行时间
        params.put("exeDesc",et_feedback.getText().toString().trim());//服务人员意见
        params.put("exeUserId",personVo.memberObjId);//服务人员ID
        params.put("exeAddr",tv_service_address.getText().toString().trim());//服务地址
        params.put("exeUserName",personVo.memberName);//人名
        params.put("teamId",appointment.teamId);//团队id
        params.put("signServiceId",signServiceId);//签约ID
        // The mode is sent as the chosen item's index, not its display name.
        params.put("exeWay",serviceMode.index);

        // The body order matters: the parameter map first, then the appointment id.
        body.add(params);
        body.add(apptId);//id
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, String.class, new NetClient.Listener<String>() {
            @Override public void onSuccess(ResultModel<String> model) {
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // Only a data value of exactly "1" counts as saved; the screen then
                        // returns RESULT_OK with its launch intent and finishes.
                        if(model.data.equals("1")){
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }else{
                          showToast("提交失败");
                        }
                    } else {
                        // An empty or unsuccessful reply shows the server's message; onFaile is
                        // then called with null and does nothing further.
                        showToast(model.getToast());
                        onFaile(null);
                    }
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override public void onFaile(Throwable t) {

            }

            @Override public void onPrepare() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the locator so no location callback runs after the activity is gone; it is created
        // in onCreate, before views are bound.
        if (positionUtil != null) {
            positionUtil.stop();
        }
        super.onDestroy();
    }
}
