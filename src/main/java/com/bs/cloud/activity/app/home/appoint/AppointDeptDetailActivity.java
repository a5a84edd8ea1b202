/*
 * Shows one department's weekly registration schedule and lets the user choose a shift, then a
 * numbered slot to book. onCreate reads the department item and the user info from the intent,
 * builds the views and requests the plan list. The response is kept in docMainVo and drawn as a
 * week header plus morning, afternoon and night rows. Tapping a shift that has numbers highlights
 * it, shows its fee and address, and loads its slots into the grid adapter, which also keeps that
 * plan so a slot tap can hand both to the confirmation screen. A date picker moves the grid to
 * another week, and a submit-success event closes the screen.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.AlertDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院医生预约
 */
public class AppointDeptDetailActivity extends BaseActivity{
    /**
     * Bound in findView; the four row layouts hold cells that setPlan rebuilds from scratch on
     * every redraw.
     */
    TextView tvMorePlan;
    LinearLayout layMorePlan;
    LinearLayout layWeek;
    LinearLayout layAM;
    LinearLayout layPM;
    LinearLayout layNT;
    TextView tvFee;
    TextView tvAddress;
    RecyclerView recyclerview;

    /**
     * Supplies the org and department ids for both requests and the department passed on to the
     * confirmation screen.
     */
    AppointDocVo docVo;
    /**
     * Created up front so the plan request can assign regPlans into it; the week grid, the date
     * picker and getTmpDates all read the same instance.
     */
    AppointDocMainVo docMainVo = new AppointDocMainVo();
    AppointNumAdapter appointNumAdapter;
    UserInfoVo userInfoVo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_dept_detail);

        docVo = (AppointDocVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // findView must run before setListener, because setListener uses layMorePlan, which is
        // assigned in findView.
        findView();
        setListener();

        if (docVo != null) {
            taskGetData(docVo.orgId, docVo.regDeptId);
        }
    }

    private DatePicker picker;
    private AlertDialog pickerDialog;
    void showDatePicker() {
        // Clears the calendar manager before the bookable dates are set as decorated dates for
        // this opening.
        DPCManager.clear();

        // Final because the date listener below uses this list to accept or reject a tap.
        final ArrayList<String> tmpDates = getTmpDates();
        DPCManager.getInstance().setDecorBG(tmpDates);

        DPTManager.getInstance().initCalendar(new DPCNTheme() {
            @Override public int colorTitleBG() {
                return ContextCompat.getColor(baseContext, R.color.actionbar_bg);
            }
        });

        // The dialog is shown first, and only afterwards is its window content replaced with the
        // picker.
        pickerDialog = new AlertDialog.Builder(baseContext).setCancelable(true).create();
        pickerDialog.show();

        picker = new DatePicker(baseContext);
        // 初始化开始定位默认年月
        Pair<Integer, Integer> yyMM = getDatePickerYearMonth();
        // Opens the picker on the month of the first plan, or on the current month; the month is
        // 1-based.
        picker.setDate(yyMM.first, yyMM.second);
        picker.setDPDecor(new DPDecor() {
            @Override public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // 绘制自定义背景
                paint.setColor(0x901FAC8C);
                // The circle's diameter equals the cell width, so it fills the day cell.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.0F, paint);
            }
        });
        picker.setMode(DPMode.SINGLE);

        picker.setFestivalDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setTodayDisplay(true);
        picker.setDeferredDisplay(false);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override public void onDatePicked(String date) {
                // The default pattern fits the shortest form, one-digit month and day; a
                // 10-character string gets yyyy-MM-dd, and a 9-character one picks between the two
                // mixed forms by where its last dash is.
                String pattern = "yyyy-M-d";
                // 只有有号源的日期可以选择
                if (tmpDates.contains(date)) {
                    int count = date.length();
                    if (count == 9) {
                        if (date.lastIndexOf("-") == 8) {
                            pattern = "yyyy-MM-d";
                        } else {
                            pattern = "yyyy-M-dd";
                        }
                    } else if (count == 10) {
                        pattern = "yyyy-MM-dd";
                    }
                    Date parse = DateUtil.getDateTime(date, pattern);
                    // If parsing returns null, the grid falls back to the current time rather than
                    // leaving the old week on screen.
                    setPlan(docMainVo, parse == null ? System.currentTimeMillis() : parse.getTime());
                    pickerDialog.dismiss();
                } else {
                    showToast("无号源！请选择有号源的日期");
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setContentView(picker, layoutParams);
        pickerDialog.getWindow().setGravity(Gravity.CENTER);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1; for example, a first plan whose workDate falls
     * in March yields (that year, 3).
     */
    private Pair<Integer,Integer> getDatePickerYearMonth() {
        Pair<Integer,Integer> year_month = null;

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        year_month = new Pair<>(year, month);

        // Only the first element of regPlans is looked at; with no plans or a null workDate, the
        // current year and month are kept.
        if (docMainVo != null && docMainVo.hasPlan()) {
            RegplansVo regplansVo = docMainVo.regPlans.get(0);
            Long workDate = regplansVo.workDate;
            if (workDate != null) {
                calendar.setTimeInMillis(workDate);
                year_month = new Pair<>(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            }
        }
        return year_month;
    }

    /**
     * Gives the distinct yyyy-M-d dates of plans that have numbers; the set merges a morning and
     * an afternoon plan on the same day into one entry. With no plans the list is empty, so the
     * picker then rejects every tap.
     */
    public ArrayList<String> getTmpDates(){
        // 无号源的班次的日期，不可用。
        ArraySet<String> dates = new ArraySet<>();
        if (docMainVo != null && docMainVo.hasPlan()) {
            for (RegplansVo regPlan : docMainVo.regPlans) {
                if (regPlan.hasNum()) {
                    String dateTime = DateUtil.getDateTime("yyyy-M-d", regPlan.workDate);
                    dates.add(dateTime);
                }
            }
            return new ArrayList<>(dates);
        } else {
            return new ArrayList<>(dates);
        }
    }

    /**
     * tvMorePlan's visibility is set by setView from hasPlan, so the picker opens only after plans
     * have loaded.
     */
    private void setListener(){
        EffectUtil.addClickEffect(layMorePlan);
        layMorePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMorePlan.getVisibility() == View.VISIBLE) {
                    showDatePicker();
                } else {
                    showToast("没有更多排班");
                }
            }
        });
    }

    @Override
    public void findView() {
        // findActionBar has to run first, since actionBar is used right after it; the title comes
        // from the intent's department item.
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(docVo.regDeptName));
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
        tvMorePlan = (TextView) findViewById(R.id.tvMorePlan);
        layMorePlan = (LinearLayout) findViewById(R.id.layMorePlan);
        layWeek = (LinearLayout) findViewById(R.id.layWeek);
        layAM = (LinearLayout) findViewById(R.id.layAM);
        layPM = (LinearLayout) findViewById(R.id.layPM);
        layNT = (LinearLayout) findViewById(R.id.layNT);
        tvFee = (TextView) findViewById(R.id.tvFee);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Two-column grid for the numbered slots of the selected shift.
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 2, R.color.transparent, R.dimen.dp10, R.dimen.dp0, R.dimen.dp0);
        appointNumAdapter = new AppointNumAdapter();
        // Field initializers run when the activity is constructed, so appointNumAdapterListener is
        // already set when findView runs.
        appointNumAdapter.setOnItemClickListener(appointNumAdapterListener);
        recyclerview.setAdapter(appointNumAdapter);
    }

    /**
     * Only slots whose isAppoint is true open the confirmation screen; the rest show a toast.
     */
    MultiItemTypeAdapter.OnItemClickListener appointNumAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointNumVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            AppointNumVo appointNumVo = datas.get(position);
            if (appointNumVo.isAppoint()) {
                Intent intent = new Intent(baseContext, AppointConfirmActivity.class);
                intent.putExtra("appointNumVo", appointNumVo);
                // The adapter's plan is set only when slots load successfully, so it is the shift
                // whose slots are on screen.
                intent.putExtra("regplansVo", appointNumAdapter.getPlan());
                intent.putExtra("userInfo", userInfoVo);
                intent.putExtra("regDeptBaseVo", docVo.getRegDept());
                startActivity(intent);
            } else {
                showToast("没有号源");
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointNumVo item, int position, int viewId) {

        }
    };

    /**
     * Posts queryRegPlanDetail with params [orgId, deptid]; the headers pick the service and
     * method and carry the access token.
     */
    private void taskGetData(String orgId, String deptid) {
        ArrayMap<String,String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registrationService");
        header.put("X-Service-Method", "queryRegPlanDetail");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(orgId);
        params.add(deptid);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, RegplansVo.class, new NetClient.Listener<ArrayList<RegplansVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RegplansVo>> requestModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                // Success with data stores the plans and draws the grid; success with no data only
                // shows a toast, and docMainVo keeps its previous plans.
                if (requestModel.isSuccess()) {
                    if (!requestModel.isEmpty()) {
                        docMainVo.regPlans = requestModel.data;
                        setView(docMainVo);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(requestModel.getToast());
                    // Sends the error case through the same cleanup as a network failure.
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
     * INVISIBLE, not GONE, keeps the link's space in the layout; the first week drawn starts from
     * getPlanStartDate.
     */
    private void setView(AppointDocMainVo docMainVo){
        if(docMainVo == null)
            return;

        tvMorePlan.setVisibility(docMainVo.hasPlan() ? View.VISIBLE : View.INVISIBLE);

        long planStartDate = docMainVo.getPlanStartDate();
        setPlan(docMainVo, planStartDate);
    }

    /**
     * Rebuilds the whole grid for the week containing time: it clears the four rows, adds the
     * label cells, adds one header cell per date, and then adds one cell per plan in each row.
     */
    private void setPlan(AppointDocMainVo docMainVo, long time){
        if(docMainVo == null)
            return;
        // Must run before the getters below, which read the week that initWeekPlan prepares.
        docMainVo.initWeekPlan(time);

        layWeek.removeAllViews();
        layAM.removeAllViews();
        layPM.removeAllViews();
        layNT.removeAllViews();
        // A blank corner cell lines the date headers up above the plan columns, after the row
        // labels.
        layWeek.addView(createWeekTextView(""));
        layAM.addView(createAPmTextView("上午"));
        layPM.addView(createAPmTextView("下午"));
        layNT.addView(createAPmTextView("晚上"));
        ArrayList<String> dateList = docMainVo.getDateList();
        for (String date : dateList) {
            TextView tvWeek = createWeekTextView(date);
            layWeek.addView(tvWeek);
        }
        List<RegplansVo> amPlans = docMainVo.getAmPlans();
        layAM.setVisibility(View.VISIBLE);
        for (RegplansVo regplansVo : amPlans) {
            // Plans with numbers become clickable, highlighted cells; the others are plain,
            // non-clickable cells showing the plan text.
            TextView tv = regplansVo.hasNum() ? createAppointTextView(regplansVo) : createAPmTextView(regplansVo.getText());
            setTextViewWidth(tv);
            layAM.addView(tv);
        }
        List<RegplansVo> pmPlans = docMainVo.getPmPlans();
        layPM.setVisibility(View.VISIBLE);
        for (RegplansVo regplansVo : pmPlans) {
            TextView tv = regplansVo.hasNum() ? createAppointTextView(regplansVo) : createAPmTextView(regplansVo.getText());
            setTextViewWidth(tv);
            layPM.addView(tv);
        }
        // The night row is filled and shown only when hasNt is true; otherwise GONE removes its
        // space.
        if(docMainVo.hasNt()) {
            layNT.setVisibility(View.VISIBLE);
            List<RegplansVo> ntPlans = docMainVo.getNtPlans();
            for (RegplansVo regplansVo : ntPlans) {
                TextView tv = regplansVo.hasNum() ? createAppointTextView(regplansVo) : createAPmTextView(regplansVo.getText());
                setTextViewWidth(tv);
                layNT.addView(tv);
            }
        } else {
            layNT.setVisibility(View.GONE);
        }
    }

    /**
     * Header cell with no background; label and plan cells below use the bordered style.
     */
    private TextView createWeekTextView(String str){
        TextView tv = new TextView(baseContext);
        tv.setText(str);
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tv.setTextSize(15);
        setTextViewWidth(tv);
        return tv;
    }
    /**
     * Used for row labels and for plans with no numbers; this cell gets no click listener.
     */
    private TextView createAPmTextView(String str){
        TextView tv = new TextView(baseContext);
        tv.setText(str);
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tv.setTextSize(15);
        tv.setBackgroundResource(R.drawable.white_rect_linegray);
        setTextViewWidth(tv);
        return tv;
    }
    /**
     * The shift cell that is currently highlighted, shared by the AM, PM and NT rows so that only
     * one stays selected.
     */
    private TextView tvPre;
    private TextView createAppointTextView(RegplansVo vo){
        TextView tv = new TextView(baseContext);
        tv.setText(vo.getText());
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tv.setTextSize(15);
        tv.setBackgroundResource(R.drawable.gray_rect_linegray);
        setTextViewWidth(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                textView.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                textView.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.orange));
                // Returns the previously selected cell to its normal color and bordered
                // background; tapping the same cell twice leaves it highlighted.
                if (tvPre != null && tvPre != textView) {
                    tvPre.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    tvPre.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.transparent));
                    tvPre.setBackgroundResource(R.drawable.gray_rect_linegray);
                }
                if (tvPre != textView) {
                    tvPre = textView;
                }
                // Fee and address come from the tapped plan, before its slots are requested.
                tvFee.setText(vo.getFeeStr());
                tvAddress.setText(StringUtil.notNull(vo.address));
                if(docVo != null) {
                    // Emptying the grid first keeps the previous shift's slots from staying on
                    // screen while loading, or after an empty or failed reply.
                    appointNumAdapter.clear();
                    taskGetAppointNum(docVo.orgId,docVo.regDeptId,vo);
                }
            }
        });
        return tv;
    }
    void setTextViewWidth(TextView tv){
        // Square cells one eighth of the screen width, so eight of them fill one row; for example,
        // 1080 px gives 135 px cells.
        int width = AppApplication.getWidthPixels()/8;
        tv.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        tv.setGravity(Gravity.CENTER);
    }

    /**
     * Static, so it holds no reference to the activity; besides the slot list it keeps the plan
     * those slots belong to.
     */
    static class AppointNumAdapter extends CommonAdapter<AppointNumVo> {
        RegplansVo regplansVo;

        public AppointNumAdapter() {
            // Starts with no data; taskGetAppointNum supplies the list through setDatas.
            super(R.layout.item_appoint_num, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointNumVo vo, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);
            tvName.setText(vo.getName());
            tvInfo.setText(vo.getInfo());
            // Adds the click effect to each bound row view.
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        public void setPlan(RegplansVo regplansVo) {
            this.regplansVo = regplansVo;
        }

        public RegplansVo getPlan() {
            return regplansVo;
        }
    }

    /**
     * Posts queryRegSourceDetail with params [orgId, regHospId, work date as yyyy-MM-dd, seqId];
     * the caller passes the department id as regHospId.
     */
    private void taskGetAppointNum(String orgId, String regHospId, RegplansVo regplansVo) {
        ArrayMap<String,String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registrationService");
        header.put("X-Service-Method", "queryRegSourceDetail");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(orgId);
        params.add(regHospId);
        params.add(DateUtil.getDateTime("yyyy-MM-dd", regplansVo.workDate));
        params.add(regplansVo.seqId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, AppointNumVo.class, new NetClient.Listener<ArrayList<AppointNumVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointNumVo>> requestModel) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (requestModel.isSuccess()) {
                    if (!requestModel.isEmpty()) {
                        // The slot list and the plan are set together, and only when data arrives,
                        // so getPlan always matches the slots on screen.
                        appointNumAdapter.setDatas(requestModel.data);
                        appointNumAdapter.setPlan(regplansVo);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(requestModel.getToast());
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
     * Runs on the main thread when a booking is submitted and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent appointSubmitSuccessEvent) {
        finish();
    }
}
