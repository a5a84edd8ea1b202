/*
 * Shows a doctor's profile and weekly appointment schedule and walks the user from a schedule slot
 * to a number-source list and then to the confirmation screen. onCreate reads the doctor from the
 * intent and calls taskGetData, whose result goes through setView into the doctor info, the
 * consultation site and the schedule grid. Tapping a bookable cell calls taskGetAppointNum, which
 * opens a list dialog; picking an available number starts AppointConfirmActivity. The fields
 * docMainVo, curOrgRegDept, tvPre and builder hold state shared across these callbacks, and the
 * date picker and site switcher both redraw the grid through setPlan.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointDocDetailVo;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约挂号  医生主页
 */
public class AppointDocDetailActivity extends BaseActivity {
    SimpleDraweeView dvHeader;
    TextView         tvName, tvLevel;
    CustomRatingBar  ratingBar;
    TextView         tvDept;
    LinearLayout layDept,layShowDept, layDeptAll, layPlanAll, layMorePlan;
    LinearLayout layWeek, layAM, layPM, layNT;
    TextView     tvAddress;
    /**
     * Stays INVISIBLE when the loaded model has no plans, and the click handler on layMorePlan
     * reads that visibility to decide between opening the date picker and showing a toast.
     */
    TextView     tvMorePlan;// 更多排班

    LinearLineWrapLayout layGood;
    TextView             tvIntro;
    /**
     * The last loaded schedule model, shared by the grid, the date picker and the site switcher;
     * it stays null until the first successful load.
     */
    AppointDocMainVo docMainVo;
    /**
     * Doctor passed in through the "item" extra; its org, department and doctor ids drive only the
     * first load.
     */
    AppointDocVo docVo;

    private void testtest() {
        AppointDocMainVo docVo = new AppointDocMainVo();
        docVo.doctorModel = new AppointDocDetailVo();
        docVo.regPlans = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            RegplansVo regplansVo = new RegplansVo();
            regplansVo.availableCount = i;
            regplansVo.totalCount = 4;
            regplansVo.workDate = System.currentTimeMillis() + 3600 * 24 * 1000 * (i + 1);
            switch (i % 3) {
                case 0:
                    regplansVo.planTime = "1";
                    break;
                case 1:
                    regplansVo.planTime = "2";
                    break;
                case 2:
                    regplansVo.planTime = "3";
                    break;
                default:
                    regplansVo.planTime = null;
                    break;
            }
            docVo.regPlans.add(regplansVo);
        }
        docMainVo = docVo;
        docMainVo.mainOrgRegDoc = new RegDeptBaseVo();
        curOrgRegDept = docMainVo.mainOrgRegDoc;


