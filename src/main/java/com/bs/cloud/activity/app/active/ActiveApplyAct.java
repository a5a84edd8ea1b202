/*
 * Gathers one activity record (org, subject, activity, time, location and up to four photos) and
 * posts it to the addRecord service method. The org is preselected from the doctor's first org in
 * onCreate. Subject and activity come from chooser screens that call onChooseOrg, onChooseSubject
 * and onChooseActive on this instance, and each of these clears later choices that no longer
 * match. Location is requested at startup and fills the location text, and photos are uploaded one
 * by one through ImagesHelper and kept as attachment ids. The submit click checks the fields in
 * order, asks for confirmation, then sends.
 */
package com.bs.cloud.activity.app.active;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.XDialog;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.AttachmentsBean;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.RSubject;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ImagesHelper;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.PositionUtil;
import com.selverio.basics.utils.XPermission;
import com.selverio.healthy.utils.JKJCIntentHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActiveApplyAct extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the uploaded photos; its result list supplies the attachment ids joined into
     * activityPic on submit.
     */
    ImagesHelper mImagesHelper;
    /**
     * Single-slot array shared between showChooseDialog and onActivityResult, so whatever URI the
     * dialog stores in it is still there when the result comes back.
     */
    Uri[] outUri = new Uri[1];

    OrgBaseVo mOrgBaseVo;
    RSubject mSubject;
    /**
     * The chosen activity; it can only be set after a subject, because the activity chooser is
     * opened only when mSubject is non-null.
     */
    RSubject mActive;
    /**
     * Kept as a field so onDestroy can stop a locator that is still running.
     */
    PositionUtil positionUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_act_apply);
        ApiUtils.setStatusBarColor(this, R.color.mall_color_primary);
        findView();
        // Preselects the doctor's first org when the list is non-empty; otherwise mOrgBaseVo stays
        // null and submit asks the user to choose one.
        if (application.getIndexInfo().doctor != null && !StringUtils.isEmpty(application.getIndexInfo().doctor.orgDoctorList)) {
            onChooseOrg(application.getIndexInfo().doctor.orgDoctorList.get(0));
        }
        // Location starts at once because submit is refused until the location text is filled.
        location();
    }

    @Override
    public void findView() {
        findActionBarWithBack("活动登记").getRight("活动记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentHelper.openClass(baseContext, ActiveRecordAct.class);
            }
        });
        $(this, R.id.active_org_switch,
                R.id.active_subject,
                R.id.active_active,
                R.id.active_date, R.id.os_submit
        );
        RecyclerView img = (RecyclerView) $(R.id.os_img);
        RecyclerViewUtil.initGrid(baseContext, img, 4, R.color.transparent, R.dimen.dp5);
        mImagesHelper = new ImagesHelper(img, 1);
        mImagesHelper.setSize(ViewUtil.dip2px(baseContext, 71));
        mImagesHelper.setCallback(new ImagesHelper.Callback() {
            @Override
            public void onAdd() {
                // Adding is refused once the adapter holds more than four items; new photos are
                // inserted before the last item (see onActivityResult), so that item is counted
                // here too.
                if (mImagesHelper.getAdapter().getItemCount() > 4) {
                    showToast("最多4张");
                } else {
                    // Camera permission is requested before each chooser; a denial only shows a
                    // toast and nothing is added.
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                ImagesHelper.showChooseDialog(baseActivity, outUri);
                            } else {
                                showToast("摄像头权限获取失败");
                            }
                        }
                    });
                }
            }
        });
        // Defaults the time to now in yyyy-MM-dd HH:mm, the same pattern the pickers build and
        // check() parses.
        setText(R.id.active_date, DateUtil.getDateTime("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        // Colours only the leading label, from index 0 to its length, and leaves the limit note in
        // the default colour.
        CommonUtil.setSpannaColor(((TextView) $(R.id.os_pic_title)), "图片记录 " + "(最多上传4张)", 0, "图片记录 ".length(), R.color.colorPrimary);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each successful upload yields a server id string, which is stored as the attachment id
        // and also turned into a display URL.
        ImagesHelper.onActivityResult(outUri, requestCode, resultCode, data, baseActivity, new FastHttp.CallBack<String>() {
            @Override
            public void onCall(String resultVo) {
                String value = resultVo;
                AttachmentsBean vo = new AttachmentsBean();
                vo.url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, value);
                vo.id = value;
                // Inserting at count - 1 puts the new photo just before the current last item,
                // which stays at the end; with 2 items the photo lands at position 1.
                int position = mImagesHelper.getAdapter().getItemCount() - 1;
                mImagesHelper.getAdapter().getList().add(position, vo);
                mImagesHelper.getAdapter().notifyItemInserted(position);
            }

            @Override
            public void onFail(String msg, int code) {
                showToast("图片上传失败");
            }
        });
    }

    /**
     * Called from onCreate and from ActiveChooseOrgAct. A subject from a different org is cleared
     * together with the activity, since the activity depends on the subject; a subject of the same
     * org is kept.
     */
    public void onChooseOrg(OrgBaseVo orgBaseVo) {
        mOrgBaseVo = orgBaseVo;
        setText(R.id.active_org, orgBaseVo.orgShortName);
        if (mSubject != null && !TextUtils.equals(mSubject.orgId, orgBaseVo.orgId)) {
            mSubject = null;
            setText(R.id.active_subject, "");
            mActive = null;
            setText(R.id.active_active, "");
        }
    }

    /**
     * Called from the subject chooser; the current activity is kept only when its subjectId equals
     * the new subject's id.
     */
    public void onChooseSubject(RSubject sub) {
        mSubject = sub;
        setText(R.id.active_subject, sub.subjectName);
        if (mActive != null && !TextUtils.equals(mSubject.subjectId, mActive.subjectId)) {
            mActive = null;
            setText(R.id.active_active, "");
        }
    }

    /**
     * Called from ActiveChooseActiveAct; nothing depends on the activity, so no reset follows.
     */
    public void onChooseActive(RSubject sub) {
        mActive = sub;
        setText(R.id.active_active, sub.activityName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_org_switch:
                // The current org is passed so the chooser can mark it as selected.
                JKJCIntentHelper.openClass(baseActivity, ActiveChooseOrgAct.class, mOrgBaseVo);
                break;
            case R.id.active_subject:
                Bundle b = new Bundle();
                // key1 carries the current choice and key2 its parent, the same keys
                // ActiveChooseActiveAct reads.
                b.putSerializable("key1", mSubject);
                b.putSerializable("key2", mOrgBaseVo);
                JKJCIntentHelper.openClass(baseActivity, ActiveChooseSubjectAct.class, b);
                break;
            case R.id.active_active:
                // Activities are queried by subject id, so their chooser cannot open without a
                // subject.
                if (mSubject == null) {
                    showToast("请先选择课题");
                } else {
                    Bundle b3 = new Bundle();
                    b3.putSerializable("key1", mActive);
                    b3.putSerializable("key2", mSubject);
                    JKJCIntentHelper.openClass(baseActivity, ActiveChooseActiveAct.class, b3);
                }
                break;
            case R.id.active_date:
                // One Calendar snapshot seeds both pickers with the current date and time and sets
                // the latest selectable day.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(baseContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1; month 0 and day 5
                        // give "-01-05" after the year.
                        String dateStr = year + "-" + String.format(Locale.getDefault(), "%02d", (month + 1)) + "-" + String.format(Locale.getDefault(), "%02d", (dayOfMonth));
                        new TimePickerDialog(baseContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String hour = String.format(Locale.getDefault(), "%02d", (hourOfDay));
                                String min = String.format(Locale.getDefault(), "%02d", (minute));
                                String str = dateStr + " " + hour + ":" + min;
                                // The day cap cannot stop a later hour today, so the combined
                                // value is compared with the current minute; check() passes only
                                // strictly earlier times, so the current minute itself is rejected
                                // too.
                                if (!check(DateUtil.getDateTime("yyyy-MM-dd HH:mm", System.currentTimeMillis()), str)) {
                                    showToast("请不要选择未来的时间");
                                } else {
                                    setText(R.id.active_date, str);
                                }
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // Blocks later days only; future times on today are caught by check() after the
                // time is picked.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.os_submit:
                // Checks stop at the first missing item: org, activity, time, location, then at
                // least one photo. A set activity implies a set subject, which the body below also
                // reads.
                String date = getTextStr(R.id.active_date);
                String location = getTextStr(R.id.active_location);
                if (mOrgBaseVo == null) {
                    showToast("请选择社区");
                } else if (mActive == null) {
                    showToast("请选择活动");
                } else if (TextUtils.isEmpty(date)) {
                    showToast("请选择时间");
                } else if (TextUtils.isEmpty(location)) {
                    // An empty location means the location callback has not filled it yet, so the
                    // message asks the user to wait.
                    showToast("正在定位中,请稍后");
                } else if (mImagesHelper.getResult().size() == 0) {
                    showToast("请上传图片");
                } else {
                    // The target service and method go in headers, and the body is a one-element
                    // list holding the parameter map.
                    final ArrayMap<String, String> headers = new ArrayMap<>();
                    headers.put("X-Access-Token", application.getAccessToken());
                    headers.put("X-Service-Id", "cas.activityService");
                    headers.put("X-Service-Method", "addRecord");
                    ArrayList<Object> body = new ArrayList<>();
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("tenantId", "hcn.chaoyang");
                    map.put("orgId", mOrgBaseVo.orgId);
                    map.put("subjectId", mSubject.subjectId);
                    map.put("subjectName", mSubject.subjectName);
                    map.put("activityId", mActive.activityId);
                    map.put("activityName", mActive.activityName);
                    map.put("activityAddress", getTextStr(R.id.active_location));
                    map.put("activityTime", getTextStr(R.id.active_date));
                    map.put("recorderId", ((AppApplication) getApplication()).getLoginUser().userId);
                    StringBuilder pics = new StringBuilder();
                    for (AttachmentsBean vo : mImagesHelper.getResult()) {
                        pics.append(vo.id).append(",");
                    }
                    // Each id is followed by a comma, so the last character is cut; ids a and b
                    // give "a,b," and then "a,b". The photo check above guarantees at least one
                    // id, so the builder is never empty here.
                    map.put("activityPic", pics.toString().substring(0, pics.length() - 1));
                    body.add(map);
                    // Nothing is sent until the user confirms; the dialog callback captures the
                    // headers and body built above.
                    XDialog.showSelectDialog(baseContext, "确定上传?", new DialogClickListenerCompat() {
                        @Override
                        public void confirm() {
                            NetClient.post(baseActivity, "*.jsonRequest", headers, body, DynamicVo.class, new NetClient.Listener<DynamicVo>() {
                                @Override
                                public void onPrepare() {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(ResultModel<DynamicVo> dynamicVoResultModel) {
                                    dismissLoadingDialog();
                                    // On success the record list opens and this screen closes; a
                                    // server-side failure shows its message and calls onFaile to
                                    // close the loading dialog.
                                    if (dynamicVoResultModel.isSuccess()) {
                                        showToast("保存成功");
                                        IntentHelper.openClass(baseContext, ActiveRecordAct.class);
                                        finish();
                                    } else {
                                        showToast(dynamicVoResultModel.getToast());
                                        onFaile(null);
                                    }
                                }

                                @Override
                                public void onFaile(Throwable e) {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Parses both strings with the same pattern and returns true only when the selected time is
     * strictly earlier: 10:29 against 10:30 passes, 10:30 against 10:30 fails. An unparseable
     * string returns false and so is rejected.
     */
    public static boolean check(String curDateStr, String selectDate) {
        try {
            Date curData = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(curDateStr);
            Date selectData = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(selectDate);
            return selectData.getTime() < curData.getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return false;
        }
    }

    /**
     * Requests coarse and fine location together; with RxPermissions the consumer gets true only
     * when all of them are granted.
     */
    void location() {
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>()

                      {
                          @Override
                          public void accept(@NonNull Boolean aBoolean) throws Exception {
                              if (aBoolean) {
                                  getLocation();
                              } else {
                                  // Without location the screen cannot submit, so both buttons
                                  // finish the activity; confirm first opens the app's settings
                                  // page.
                                  XDialog.showSelectDialog(baseContext, "发布活动，需要基于您的地理位置，前往开启", new DialogClickListenerCompat() {
                                      @Override
                                      public void confirm() {
                                          startActivity(XPermission.getAppDetailSettingIntent(baseContext));
                                          finish();
                                      }

                                      @Override
                                      public void cancel() {
                                          finish();
                                      }
                                  });
                              }
                          }
                      }

        );
    }


    /**
     * Builds a fresh locator on each call and keeps it in positionUtil for onDestroy. Only
     * getLocation is handled; the other callbacks are empty.
     */
    public void getLocation() {
        final PositionUtil mPositionUtil = new PositionUtil(baseContext);
        positionUtil = mPositionUtil;
        mPositionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {

            }

            @Override
            public void getAddress(Address address) {

            }

            @Override
            public void getLocation(final BDLocation location) {

                //输出的地址信息:
                if (location != null && !TextUtils.isEmpty(location.getProvince())) {
                    // Posted to the UI thread so the view is touched there, whichever thread
                    // delivers the callback.
                    ActiveApplyAct.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            setText(R.id.active_location, location.getSemaAptag());
                        }
                    });
                    mPositionUtil.stop();
                } else {
                    mPositionUtil.stop();
                    dismissLoadingDialog();
                    showToast("定位失败");
                }
            }

            @Override
            public void getPoi(List<Poi> list) {

            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        mPositionUtil.start();
    }

    @Override
    protected void onDestroy() {
        // Null when getLocation never ran, for example after location permission was denied.
        if (positionUtil != null) {
            positionUtil.stop();
        }
        super.onDestroy();
    }
}
