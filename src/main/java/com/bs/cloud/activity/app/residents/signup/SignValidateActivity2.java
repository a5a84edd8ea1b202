/*
 * Shows a confirmation screen for signing a resident to a doctor team, fills in defaults, collects
 * the user's choices and submits the signing. onCreate reads the resident, team, user and a
 * prepared request map from the Intent, binds views, wires listeners and sets defaults for the
 * confirmation way, crowd labels and date. The screen fetches a day limit from the server that
 * later bounds the date picker. Picker screens return through onActivityResult into the shared
 * fields manageList, resultWay, districtOrg and cityOrg. The submit click copies those fields into
 * paramMap and posts it. A successful post broadcasts an event, opens the success screen and
 * closes this one.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.service.ServiceTimeVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 签约确认页面
 */
@Deprecated
public class SignValidateActivity2 extends BaseActivity {
    SimpleDraweeView dvPatient, dvDoc;
    TextView tvPatient, tvDoc, tvSubmit, tvWay, tvDate, tvManage, tv3One, tvDistrict, tvCity, tvCount, tvSignProtocol;
    LinearLayout layWay, layDate, layManage, layYes, lay3One, layDistrict, layCity;
    EditText etAdvice;
    LinearLineWrapLayout lineManage;
    CheckBox cbAgree;
    String resName, resAvator;
    TeamVo teamVo;
    boolean is3one;
    UserInfoVo userDetailVo;
    /**
     * Request body built by the previous screen and parsed from JSON in onCreate; the submit click
     * adds the signValidDate, signState, checkWay, personGroup and operInfo keys to it before
     * posting.
     */
    ArrayMap paramMap;
    /**
     * Passed unchanged to SignProtocolPreActivity as its "param" extra when the protocol link is
     * tapped.
     */
    ArrayList paramProtocol;
    /**
     * Selected crowd-management labels; null or empty blocks both validate paths, and its group
     * codes become the personGroup value.
     */
    ArrayList<ResidentLabelVo> manageList;
    /**
     * Current confirmation way; its index is sent as checkWay and it is handed back to DicActivity
     * so the current choice can be preselected.
     */
    ChoiceItem resultWay;
    NestedScrollView scrollView;