        setView(docVo);
    }

    /**
     * 当前选中的科室
     */
    RegDeptBaseVo curOrgRegDept;

    /**
     * Taken from the "userInfo" extra and only forwarded unchanged to the confirmation screen.
     */
    UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findView must run before setListener, because the listeners are attached to the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_doc_detail);
        docVo = (AppointDocVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
        setListener();
        // Without an "item" extra no request is sent and the screen keeps its empty layout.
        if (docVo != null) {
            taskGetData(docVo.orgId, docVo.regDeptId, docVo.doctorId, true);
        }
    }


    /**
     * Picker dialog and its view are rebuilt on each showDatePicker call; the pick listener
     * dismisses the dialog through this field.
     */
    private AlertDialog pickerDialog;
    private DatePicker  picker;

    /**
     * 显示大dialog
     *
     */
    void showDatePicker() {
        // The calendar manager is a shared instance, so its marks are cleared first; otherwise
        // dates marked by an earlier dialog would stay highlighted.
        DPCManager.clear();

        // Only days with at least one bookable plan are marked, and the same list later decides
        // whether a picked day is accepted.
        final ArrayList<String> tmpDates = getTmpDates();
        DPCManager.getInstance().setDecorBG(tmpDates);

        Pair<Integer, Integer> pair = getDatePickerYearMonth();
        DPTManager.getInstance().initCalendar(new DPCNTheme() {
            @Override
            public int colorTitleBG() {
                return ContextCompat.getColor(baseContext, R.color.actionbar_bg);
            }
        });
        // The dialog is shown before its window content is replaced, because an AlertDialog sets
        // up its own content when it is first shown.
        pickerDialog = new AlertDialog.Builder(baseContext).setCancelable(true)
                                                           .create();
        pickerDialog.show();
        picker = new DatePicker(baseContext);
        picker.setDate(pair.first, pair.second);
        // Each marked date gets a filled circle whose radius is half the cell width, centred in
        // the cell.
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
                paint.setColor(0x901FAC8C);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, paint);
            }
        });
        picker.setMode(DPMode.SINGLE);
        picker.setFestivalDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setTodayDisplay(true);
        picker.setDeferredDisplay(false);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {

                // The picked string is compared with the "yyyy-M-d" strings built by getTmpDates,
                // so only a day that has a bookable plan passes.
                if (tmpDates.contains(date)) {

                    // The parse pattern is chosen from the string length. Length 10 uses two-digit
                    // month and day, length 9 picks one of two mixed patterns from where the last
                    // dash sits, and any other length, such as 8, keeps the single-digit pattern.
                    String formatter = "yyyy-M-d";
                    int length = date.length();
                    if (length == 9) {
                        int i = date.lastIndexOf("-");
                        if (i == 8) {
                            formatter = "yyyy-MM-d";
                        } else {
                            formatter = "yyyy-M-dd";
                        }
                    } else if (length == 10) {
                        formatter = "yyyy-MM-dd";
                    }
                    Date dateTime = DateUtil.getDateTime(date, formatter);
                    // If parsing fails the grid falls back to starting at the current time, not at
                    // the picked day.
                    long ts = dateTime != null
                            ? dateTime.getTime()
                            : System.currentTimeMillis();
                    // The grid is redrawn from the picked day; the plans themselves are not
                    // fetched again.
                    setPlan(docMainVo, ts);
                    pickerDialog.dismiss();
                }
                else {
                    showToast("无号源！请选择有号源的日期");
                }

            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setContentView(picker, params);
        pickerDialog.getWindow().setGravity(Gravity.CENTER);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * Returns a year and a 1-based month, hence the +1 on Calendar.MONTH, which counts from 0. The
     * picker opens on the month of the first plan in regPlans when that plan has a work date, and
     * on the current month otherwise.
     */
    private Pair<Integer, Integer> getDatePickerYearMonth() {
        Calendar now = Calendar.getInstance();
        Pair<Integer, Integer> pair = new Pair<>(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        if (docMainVo != null && docMainVo.hasPlan()) {
            RegplansVo regplansVo = docMainVo.regPlans.get(0);
            if (regplansVo.workDate != null) {
                now.setTimeInMillis(regplansVo.workDate);
                pair = new Pair<>(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
            }

        }
        return pair;
    }

    /**
     * Builds the "yyyy-M-d" strings of every day with bookable numbers. The set removes
     * duplicates, so a morning and an afternoon plan on the same day give one entry. When there is
     * no model or no plan, the result is an empty list.
     */
    public ArrayList<String> getTmpDates() {
        ArraySet<String> dateSet = new ArraySet<>();
        if (docMainVo != null && docMainVo.hasPlan()) {
            for (RegplansVo regplansVo : docMainVo.regPlans) {
                if (regplansVo.hasNum()) {
                    String dateTime = DateUtil.getDateTime("yyyy-M-d", regplansVo.workDate);
                    dateSet.add(dateTime);
                }
            }
            return new ArrayList<>(dateSet);
        } else {
            return new ArrayList<>(dateSet);
        }


    }

    /**
     * Both rows get a press effect, and their handlers check the loaded data at click time rather
     * than at setup.
     */
    private void setListener() {
        EffectUtil.addClickEffect(layMorePlan);
        layMorePlan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMorePlan.getVisibility() == View.VISIBLE) {
                    showDatePicker();
                }
                else{
                    showToast("没有更多排班");
                }
            }
        });
        EffectUtil.addClickEffect(layDept);
        layDept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site list is offered whenever it is non-null, even when it holds a single
                // entry.
                if (docMainVo != null && docMainVo.orgRegDocs != null) {
                    showWorkAddressDialog(docMainVo.orgRegDocs, curOrgRegDept);
                } else {
                    showToast("没有其他坐诊点");
                }
            }
        });
    }

    /**
     * The schedule cell tapped last; it is kept so the next tap can restore that cell's normal
     * colours.
     */
    private TextView tvPre;


    @Override
    public void findView() {

        findActionBar();
        actionBar.setTitle("医生主页");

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

        dvHeader = (SimpleDraweeView) findViewById(R.id.dvHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        ratingBar = (CustomRatingBar) findViewById(R.id.ratingBar);

        tvDept = (TextView) findViewById(R.id.tvDept);
        layDept = (LinearLayout) findViewById(R.id.layDept);
        layShowDept=(LinearLayout)findViewById(R.id.layShowDept);
        layDeptAll = (LinearLayout) findViewById(R.id.layDeptAll);
        layPlanAll = (LinearLayout) findViewById(R.id.layPlanAll);
        layMorePlan = (LinearLayout) findViewById(R.id.layMorePlan);
        layWeek = (LinearLayout) findViewById(R.id.layWeek);
        layAM = (LinearLayout) findViewById(R.id.layAM);
        layPM = (LinearLayout) findViewById(R.id.layPM);
        layNT = (LinearLayout) findViewById(R.id.layNT);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMorePlan = (TextView) findViewById(R.id.tvMorePlan);

        layGood = (LinearLineWrapLayout) findViewById(R.id.layGood);
        tvIntro = (TextView) findViewById(R.id.tvIntro);

    }

    /**
     * Loads the doctor's plans for one org, department and doctor. The body is a positional list,
     * so its order must stay as written. isDocDetail true replaces the whole model and resets the
     * current site to the server's main one. False keeps the loaded doctor and the user's chosen
     * site and swaps in only the new plan list.
     */
    private void taskGetData(String orgId, String regDeptId, String doctorId, final boolean isDocDetail) {

        // "服务（service），操作（method），Android标识，用户token，医院编号，科室编号，医生编号
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "queryDocPlanDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> body = new ArrayList<>();
        body.add("hcn.chaoyang.doctor_android");
        body.add(orgId);
        body.add(regDeptId);
        body.add(doctorId);
        // The last argument tells the service whether the full detail or only the plans is wanted,
        // sent as "1" or "0".
        body.add(isDocDetail ? "1" : "0");
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, AppointDocMainVo.class, new NetClient.Listener<AppointDocMainVo>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<AppointDocMainVo> resultModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                // A result that is successful but empty only shows a toast and leaves the current
                // screen as it was.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        if (isDocDetail) {
                            docMainVo = resultModel.data;
                            curOrgRegDept = docMainVo.mainOrgRegDoc;
                            setView(docMainVo);
                        } else {
                            // This path needs docMainVo to be loaded already; the site switcher
                            // that calls it can only be opened when docMainVo is non-null.
                            docMainVo.regPlans = resultModel.data.regPlans;
                            setView(docMainVo);
                        }
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A rejected result shows the server's message and then runs this listener's
                    // own failure path.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Renders a whole model. curOrgRegDept must already be set, because setWorkAddress reads it
     * rather than the model's main site. The grid starts at the model's own plan start date.
     */
    private void setView(AppointDocMainVo resultModel) {
        if (resultModel == null) {
            return;
        }
        setDocInfo(resultModel.doctorModel);
        setWorkAddress(curOrgRegDept);
        setMoreWorkAddress(resultModel.orgRegDocs);
        tvMorePlan.setVisibility(resultModel.hasPlan()
                ? View.VISIBLE
                : View.INVISIBLE);
        setPlan(resultModel, resultModel.getPlanStartDate());
    }

    /**
     * 设置其他坐诊点
     *
     * @param orgRegDocs
     */
    private void setMoreWorkAddress(ArrayList<RegDeptBaseVo> orgRegDocs) {
        // The switch-site row appears only when there are at least two sites; it is hidden for
        // null, empty or single-entry lists.
        if (orgRegDocs == null || orgRegDocs.isEmpty()||((orgRegDocs!=null&&orgRegDocs.size()==1))) {
            layShowDept.setVisibility(View.GONE);
        } else {
            layShowDept.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the schedule grid for the given start date and can be called repeatedly from a load,
     * a picked date or a site switch. All four rows are emptied first so cells do not pile up.
     * Each row starts with a label cell, so the day columns line up under the blank corner cell of
     * the week row.
     */
    private void setPlan(AppointDocMainVo docMainVo, long planStartDate) {
        if (docMainVo == null) {
            return;
        }
        // Rebuilds the model's week view from the start date before its date list and per-period
        // plan lists are read below.
        docMainVo.initWeekPlan(planStartDate);

        layWeek.removeAllViews();
        layAM.removeAllViews();
        layPM.removeAllViews();
        layNT.removeAllViews();
        layWeek.addView(createWeekTextView(""));
        layAM.addView(createAPmTextView("上午"));
        layPM.addView(createAPmTextView("下午"));
        layNT.addView(createAPmTextView("晚上"));

        List<String> dateList = docMainVo.getDateList();
        for (String s : dateList) {
            TextView textView = createWeekTextView(s);
            layWeek.addView(textView);
        }
        // Morning and afternoon rows are always shown; the evening row is shown only when the
        // model reports evening plans.
        layAM.setVisibility(View.VISIBLE);
        for (RegplansVo regplansVo : docMainVo.getAmPlans()) {
            TextView textView;
            // A plan with numbers left becomes a tappable cell, and any other plan becomes a grey
            // cell that only shows its text.
            if (regplansVo.hasNum()) {
                textView = createAppointTextView(regplansVo);
            } else {
                textView = createAPmTextView(regplansVo.getText());
            }
            setTextViewWidth(textView);
            layAM.addView(textView);
        }
        layPM.setVisibility(View.VISIBLE);
        for (RegplansVo regplansVo : docMainVo.getPmPlans()) {
            TextView textView;
            if (regplansVo.hasNum()) {
                textView = createAppointTextView(regplansVo);
            } else {
                textView = createAPmTextView(regplansVo.getText());
            }
            setTextViewWidth(textView);
            layPM.addView(textView);
        }
        if (docMainVo.hasNt()) {
            layNT.setVisibility(View.VISIBLE);
            for (RegplansVo regplansVo : docMainVo.getNtPlans()) {
                TextView textView;
                if (regplansVo.hasNum()) {
                    textView = createAppointTextView(regplansVo);
                } else {
                    textView = createAPmTextView(regplansVo.getText());
                }
                setTextViewWidth(textView);
                layNT.addView(textView);
            }
        } else {
            layNT.setVisibility(View.GONE);
        }


    }

    /**
     * Header cell of the week row; it has no background and no click handling.
     */
    private TextView createWeekTextView(String weekday) {
        TextView textView = new TextView(baseContext);
        textView.setText(weekday);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        textView.setTextSize(15);
        setTextViewWidth(textView);

        return textView;
    }

    /**
     * 不可预约的排班格子
     *
     * @param text 文字
     * @return 文本
     */
    private TextView createAPmTextView(String text) {

        TextView textView = new TextView(baseContext);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        textView.setTextSize(15);

        textView.setBackgroundResource(R.drawable.white_rect_linegray);
        setTextViewWidth(textView);
        return textView;
    }

    /**
     * Builds a tappable cell for a bookable plan. A tap highlights this cell and restores the one
     * tapped before, so at most one cell stays highlighted. It then shows the plan's address and
     * asks for its number sources.
     */
    private TextView createAppointTextView(final RegplansVo regplan) {

        TextView textView = new TextView(baseContext);
        textView.setText(regplan.getText());
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        textView.setTextSize(15);

        textView.setBackgroundResource(R.drawable.gray_rect_linegray);
        setTextViewWidth(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView1 = (TextView) v;
                textView1.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                textView1.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.orange));
                // The earlier cell gets its normal text colour and grey-bordered background back;
                // the resource set last replaces the transparent colour.
                if (tvPre != null && tvPre != textView1) {
                    tvPre.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    tvPre.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.transparent));
                    tvPre.setBackgroundResource(R.drawable.gray_rect_linegray);
                }
                if (tvPre != textView1) {
                    tvPre = textView1;
                }
                tvAddress.setText(StringUtil.notNull(regplan.address));
                // Number sources are queried with the current site's ids, not those of the doctor
                // passed in; with no current site the tap only highlights the cell and shows the
                // address.
                if (curOrgRegDept != null) {
                    taskGetAppointNum(curOrgRegDept.orgId, curOrgRegDept.regDeptId, curOrgRegDept.doctorId, regplan);
                }
            }
        });
        return textView;
    }

    /**
     * 获取号源数据
     *
     * @param orgId     医院编号
     * @param regDeptId 科室编号
     * @param doctorId  医生编号
     * @param regplan
     */
    private void taskGetAppointNum(String orgId, String regDeptId, String doctorId, final RegplansVo regplan) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "queryDocSourceDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> body = new ArrayList<>();
        body.add(orgId);
        body.add(regDeptId);
        body.add(doctorId);
        body.add(DateUtil.getDateTime("yyyy-MM-dd", regplan.workDate));
        body.add(regplan.seqId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, AppointNumVo.class, new NetClient.Listener<ArrayList<AppointNumVo>>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointNumVo>> resultModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        showAppointNumDialog(resultModel.data, regplan);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Kept as a field so the item click listener can read the plan that the shown list belongs to.
     */
    AppointNumAdapter appointNumAdapter;

    /**
     * 号源列表
     *
     * @param resultModel
     * @param regplan
     */
    private void showAppointNumDialog(ArrayList<AppointNumVo> resultModel, RegplansVo regplan) {
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View view = LayoutInflater.from(baseContext)
                                  .inflate(R.layout.dialog_appoint_num, null);
        TextView tv_examine_pay = (TextView) view.findViewById(R.id.tv_examine_pay);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        View rl_cancel = view.findViewById(R.id.rl_cancel);
        tv_examine_pay.setText(regplan.getFeeStr());
        tv_time.setText(regplan.getWorkDateStr());
        rl_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initGrid(baseContext, recyclerView, 2, R.color.transparent, R.dimen.dp10, R.dimen.dp0, R.dimen.dp0);
        appointNumAdapter = new AppointNumAdapter();
        appointNumAdapter.setDatas(resultModel);
        appointNumAdapter.setPlan(regplan);
        appointNumAdapter.setOnItemClickListener(appointNumAdapterListener);
        recyclerView.setAdapter(appointNumAdapter);

        // The content is as wide as the screen and as tall as it needs to be.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels()
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        builder.setContentView(view, layoutParams);
    }

    /**
     * Only numbers reporting isAppoint open the confirmation screen. The extra keys must match
     * what AppointConfirmActivity reads. The plan comes from the adapter because the click
     * callback only receives the number list.
     */
    MultiItemTypeAdapter.OnItemClickListener appointNumAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointNumVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int pos) {
            AppointNumVo appointNumVo = datas.get(pos);
            if (appointNumVo.isAppoint()) {

                Intent intent = new Intent(baseContext, AppointConfirmActivity.class);
                intent.putExtra("appointNumVo", appointNumVo);
                intent.putExtra("regplansVo", appointNumAdapter.getPlan());
                intent.putExtra("userInfo", userInfoVo);
                intent.putExtra("regDeptBaseVo", curOrgRegDept);
                startActivity(intent);
                // Only the list dialog is closed; this screen stays open until a submit-success
                // event arrives.
                builder.dismiss();
            } else {
                showToast("没有号源");
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int pos) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointNumVo appointNumVo, int pos, int viewId) {

        }
    };

    private Dialog builder;

    /**
     * Grid adapter for number sources that also carries the plan they belong to. It starts with no
     * data; the caller sets the list and the plan after construction.
     */
    static class AppointNumAdapter extends CommonAdapter<AppointNumVo> {

        public AppointNumAdapter() {
            super(R.layout.item_appoint_num, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointNumVo data, int pos) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            tvName.setText(data.getName());
            tvInfo.setText(data.getInfo());

            // Adds the press effect each time a row is bound.
            EffectUtil.addClickEffect(holder.getConvertView());
        }


        /**
         * 设置号源所属的排班
         *
         * @param regplansVo
         */
        public void setPlan(RegplansVo regplansVo) {
            this.regplansVo = regplansVo;
        }

        RegplansVo regplansVo;

        public RegplansVo getPlan() {
            return regplansVo;
        }
    }

    /**
     * 显示科室dialog
     *
     * @param orgRegDocs
     * @param curOrgRegDept 当前选中坐诊点
     */
    private void showWorkAddressDialog(ArrayList<RegDeptBaseVo> orgRegDocs, RegDeptBaseVo curOrgRegDept) {
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View view = LayoutInflater.from(baseContext)
                                  .inflate(R.layout.dialog_appoint_workaddress, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View rl_cancel = view.findViewById(R.id.rl_cancel);
        tvTitle.setText("切换坐诊点");

        rl_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp0);

        AppointWorkAdapter adapter = new AppointWorkAdapter(orgRegDocs, curOrgRegDept);
        adapter.setOnItemClickListener(workAddressAdapterListener);
        recyclerView.setAdapter(adapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 95 / 100
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        builder.setContentView(view, layoutParams);

    }

    /**
     * Switching site updates curOrgRegDept and its label at once, closes the dialog and reloads
     * only the plans. Passing false keeps the chosen site instead of resetting it to the server's
     * main one.
     */
    MultiItemTypeAdapter.OnItemClickListener workAddressAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<RegDeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RegDeptBaseVo> datas, int pos) {
            RegDeptBaseVo regDeptBaseVo = datas.get(pos);
            curOrgRegDept = regDeptBaseVo;
            setWorkAddress(regDeptBaseVo);
            builder.dismiss();
            taskGetData(regDeptBaseVo.orgId, regDeptBaseVo.regDeptId, regDeptBaseVo.doctorId, false);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RegDeptBaseVo> datas, int pos) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RegDeptBaseVo regDeptBaseVo, int pos, int viewId) {

        }
    };

    /**
     * Lists the doctor's consultation sites and marks the one given at construction; the adapter
     * never changes that choice itself.
     */
    static class AppointWorkAdapter extends CommonAdapter<RegDeptBaseVo> {

        RegDeptBaseVo curDept;

        public AppointWorkAdapter(ArrayList<RegDeptBaseVo> orgRegDocs, RegDeptBaseVo curDept) {
            super(R.layout.item_appoint_work_address, orgRegDocs);
            this.curDept = curDept;
        }

        @Override
        protected void convert(ViewHolder holder, RegDeptBaseVo data, int pos) {
            TextView tvDept = holder.getView(R.id.tvDept);
            TextView tvOrg = holder.getView(R.id.tvOrg);
            ImageView ivSelect = holder.getView(R.id.ivSelect);
            tvDept.setText(StringUtil.notNull(data.regDeptName));
            tvOrg.setText(StringUtil.notNull(data.orgFullName));
            // The check mark depends on RegDeptBaseVo.equals against the site passed in, and it
            // stays hidden when that site is null.
            if (data.equals(curDept)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * 设置当前科室
     *
     * @param regDeptBaseVo
     */
    private void setWorkAddress(RegDeptBaseVo regDeptBaseVo) {
        if (regDeptBaseVo != null) {
            layPlanAll.setVisibility(View.VISIBLE);
            layDeptAll.setVisibility(View.VISIBLE);
            tvDept.setText(StringUtil.notNull(regDeptBaseVo.orgFullName) + "  " + StringUtil.notNull(regDeptBaseVo.regDeptName));
        } else {
            layPlanAll.setVisibility(View.GONE);
            layDeptAll.setVisibility(View.GONE);

        }
    }

    /**
     * Makes every schedule cell a square one eighth of the screen wide with centred text. A
     * 1080-pixel screen gives cells of 1080 / 8 = 135 pixels, so a label cell plus seven more fill
     * the width.
     */
    void setTextViewWidth(TextView textView) {
        int w = AppApplication.getWidthPixels() / 8;
        textView.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * 设置医生信息
     *
     * @param doctorModel
     */
    private void setDocInfo(AppointDocDetailVo doctorModel) {
        if (doctorModel == null) {
            return;
        }
        ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, doctorModel.avatarFileId), dvHeader.getLayoutParams().width), doctorModel.getDefaultHeader());
        tvName.setText(StringUtil.notNull(doctorModel.doctorName));
        tvLevel.setText(StringUtil.notNull(doctorModel.doctorLevelText));
        ratingBar.setRating(doctorModel.getAvglevel());

        layGood.removeAllViews();
        ArrayList<String> goodList = doctorModel.getGoodList();
        if (goodList != null) {
            for (String s : goodList) {
                layGood.addView(createGoodView(s));
            }
        }
        tvIntro.setText(StringUtil.notNull(doctorModel.introduce, "暂无"));

    }

    /**
     * One speciality tag that wraps its text, with 10 dp horizontal and 5 dp vertical padding and
     * a 5 dp margin on every side inside the wrapping layout.
     */
    private View createGoodView(String s) {
        TextView textView = new TextView(baseContext);
        textView.setText(s);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        textView.setBackgroundResource(R.drawable.gray_small_round_rect);
        int padding10 = (int) getResources().getDimension(R.dimen.dp10);
        int padding5 = (int) getResources().getDimension(R.dimen.dp5);
        textView.setPadding(padding10, padding5, padding10, padding5);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.dp5);
        layoutParams.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * EventBus delivers the event on the main thread; when an appointment has been submitted, this
     * doctor page closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent appointSuccessEvent) {
        finish();
    }
}
