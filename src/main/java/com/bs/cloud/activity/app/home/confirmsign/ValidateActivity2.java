/*
 * Shows a screen where a health worker confirms or rejects a resident's sign-up, using the
 * SignDetailVo passed in the starting Intent. onCreate binds the views, wires the listeners, then
 * fills the header, the default crowd labels, the default confirmation way and today's date, and
 * finally requests a time limit from the server. Picker screens send their choices back through
 * onActivityResult, which writes them into manageList, resultWay and signDetailVo. On submit,
 * validate() checks the fields required by the yes or no choice, copies the form state into
 * signDetailVo and posts it; on success it broadcasts ConfirmSignEvent and opens
 * SignStateActivity.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.app.AlertDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.managementtype.ResidentLabelActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.event.ConfirmSignEvent;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.service.ServiceTimeVo;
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

/**
 * 确认签约页面 画面分为yes与no
 */

public class ValidateActivity2 extends BaseActivity {
    /**
     * Holds btnYes and btnNo; its checked-change listener in setListener shows or hides layYes and
     * swaps the advice hint to match.
     */
    SegmentedGroup segmented;
    RadioButton btnNo;
    RadioButton btnYes;
    EditText etAdvice;
    TextView tvSubmit;
    TextView tvCount;
    NestedScrollView scrollView;

    SimpleDraweeView dvPatient;
    TextView tvPatient;
    SimpleDraweeView dvDoc;
    TextView tvDoc;
    LinearLayout layWay;
    TextView tvWay;
    TextView tvDate;
    LinearLayout layDate;
    LinearLayout layManage;
    TextView tvManage;
    LinearLineWrapLayout lineManage;
    TextView tvCity;
    LinearLayout layCity;
    TextView tvDistrict;
    LinearLayout layDistrict;
    TextView tv3One;
    LinearLayout lay3One;
    LinearLayout layYes;

    /**
     * Request codes tell onActivityResult which picker answered, so the four values must stay
     * distinct.
     */
    private final static int REQUEST_DISTRICT = 1;
    private final static int REQUEST_CITY = 2;
    private final static int REQUEST_MANAGE = 3;
    private final static int REQUEST_WAY = 4;


    /**
     * Read from the Intent in onCreate, edited in place by onActivityResult and the submit
     * handler, and sent as the only element of the submit request body.
     */
    SignDetailVo signDetailVo;
    /**
     * Stays -1 unless taskTime gets a successful, non-empty response.
     */
    int mValidateDay = -1;