    /**
     * Days back from today the sign date may reach; it stays -1 until taskTime succeeds, and any
     * value of zero or less leaves the picker without a minimum date.
     */
    int mValidateDay = -1;//从接口拿最新的时间
    /**
     * Views must be bound by findView before setListener, setView and setDefultManage touch them.
     * The date field is set to today so a submit without opening the picker still sends a valid
     * date.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residents_sign_validate2);
        resName = getIntent().getStringExtra("resName");
        resAvator = getIntent().getStringExtra("resAvator");
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        userDetailVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        paramProtocol = (ArrayList) getIntent().getSerializableExtra("paramProtocol");
        is3one = getIntent().getBooleanExtra("is3one", false);
        // Parsed into an untyped ArrayMap so the extra keys added at submit time can be mixed with
        // whatever the previous screen put in.
        paramMap = JSON.parseObject(getIntent().getStringExtra("paramMap"), ArrayMap.class);
        findView();
        setListener();
        setView();
        setDefultManage(userDetailVo);
        setDefultWayType();
        tvDate.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()));
        // Runs asynchronously, so until its response arrives the date picker has no lower bound.
        taskTime();
    }

    /**
     * Each row opens a picker screen with its own request code, and the answer comes back in
     * onActivityResult. The protocol link and the submit button are both gated by validate, the
     * submit with the stricter mode.
     */
    private void setListener() {
        EffectUtil.addClickEffect(tv3One);
        tv3One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "确认方式");
                intent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                // Passing the current choice lets the dictionary screen mark the item that is
                // selected now.
                intent.putExtra("result", resultWay);
                startActivityForResult(intent, REQUEST_WAY);
            }
        });

        EffectUtil.addClickEffect(layDistrict);
        layDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Org3OneActivity.class);
                // Both region pickers use the team's org; only the regionLevel extra ("2" for
                // district, "3" for city) and the request code differ.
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
                intent.putExtra("hisData", manageList);
                startActivityForResult(intent, REQUEST_MANAGE);
            }
        });

        EffectUtil.addClickEffect(tvSignProtocol);
        tvSignProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 skips the agreement checkbox, since the protocol is viewed before the
                // user can agree to it.
                if (validate(1)) {
                    Intent intent = new Intent(baseContext, SignProtocolPreActivity.class);
                    intent.putExtra("param", paramProtocol);
                    startActivity(intent);
                }
            }
        });

        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 also requires the agreement box to be ticked. Only then are the form
                // values written into paramMap, overwriting any keys of the same name from the
                // previous screen.
                if (validate(2)) {
                    paramMap.put("signValidDate", tvDate.getText().toString());
                    paramMap.put("signState", "13");
                    paramMap.put("checkWay", resultWay.index);
                    paramMap.put("personGroup", getManagerGroup());
                    paramMap.put("operInfo", etAdvice.getText().toString().trim());
                    // The remark is trimmed, so a remark of only spaces is sent as an empty
                    // string.
                    taskSubmit(paramMap);
                }
            }
        });

        // A touch on the scroll area moves focus off the remark field and hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //防止backGroup得不到焦点的获取焦点,
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

        etAdvice.addTextChangedListener(new FilterEmoji(etAdvice, baseContext) {
            @Override
            public void afterTextChanged(Editable editable) {
                String stringInput = editable.toString();
                // Updates the counter on every change, e.g. typing "hello" shows "5/200".
                tvCount.setText(stringInput.length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Preselects one crowd label from the user's age group: "02" for a baby, "03" for an older
     * person. For any other user the list stays as it was and the label row is hidden.
     */
    private void setDefultManage(UserInfoVo userInfo) {
        // Returning here skips setManageView too, so the label summary text keeps its layout
        // value.
        if (userInfo == null || userInfo.isOutAge()) return;
        if (userInfo.isBaby()) {
            manageList = new ArrayList<>();
            manageList.add(new ResidentLabelVo("02", "0-6岁儿童", 1));
        } else if (userInfo.isOlder()) {
            manageList = new ArrayList<>();
            manageList.add(new ResidentLabelVo("03", "65岁以上老年人", 1));
        }
        setManageView(lineManage, manageList);
    }

    /**
     * Defaults the way to the item labelled 家庭 with index "2", which keeps the way check in
     * validate satisfied unless the user picks again.
     */
    private void setDefultWayType() {
        resultWay = new ChoiceItem("2", "家庭");
        tvWay.setText(resultWay.itemName);
    }

    /**
     * Joins the label group codes with commas. For example, codes "02" and "03" build "02,03," and
     * then drop the trailing comma, giving "02,03". An empty or null list gives "".
     */
    private String getManagerGroup() {
        if (manageList == null || manageList.isEmpty()) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (ResidentLabelVo data : manageList) {
            stringBuilder.append(data.groupCode).append(",");
        }
        // Safe from an empty builder because the empty list already returned above.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Opens the picker at the date currently shown, or at today if the text is empty or
     * unparseable. The chosen day is written back in yyyy-MM-dd form.
     */
    private void showDatePicker(final TextView textView) {
        final Calendar calendar = Calendar.getInstance(); // 当前日期
        // Any parse failure is swallowed, so the calendar simply stays at the current date.
        try {
            String dateStr = textView.getText().toString();
            if (!TextUtils.isEmpty(dateStr)) {
                Date date = DateUtil.getDateTime(dateStr, "yyyy-MM-dd");
                if (date != null) {
                    calendar.setTime(date);
                }
            }
        } catch (Exception e) {
        }
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        int month = calendar.get(Calendar.MONTH);// 获取当前月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        DatePickerDialog dpd = new DatePickerDialog(baseContext, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The listener's month is zero-based, the same as Calendar's, so it can be passed
                // straight through.
                calendar.set(year, month, day);
                textView.setText(DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis()));
            }
        }, year, month, day);
        // Sets the earliest selectable date to now minus mValidateDay days. For example, 3 days
        // gives 3 × 86,400,000 = 259,200,000 ms earlier. No maximum date is set.
        if (mValidateDay > 0) {
            dpd.getDatePicker().setMinDate(new Date().getTime() - mValidateDay * 24 * 3600 * 1000L);
        }
        dpd.show();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the way text, then the label
     * list, then, only for type 2, the agreement box.
     */
    private boolean validate(int type) {
        if (TextUtils.isEmpty(tvWay.getText())) {
            showToast("请先选择确认方式");
            return false;
        }
        if (manageList == null || manageList.isEmpty()) {
            showToast("请先选择人群管理");
            return false;
        }
        if (2 == type && !cbAgree.isChecked()) {
            showToast("请先勾选同意协议");
            return false;
        }
        return true;
    }

    /**
     * Binds the action bar, whose back action calls back(), and every view field used by the
     * listeners and setters. It must run before anything touches those fields.
     */
    @Override
    public void findView() {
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
        tvManage = (TextView) findViewById(R.id.tvManage);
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

    /**
     * Loads both avatars at their view's layout width, with a placeholder image. The 3-in-1
     * section is shown only when the caller passed is3one.
     */
    private void setView() {
        ImageUtil.showNetWorkImage(dvPatient, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resAvator), dvPatient.getLayoutParams().width), R.drawable.avatar_none);
        ImageUtil.showNetWorkImage(dvDoc, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, application.getDocInfo().avatarFileId), dvDoc.getLayoutParams().width), R.drawable.avatar_none);
        tvPatient.setText(resName);
        tvDoc.setText(StringUtil.notNull(application.getDocInfo().doctorName));
        if (is3one) {
            lay3One.setVisibility(View.VISIBLE);
        } else {
            lay3One.setVisibility(View.GONE);
        }
    }

    /**
     * The request codes keep the four picker results apart in onActivityResult.
     */
    private static final int REQUEST_DISTRICT = 1;
    private static final int REQUEST_CITY = 2;
    private static final int REQUEST_MANAGE = 3;
    private static final int REQUEST_WAY = 4;
    OrgBaseVo districtOrg, cityOrg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the previous selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_DISTRICT:
                // The chosen organizations are kept in fields and shown by full name.
                districtOrg = (OrgBaseVo) data.getSerializableExtra("data");
                tvDistrict.setText(StringUtil.notNull(districtOrg.orgFullName));

                break;
            case REQUEST_CITY:
                cityOrg = (OrgBaseVo) data.getSerializableExtra("data");
                tvCity.setText(StringUtil.notNull(cityOrg.orgFullName));
                break;
            case REQUEST_MANAGE:
                // Replaces the whole label list, so an empty result clears the selection and hides
                // the label row.
                manageList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("result");
                setManageView(lineManage, manageList);
                break;
            case REQUEST_WAY:
                resultWay = (ChoiceItem) data.getSerializableExtra("result");
                tvWay.setText(resultWay.itemName);
                break;

        }
    }

    /**
     * Shows the count as 已选(n) and redraws the chips, or clears the text and hides the row when
     * there is nothing selected.
     */
    private void setManageView(LinearLineWrapLayout line, ArrayList<ResidentLabelVo> data) {
        if (data == null || data.isEmpty()) {
            tvManage.setText("");
            line.setVisibility(View.GONE);
            return;
        }
        tvManage.setText("已选(" + data.size() + ")");
        line.setVisibility(View.VISIBLE);
        addManageView(line, data);
    }

    private void addManageView(LinearLineWrapLayout line, ArrayList<ResidentLabelVo> data) {
        // Old chips are removed first, so repeated calls never duplicate labels.
        line.removeAllViews();
        if (data == null) return;
        for (ResidentLabelVo item : data) {
            TextView tv = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams lineParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            int margin = getResources().getDimensionPixelSize(R.dimen.dp15);
            int margin1 = getResources().getDimensionPixelSize(R.dimen.dp0);
            int margin2 = getResources().getDimensionPixelSize(R.dimen.dp5);
            // Each chip gets a left margin of dp15, a right margin of dp0 and top and bottom
            // margins of dp5.
            lineParams.setMargins(margin, margin2, margin1, margin2);
            tv.setLayoutParams(lineParams);
            tv.setText(item.groupName);
            line.addView(tv);
        }
    }

    /**
     * Posts the filled map as the only element of a list to the addSingPerson method of
     * cas.residentService. A loading dialog stays up until either callback runs.
     */
    private void taskSubmit(ArrayMap param) {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.residentService");
        headerMap.put("X-Service-Method", "addSingPerson");
        headerMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap> paramList = new ArrayList<>();
        paramList.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    String id = resultModel.data;
                    // Other screens listening on EventBus are told about the new signing before
                    // this screen finishes.
                    EventBus.getDefault().post(new SignDocSuccessEvent());
                    Intent intent = new Intent(baseContext, SignSuccessActivity.class);
                    intent.putExtra("resName", resName);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(resultModel.getToast());
                    // Reuses the failure callback so the loading dialog is closed on a server-side
                    // rejection as well.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取签约文件附加流程时间
     */
    private void taskTime() {
        // Asks cas.signParamService for the additional time limit with an empty parameter list. No
        // dialog is shown, and failures are ignored, which leaves mValidateDay at -1.
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.signParamService");
        headerMap.put("X-Service-Method", "getsignAdditionalTimeLimit");
        headerMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap> paramList = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, ServiceTimeVo.class, new NetClient.Listener<ServiceTimeVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ServiceTimeVo> resultModel) {
                dismissLoadingDialog();
                // The limit is taken only from a successful, non-empty response; gainValue gives
                // the day count used by showDatePicker.
                if (resultModel.isSuccess() && !resultModel.isEmpty()) {
                    ServiceTimeVo serviceTime = resultModel.data;
                    mValidateDay = serviceTime.gainValue();
                }
            }

            @Override
            public void onFaile(Throwable ex) {
            }
        });
    }
}
