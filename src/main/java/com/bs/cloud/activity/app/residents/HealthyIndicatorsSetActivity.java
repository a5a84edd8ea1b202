/*
 * Lets a user edit the lower and upper limits of a resident's health indicators and a reminder
 * date, then sends both to a remote service. onCreate reads the indicator groups and identifiers
 * from the launching Intent and keeps a serialized copy as a baseline. It then builds one row per
 * indicator, and that row's text watchers write edits straight back into the beans of listData.
 * The save action checks that each limit is filled and ordered, and posts the limits only when one
 * differs from the baseline. The reminder date and checkbox state are posted on each save that
 * passes validation.
 */
package com.bs.cloud.activity.app.residents;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthyindicators.HealthyIndicatorsBean;
import com.bs.cloud.model.healthyindicators.HealthyIndicatorsDataBean;
import com.bs.cloud.model.healthyindicators.HealthyIndicatorsUpdateBean;
import com.bs.cloud.model.healthyindicators.RemindDateVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 健康指标设定
 * @FileName: com.bs.cloud.activity.app.residents.HealthyIndicatorsSetActivity.java
 */
public class HealthyIndicatorsSetActivity extends BaseActivity {
    /**
     * Resident identifier from the Intent extra "mpiId"; it is sent with both requests and stamped
     * on every update bean built by getData.
     */
    private String mpiId;
    private String personName;
    private LinearLayout llHealthy;
    /**
     * Working list: the text watchers in setHealthyData mutate its data beans in place, so it
     * holds the limits as the user types them.
     */
    private List<HealthyIndicatorsBean> listData;
    /**
     * Baseline produced by deepCopy in onCreate; isChange compares listData against it position by
     * position, so both lists must keep the same order and sizes.
     */
    private List<HealthyIndicatorsBean> listOrigin;
    private CheckBox cb_remind;
    private RemindDateVo remindDateVo;
    private RelativeLayout rl_remind_date;
    private TextView tv_remind_date;
    /**
     * Same yyyy-MM-dd layout the picker listener builds by hand, so the default date, tomorrow's
     * date and picked dates are all strings of one shape.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Seed values for the picker dialog; showDatePicker overwrites them with today before each
     * dialog opens, and an accepted pick stores the zero-based month back.
     */
    private int m_year;//年
    private int m_month;//月
    private int m_day;//日

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indicators_set);
        mpiId = getIntent().getStringExtra("mpiId");
        personName = getIntent().getStringExtra("personName");
        // getExtras() is dereferenced directly, so the activity must be started with extras
        // carrying the indicator list under the key "HealthyIndicatorsBean".
        listData = (List<HealthyIndicatorsBean>) getIntent().getExtras().getSerializable("HealthyIndicatorsBean");
        remindDateVo = (RemindDateVo) getIntent().getExtras().getSerializable("RemindDateVo");
        // Serializing produces separate bean objects, so later edits made through listData do not
        // reach listOrigin; this separation is what lets isChange see a difference.
        listOrigin = deepCopy(listData);
        findView();
        setListener();
        // setHealthyData adds rows to llHealthy, which findView assigns, so findView must run
        // first.
        setHealthyData(listData);
    }

    private void setListener() {
        // Touching the list container hides the keyboard; returning false leaves the touch
        // unconsumed so the container's normal handling still runs.
        llHealthy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_remind.setChecked(isChecked);
            }
        });
        rl_remind_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("修改健康指标");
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
        // Validation runs first; if it fails, a toast has already been shown and nothing is sent.
        // Changed limits are posted, and that request's success callback finishes the activity;
        // unchanged limits finish the activity at once. In both branches the reminder date request
        // is issued afterwards.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                isChange();
                if (isDataComplete()) {
                    if (isChange()) {
                        saveHealthyDataTask();
                        hideKeyboard();
                    } else {
                        finish();
                    }
                    saveRemindDateTask();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });
        llHealthy = findViewById(R.id.detail);
        cb_remind = findViewById(R.id.cb_remind);
        rl_remind_date = findViewById(R.id.rl_remind_date);
        tv_remind_date = findViewById(R.id.tv_remind_date);
        // The reminder starts enabled and dated one month ahead; these are the values
        // saveRemindDateTask sends if the user never touches them.
        cb_remind.setChecked(true);
        setDefaultDate();
    }


    /**
     * Opens a date dialog on today's date, limited to one year from now. The listener pads month
     * and day to two digits and refuses dates that DateUtil.check flags against tomorrow's date.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        m_year = calendar.get(Calendar.YEAR);
        m_month = calendar.get(Calendar.MONTH);
        m_day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(baseContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String mm;
                String dd;
                // DatePicker months are zero-based: month 8 becomes 9 and is padded to "09", while
                // month 9 and above only gain one, e.g. 11 becomes "12".
                if (month <= 8) {
                    month = month + 1;
                    mm = ("0" + month);
                } else {
                    ++month;
                    mm = String.valueOf(month);
                }
                // The day is already one-based, so only padding is needed: 5 becomes "05", and 10
                // stays "10".
                if (day <= 9) {
                    dd = ("0" + day);
                } else {
                    dd = String.valueOf(day);
                }
                // When DateUtil.check returns true, the toast is shown and the label and the m_
                // fields keep their previous values.
                if (DateUtil.check(getTomorrow(), year + "-" + mm + "-" + dd)) {
                    showToast("提醒日期只能为当日之后的日期");
                } else {
                    tv_remind_date.setText(year + "-" + mm + "-" + dd);
                    m_year = year;
                    // month was incremented above, so decrementing restores the zero-based value
                    // that DatePickerDialog takes.
                    m_month = (--month);
                    m_day = day;
                }
            }
        }, m_year, m_month, m_day);
        // setMaxDate takes epoch milliseconds, which is what getNextYearDate returns.
        datePickerDialog.getDatePicker().setMaxDate(getNextYearDate());
        datePickerDialog.show();
    }

    /**
     * 获取下一年的今天
     *
     * @return
     */
    private long getNextYearDate() {
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(new Date());//把当前时间赋给日历
        // Calendar.add adjusts the smaller fields, so 29 February moves to 28 February when the
        // next year is not a leap year.
        calendar.add(Calendar.YEAR, 1);  //设置为一年后
        return calendar.getTime().getTime();   //得到一年后的时间
    }

    // 设置提醒日期默认一个月后
    private void setDefaultDate() {
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(new Date());//把当前时间赋给日历
        // The day is clamped to the target month's length, so 31 January gives the last day of
        // February.
        calendar.add(Calendar.MONTH, 1);  //设置为一个月后
        tv_remind_date.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * 获取明天的日期
     *
     * @return
     */
    private String getTomorrow() {
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(new Date());//把当前时间赋给日历
        // Adding to DAY_OF_MONTH carries into month and year, e.g. 31 December yields 1 January of
        // the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);  //设置为后一天
        return dateFormat.format(calendar.getTime());   //得到后一天的日期
    }

    /**
     * Posts one map describing the reminder: the date string currently shown in tv_remind_date,
     * doctor and login user identifiers from application, and the resident. The X-Service-*
     * headers select the remote method, and the body list holds the map as its only element.
     */
    private void saveRemindDateTask() {
        ArrayMap<String, String> service = new ArrayMap<>();
        service.put("X-Service-Id", "cas.hpiResidentService");
        service.put("X-Service-Method", "saveOrUpdateHpiResidentReminddate");
        service.put("X-Access-Token", application.getAccessToken());
        List<Object> dataList = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("tenantId", "hcn.chaoyang");
        map.put("mpiId", mpiId);
        map.put("remindDate", tv_remind_date.getText().toString());
        map.put("doctorId", application.getDocInfo().doctorId);
        map.put("doctorName", application.getDocInfo().doctorName);
        map.put("createUser", application.getLoginUser().userId);
        map.put("lastModifyUser", application.getLoginUser().userId);
        map.put("personName", personName);
        // The checkbox maps to status "1" when ticked and "0" otherwise.
        if (cb_remind.isChecked()) {
            map.put("status", "1");
        } else {
            map.put("status", "0");
        }
        dataList.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", service, dataList, HealthyIndicatorsBean.class, new NetClient.Listener<ArrayList<HealthyIndicatorsBean>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HealthyIndicatorsBean>> result) {
                // A successful non-empty result restores the normal view and an empty one shows
                // the empty view. A failed result shows the server message and then reaches the
                // error view through onFaile.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                    } else {
                        showEmptyView();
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

    /**
     * Posts all edited limits in one request. The body list is sent in this order: the indicator
     * map built by getData, then mpiId, then the tenant id string.
     */
    private void saveHealthyDataTask() {
        ArrayMap<String, String> service = new ArrayMap<>();
        service.put("X-Service-Id", "cas.hpiResidentService");
        service.put("X-Service-Method", "saveOrUpdateResidentHpi");
        service.put("X-Access-Token", application.getAccessToken());
        List<Object> dataList = new ArrayList<>();
        // getData reads listData, which already holds every edit because the watchers copy each
        // keystroke into it.
        ArrayMap<String, HealthyIndicatorsUpdateBean> map = getData(listData);
        dataList.add(map);
        dataList.add(mpiId);
        dataList.add("hcn.chaoyang");
        NetClient.post(baseActivity, "*.jsonRequest", service, dataList, HealthyIndicatorsBean.class, new NetClient.Listener<ArrayList<HealthyIndicatorsBean>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HealthyIndicatorsBean>> result) {
                // On success it hands RESULT_OK back to the starting activity with an empty
                // Intent, shows a toast and finishes.
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    Toast.makeText(baseContext, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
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

    //健康指标格式判空,以及判断最大值不小于最小值
    private boolean isDataComplete() {
        // Stops at the first item, in list order, whose lower or upper limit is empty, or for
        // which StringUtil.compareString(lower, upper) returns true. The toast names that item's
        // hpiName. Returns true only when every item in every group passes both checks.
        for (int i = 0; i < listData.size(); i++) {
            HealthyIndicatorsBean parentBean = listData.get(i);
            List<HealthyIndicatorsDataBean> list = parentBean.getItemList();
            for (int j = 0; j < list.size(); j++) {
                HealthyIndicatorsDataBean data = list.get(j);
                if (StringUtil.isEmpty(data.lowerLimit) || StringUtil.isEmpty(data.upperLimit)) {
                    showToast(data.hpiName + "不能为空");
                    return false;
                }
                if (StringUtil.compareString(data.lowerLimit, data.upperLimit)) {
                    showToast(data.hpiName + "最大值不能小于最小值");
                    return false;
                }
            }
        }
        return true;
    }

    //判断数据是否修改过
    private boolean isChange() {
        // Walks listData and listOrigin in parallel by index; the first item whose lower or upper
        // string differs reports a change. TextUtils.equals treats two nulls as equal, and a null
        // baseline entry ends the scan with false. The comparison is textual, so "5" against "5.0"
        // counts as a change.
        for (int i = 0; i < listData.size(); i++) {
            HealthyIndicatorsBean parentBean = listData.get(i);
            HealthyIndicatorsBean parentO = listOrigin.get(i);
            if (parentO == null) {
                return false;
            }
            List<HealthyIndicatorsDataBean> list = parentBean.getItemList();
            for (int j = 0; j < list.size(); j++) {
                HealthyIndicatorsDataBean data = list.get(j);
                HealthyIndicatorsDataBean dataO = parentO.getItemList().get(j);
                if (dataO == null) {
                    return false;
                }
                if (!TextUtils.equals(data.lowerLimit, dataO.lowerLimit) || !TextUtils.equals(data.upperLimit, dataO.upperLimit)) {
                    return true;
                }
            }
        }

        return false;
    }

    //设置数据
    private void setHealthyData(List<HealthyIndicatorsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            HealthyIndicatorsBean bean = list.get(i);
            // Inflating with a null parent ignores the root's layout_* attributes; the view gets
            // default params when llHealthy adds it.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_set_item, null);
            TextView type = view.findViewById(R.id.type);
            type.setText(bean.typeName);
            final LinearLayout item = view.findViewById(R.id.item);
            View line = view.findViewById(R.id.line);
            // The divider is hidden only on the first group, so dividers appear between groups.
            if (i == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // data, low and high are final per iteration, so each listener below captures its own
            // row's bean and fields.
            for (final HealthyIndicatorsDataBean data : bean.getItemList()) {
                View itemData = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_set_data, null);
                final TextView name = itemData.findViewById(R.id.name);
                name.setText(data.hpiName);
                TextView unit = itemData.findViewById(R.id.unit);
                unit.setText("(" + data.hpiUnit + ")");
                final EditText low = itemData.findViewById(R.id.low);
                low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 设置数字+小数点输入
                // The watchers are attached further down, so filling the fields here does not
                // write back into the bean.
                low.setText(data.lowerLimit);
                final EditText high = itemData.findViewById(R.id.high);
                high.setText(data.upperLimit);
                high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 设置数字+小数点输入
                item.addView(itemData);

                //为编辑框添加焦点监听事件
                low.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (!isFirst) {
                                low.setText(" "); //非首次获得焦点时替换原有内容
                            }
                            // Places the cursor after the existing text so typing appends.
                            low.setSelection(low.getText().toString().length());
                            isFirst = false;
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(low, 0);
                        }
                    }
                });
                //为编辑框添加文本改变监听事件
                low.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copies the whole text into the bean after every change; this is how
                        // getData and isChange see edits.
                        data.lowerLimit = s.toString();
                    }
                });

                // Every focus gain sets the text to a single space, and the watcher stores " " in
                // upperLimit. The following assignment then empties upperLimit, so the bean stays
                // empty until the user types.
                high.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            high.setText(" ");
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(high, 0); //显示键盘
                            data.upperLimit = "";
                        }
                    }
                });
                //为编辑框添加文本改变监听事件
                high.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        data.upperLimit = s.toString();
                    }
                });
            }
            llHealthy.addView(view);
        }
    }

    /**
     * Flattens the groups into one map keyed "hpiId" plus the item's hpiId, e.g. hpiId 12 gives
     * the key "hpiId12". Each value carries its group's typeId and typeName, the edited limits,
     * mpiId, and the login user as both creator and modifier. Two items with the same hpiId leave
     * only the later one in the map.
     */
    private ArrayMap<String, HealthyIndicatorsUpdateBean> getData(List<HealthyIndicatorsBean> list) {
        ArrayMap<String, HealthyIndicatorsUpdateBean> map = new ArrayMap<>();
        for (HealthyIndicatorsBean one : list) {
            HealthyIndicatorsUpdateBean vo = new HealthyIndicatorsUpdateBean();
            vo.typeId = one.typeId;
            vo.typeName = one.typeName;
            for (HealthyIndicatorsDataBean two : one.getItemList()) {
                HealthyIndicatorsUpdateBean bean = new HealthyIndicatorsUpdateBean();
                bean.typeId = vo.typeId;
                bean.typeName = vo.typeName;
                bean.hpiId = two.hpiId;
                bean.hpiCode = two.hpiCode;
                bean.hpiName = two.hpiName;
                bean.tenantId = "hcn.chaoyang";
                bean.hpiUnit = two.hpiUnit;
                bean.upperLimit = two.upperLimit;
                bean.lowerLimit = two.lowerLimit;
                bean.lastModifyUser = application.getLoginUser().userId;
                bean.id = two.id;
                bean.createUser = application.getLoginUser().userId;
                bean.mpiId = mpiId;
                map.put("hpiId" + two.hpiId, bean);
            }
        }
        return map;
    }


    /**
     * Shared by every lower-limit focus listener; the first focus gain sets it to false, and
     * nothing in the class sets it back.
     */
    boolean isFirst = true;


    // 深拷贝
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (IOException e) {

            e.printStackTrace();

            return null;

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

            return null;
        }

    }
}