    //人群管理数据集合
    ArrayList<ResidentLabelVo> manageList;
    //默认确认方式
    ChoiceItem resultWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findView must run before setListener, setView and the default setters, because they all
        // use the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmsign_validate2);
        // getSerializableExtra returns null when the extra is absent; setView and setDefultManage
        // then return without doing anything.
        signDetailVo = (SignDetailVo) getIntent().getSerializableExtra("signDetailVo");
        findView();
        setListener();
        setView(signDetailVo);
        setDefultManage(signDetailVo);
        setDefultWayType();
        // The same text is shown and later submitted as signValidDate; the pattern must match the
        // one showDatePicker parses back.
        tvDate.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()));
        // Fire-and-forget; the screen does not wait for this result.
        taskTime();
    }

    /*** 设置默认确认方式**/
    private void setDefultWayType() {
        // Index "2" is sent as checkWay unless the user picks another way; this object is also
        // passed to DicActivity as the current selection.
        resultWay = new ChoiceItem("2", "家庭");
        tvWay.setText(resultWay.itemName);
    }

    /**
     * 人群管理默认值
     * 1.未超龄时，儿童添加儿童标签，老人添加老年人标签
     * 2.加上套餐与居民标签中的人群
     * 以上结果去重
     ***/
    private void setDefultManage(SignDetailVo signDetailVo) {
        if (signDetailVo == null) return;
        manageList = new ArrayList<>();

        // Outside the age limit no age label is added; isBaby is checked first, so at most one of
        // "02" or "03" is added.
        if (!signDetailVo.isOutAge()) {
            if (signDetailVo.isBaby()) {
                manageList.add(new ResidentLabelVo("02", "0-6岁儿童"));
            } else if (signDetailVo.isOlder()) {
                manageList.add(new ResidentLabelVo("03", "65岁以上老年人"));
            }
        }
        // Labels from the packages and the resident's own labels are appended; a null result is
        // skipped.
        ArrayList<ResidentLabelVo> tempList = ServicePackageUtil.getLabels(signDetailVo.packages
                , signDetailVo.gainLabelList());
        if (tempList != null) {
            manageList.addAll(tempList);
        }
        // Duplicates are dropped through HashSet, which relies on ResidentLabelVo's equals and
        // hashCode; the list order is not kept. Example: a baby whose package also yields "02"
        // ends with one "02" only if those two objects compare equal.
        manageList = new ArrayList<>(new HashSet<ResidentLabelVo>(manageList));
        // Updates the "已选(n)" counter and rebuilds the label chips.
        setManageView(lineManage, manageList);
    }

    private void setListener() {
        //三合一 须知
        EffectUtil.addClickEffect(tv3One);
        tv3One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens an information page; no result comes back.
                Intent intent = new Intent(baseContext, Sign3OneInfoActivity.class);
                startActivity(intent);
            }
        });
        //日期选择
        EffectUtil.addClickEffect(layDate);
        layDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the date currently shown in tvDate.
                showDatePicker(tvDate);
            }
        });
        EffectUtil.addClickEffect(layWay);
        layWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DicActivity gets the cached way list plus the current choice and returns the
                // picked ChoiceItem under "result" for REQUEST_WAY.
                Intent way = new Intent(baseContext, DicActivity.class);
                way.putExtra("title", "确认方式");
                way.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                way.putExtra("result", resultWay);
                startActivityForResult(way, REQUEST_WAY);
            }
        });
        //区级医院 请选择
        EffectUtil.addClickEffect(layDistrict);
        layDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // District and city pickers share Org3OneActivity and differ only by regionLevel
                // "2" or "3" and by request code; each returns an OrgBaseVo under "data".
                Intent org = new Intent(baseContext, Org3OneActivity.class);
                org.putExtra("orgId", signDetailVo.orgId);
                org.putExtra("regionLevel", "2");
                startActivityForResult(org, REQUEST_DISTRICT);
            }
        });
        //市级医院 请选择
        EffectUtil.addClickEffect(layCity);
        layCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent org = new Intent(baseContext, Org3OneActivity.class);
                org.putExtra("orgId", signDetailVo.orgId);
                org.putExtra("regionLevel", "3");
                startActivityForResult(org, REQUEST_CITY);
            }
        });
        //人群管理
        EffectUtil.addClickEffect(layManage);
        layManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current labels go out as "hisData", and a SignPersonVo carrying only age and
                // sex goes as "member"; the returned list replaces manageList.
                Intent label = new Intent(baseContext, ResidentLabelActivity.class);
                label.putExtra("hisData", manageList);
                SignPersonVo member = new SignPersonVo();
                member.age = signDetailVo.age;
                member.sex = signDetailVo.sex;
                label.putExtra("member", member);
                startActivityForResult(label, REQUEST_MANAGE);
            }
        });
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied into signDetailVo until validation passes. The labels,
                // district and city are copied even when "no" is chosen.
                if (validate()) {
                    signDetailVo.setGroup(manageList);
                    signDetailVo.operInfo = etAdvice.getText().toString().trim();
                    signDetailVo.checkWay = resultWay.index;
                    signDetailVo.signValidDate = tvDate.getText().toString();
                    // Status code "13" for agree and "14" for disagree; isAgree passed to
                    // SignStateActivity is read from the same button.
                    signDetailVo.signState = btnYes.isChecked() ? "13" : "14";
                    taskSubmit();
                }
            }
        });

        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The hint matters because validate() requires the advice text only when btnNo is
                // checked.
                switch (checkedId) {
                    case R.id.btnYes:
                        layYes.setVisibility(View.VISIBLE);
                        etAdvice.setHint("备注：选填项，请输入");
                        break;
                    case R.id.btnNo:
                        layYes.setVisibility(View.GONE);
                        etAdvice.setHint("备注：必填项，请输入不同意原因");
                        break;
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Moving focus to the scroll view takes it off etAdvice before the keyboard is
                // hidden.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so scrolling still works.
                return false;
            }
        });
        //输入限制
        etAdvice.addTextChangedListener(new FilterEmoji(etAdvice, baseContext));
        etAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Only shows the length against 200; this watcher does not trim the text.
                tvCount.setText(str.length() + "/" + 200);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

    }

    /**
     * 日期选择
     **/
    private void showDatePicker(final TextView textView) {
        // Defaults to today; an empty, unparseable or throwing value leaves that default in place,
        // since the exception is swallowed.
        Calendar c = Calendar.getInstance();
        try {
            String temp = textView.getText().toString();
            if (!TextUtils.isEmpty(temp)) {
                Date date = DateUtil.getDateTime(temp, "yyyy-MM-dd");
                if (date != null) {
                    c.setTime(date);
                }
            }
        } catch (Exception e) {
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Final alias so the anonymous listener can reuse the same Calendar.
        final Calendar calendar = c;
        DatePickerDialog dpd = new DatePickerDialog(baseContext,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker and Calendar both use zero-based months, so the values pass straight
                // through; month index 2 with day 5 is written as "-03-05".
                calendar.set(year, monthOfYear, dayOfMonth);
                textView.setText(DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis()));
            }
        }, year, month, day);
        dpd.show();
    }


    /**
     * Checks run in order and stop at the first failure with a toast: confirmation way, then for
     * "yes" the crowd labels and, for three-in-one signs, district before city; for "no" only the
     * advice text.
     */
    private boolean validate() {
        // tvWay is filled by default, so this fails only if its text becomes empty.
        if (TextUtils.isEmpty(tvWay.getText())) {
            showToast("请先选择确认方式");
            return false;
        }
        if (btnYes.isChecked()) {
            if (manageList == null || manageList.isEmpty()) {
                showToast("请先选择人群管理");
                return false;
            }
            // Matches setView, which shows lay3One only when is3one() is true.
            if (signDetailVo.is3one()) {
                if (TextUtils.isEmpty(tvDistrict.getText())) {
                    showToast("请先选择区级医院");
                    return false;
                }
                if (TextUtils.isEmpty(tvCity.getText())) {
                    showToast("请先选择市级医院");
                    return false;
                }
            }
        } else {
            // Checks the raw text, so text made only of spaces passes here even though submit
            // stores the trimmed value.
            if (TextUtils.isEmpty(etAdvice.getText())) {
                showToast("请先填写不同意原因");
                return false;
            }
        }
        return true;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("确认签约");
        // The back action draws btn_back with no text and calls back().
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

        dvPatient = (SimpleDraweeView) findViewById(R.id.dvPatient);
        tvPatient = (TextView) findViewById(R.id.tvPatient);
        dvDoc = (SimpleDraweeView) findViewById(R.id.dvDoc);
        tvDoc = (TextView) findViewById(R.id.tvDoc);
        btnYes = (RadioButton) findViewById(R.id.btnYes);
        btnNo = (RadioButton) findViewById(R.id.btnNo);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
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
    }

    /**
     * Returns early on a null vo, leaving the layout defaults.
     */
    private void setView(SignDetailVo vo) {
        if (vo == null) return;
        /*** 头像部分***/
        ImageUtil.showNetWorkImage(dvPatient, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl
                , vo.personHeader), dvPatient.getLayoutParams().width), R.drawable.avatar_none);
        ImageUtil.showNetWorkImage(dvDoc, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl
                , vo.teamLeaderHeader), dvDoc.getLayoutParams().width), R.drawable.avatar_none);
        tvPatient.setText(StringUtil.notNull(vo.personName));
        tvDoc.setText(StringUtil.notNull(vo.teamLeaderName));
        /*** 下部分***/
        tvDistrict.setText(StringUtil.notNull(vo.districtOrgName));
        tvCity.setText(StringUtil.notNull(vo.cityOrgName));
        if (vo.is3one()) {
            lay3One.setVisibility(View.VISIBLE);
        } else {
            lay3One.setVisibility(View.GONE);
        }
    }


    /***
     * 区级医院
     * 市级医院
     * 人群管理
     * 确认方式
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, such as one left with back, keeps the previous selection.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_DISTRICT:
                // Reads the chosen organisation and updates both the label and the id and name
                // that submit sends.
                OrgBaseVo districtOrgBaseVo = (OrgBaseVo) data.getSerializableExtra("data");
                tvDistrict.setText(StringUtil.notNull(districtOrgBaseVo.orgFullName));
                signDetailVo.districtOrgId = districtOrgBaseVo.orgId;
                signDetailVo.districtOrgName = districtOrgBaseVo.orgFullName;
                break;
            case REQUEST_CITY:
                OrgBaseVo cityOrgBaseVo = (OrgBaseVo) data.getSerializableExtra("data");
                tvCity.setText(StringUtil.notNull(cityOrgBaseVo.orgFullName));
                signDetailVo.cityOrgId = cityOrgBaseVo.orgId;
                signDetailVo.cityOrgName = cityOrgBaseVo.orgFullName;
                break;
            case REQUEST_MANAGE:
                // The whole list is replaced, then the counter and chips are rebuilt from it.
                manageList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("result");
                setManageView(lineManage, manageList);
                break;
            case REQUEST_WAY:
                // The returned item is sent as checkWay and passed back into DicActivity on the
                // next open.
                resultWay = (ChoiceItem) data.getSerializableExtra("result");
                tvWay.setText(resultWay.itemName);
                break;
            default:
                break;
        }
    }

    /***子项整体显示或者隐藏**/
    private void setManageView(LinearLineWrapLayout child, ArrayList<ResidentLabelVo> list) {
        // An empty or null list shows "请选择" and hides the chip row; otherwise it shows the count,
        // for example "已选(2)".
        if (list == null || list.isEmpty()) {
            tvManage.setText("请选择");
            child.setVisibility(View.GONE);
        } else {
            tvManage.setText("已选(" + list.size() + ")");
            child.setVisibility(View.VISIBLE);
            addManageView(child, list);
        }
    }

    /**
     * 向 child 添加 children   每次会更新子 之前的会被顶掉
     **/
    private void addManageView(LinearLineWrapLayout child, ArrayList<ResidentLabelVo> children) {
        //移除之前的所有子项
        child.removeAllViews();
        // removeAllViews runs first, so repeated calls replace the chips instead of adding to
        // them.
        if (children != null) {
            for (ResidentLabelVo item : children) {
                TextView textView = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
                // Each chip wraps its content with margins of dp15 left, dp5 top and bottom, and
                // dp0 right.
                LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15),
                        getResources().getDimensionPixelSize(R.dimen.dp5)
                        , getResources().getDimensionPixelSize(R.dimen.dp0)
                        , getResources().getDimensionPixelSize(R.dimen.dp5));
                textView.setLayoutParams(params);
                textView.setText(item.groupName);
                child.addView(textView);
            }
        }
    }

    /***
     * 提交数据
     * 1.确认签约提交数据
     *
     **/
    private void taskSubmit() {
        // The headers choose the remote service and method and carry the access token; the body is
        // a JSON list holding one SignDetailVo.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cySignService");
        headers.put("X-Service-Method", "syncSignConfirm");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<SignDetailVo> req = new ArrayList<>();
        req.add(signDetailVo);

        NetClient.post(baseActivity, "*.jsonRequest", headers, req
                , NullModel.class, new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        // Subscribers to ConfirmSignEvent are told first; then the result page
                        // opens and finish() removes this screen from the back stack.
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new ConfirmSignEvent());
                            Intent success = new Intent(baseContext, SignStateActivity.class);
                            success.putExtra("signDetailVo", signDetailVo);
                            success.putExtra("isAgree", btnYes.isChecked());
                            startActivity(success);
                            finish();
                        } else {
                            showToast(result.getToast());
                            // Reuses the failure callback just to dismiss the loading dialog after
                            // the toast.
                            onFaile(null);
                        }
                    }
                });
    }

    /***
     * 获取有效期的数据
     **/
    private void taskTime() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signParamService");
        headers.put("X-Service-Method", "getsignAdditionalTimeLimit");
        headers.put("X-Access-Token", application.getAccessToken());
        // The request body is an empty list; the service needs no arguments.
        ArrayList<Object> requestData = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers
                , requestData, ServiceTimeVo.class, new NetClient.Listener<ServiceTimeVo>() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onFaile(Throwable e) {
                    }

                    @Override
                    public void onSuccess(ResultModel<ServiceTimeVo> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess() && !result.isEmpty()) {
                            // gainValue() converts the returned ServiceTimeVo into the day count
                            // kept in mValidateDay.
                            mValidateDay = result.data.gainValue();
                        }
                    }
                });

    }

}
