/*
 * Shows one department's weekly registration schedule and lets the user drill into a session's
 * appointment slots, then go on to booking. onCreate reads the department and user from the
 * Intent, and findView prepares the action bar and a shared slot adapter. taskGetData then posts
 * queryRegPlanDetail, and setView/setPlan render the result two ways: a grid of morning, afternoon
 * and evening cells, and a per-date RecyclerView of RPlan rows. Tapping an appointable grid cell
 * or a row's state button calls taskGetAppointNum (queryRegSourceDetail). Its result goes into the
 * row named by mCurrentPlan/mCurrentWhat/mCurrentPosition, which must be set before the request,
 * or into the shared adapter when no row is selected. Choosing an appointable slot starts
 * AppointConfirmActivity.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RPlan;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 科室详情
 */
public class AppointDeptDetailTwoActivity extends BaseActivity {
    /**
     * Header row of the grid: an empty corner cell, then one cell per string from getDateList.
     */
    @BindView(R.id.layWeek)
    LinearLayout layWeek;    //星期
    /**
     * Morning row: a label cell, then one cell per morning plan; setPlan pairs the j-th plan with
     * the j-th date row.
     */
    @BindView(R.id.layAM)
    LinearLayout layAM;      //上午
    @BindView(R.id.layPM)
    LinearLayout layPM;      //下午
    /**
     * Evening row; hidden with GONE when hasNt is false, and its plans are never attached to RPlan
     * rows.
     */
    @BindView(R.id.layNT)
    LinearLayout layNT;      //晚上
    /**
     * Shows the fee string of the last tapped appointable grid cell.
     */
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    /**
     * INVISIBLE rather than GONE when hasPlan is false, so the view keeps its space in the layout.
     */
    @BindView(R.id.tvMorePlan)
    TextView tvMorePlan;    //更多

    /**
     * The grid cell currently highlighted; a tap on another cell restores this one's colours, so
     * at most one cell is highlighted.
     */
    private TextView tvPre;

    /**
     * From the "item" extra; its orgId and regDeptId feed both requests, and its department goes
     * to the confirmation screen.
     */
    private AppointDocVo docVo;//科室信息
    /**
     * Passed on unchanged to AppointConfirmActivity.
     */
    private UserInfoVo userInfoVo;
    /**
     * Created up front so onSuccess can assign regPlans directly; it also derives the week layout
     * from those plans.
     */
    private AppointDocMainVo docMainVo = new AppointDocMainVo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_dept_detail_two);
        // Binding must follow setContentView so the bound views exist, and precede findView and
        // setPlan, which use them.
        ButterKnife.bind(this);
        docVo = (AppointDocVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
        // Without a department no request is made and the schedule stays empty.
        if (docVo != null) {
            taskGetData(docVo.orgId, docVo.regDeptId);
        }
    }

    /**
     * Sets the title to the department name and installs a back action that shows a drawable and
     * calls back(). It then creates the shared slot adapter before any request, because
     * createAppointTextView clears it and taskGetAppointNum fills it.
     */
    @Override
    public void findView() {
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
        appointNumAdapter = new AppointNumAdapter();
        appointNumAdapter.setOnItemClickListener(appointNumAdapterListener);
    }

    /**
     * Casts whatever adapter the RecyclerView with this id holds; for plan_list this is the
     * CommonAdapter installed by createPlanList, so it must be called only after setPlan has run.
     */
    public CommonAdapter<RPlan> getAdapter(int id) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        return (CommonAdapter) recyclerView.getAdapter();
    }

    /**
     * The service and method go in headers and the arguments go in a positional list
     * (organisation, then department). The response is parsed as a list of RegplansVo.
     */
    private void taskGetData(String orgId, String deptId) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "queryRegPlanDetail");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        params.add(orgId);
        params.add(deptId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, RegplansVo.class, new NetClient.Listener<ArrayList<RegplansVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RegplansVo>> result) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                // Success with data stores and renders it; success with no data only shows
                // data_null; failure shows the server message and calls onFaile, which repeats the
                // refresh and dialog cleanup.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        docMainVo.regPlans = result.data;
                        setView(docMainVo);
                        return;//正常数据
                    } else showToast(R.string.data_null);
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                    return;//异常
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();

            }
        });
    }

    /**
     * Null input is ignored; rendering starts from the plan's own start date.
     */
    private void setView(AppointDocMainVo docMain) {
        if (docMain == null) {
            return;
        }
        tvMorePlan.setVisibility(docMain.hasPlan() ? View.VISIBLE : View.INVISIBLE);
        setPlan(docMain, docMain.getPlanStartDate());
    }

    /**
     * initWeekPlan must run before the date and plan lists are read. All rows are emptied first so
     * that re-rendering does not duplicate cells.
     */
    private void setPlan(AppointDocMainVo docMain, long startDate) {
        if (docMain == null) {
            return;
        }
        docMain.initWeekPlan(startDate);
        layWeek.removeAllViews();
        layAM.removeAllViews();
        layPM.removeAllViews();
        layNT.removeAllViews();
        // The blank corner cell keeps the date cells aligned with the plan cells below the row
        // labels.
        layWeek.addView(createWeekTextView(""));
        layAM.addView(createAPmTextView("上午"));
        layPM.addView(createAPmTextView("下午"));
        layNT.addView(createAPmTextView("晚上"));

        ArrayList<RPlan> datas = new ArrayList<>();
        for (String date : docMain.getDateList()) {
            TextView tvDate = createWeekTextView(date);
            layWeek.addView(tvDate);
            RPlan rPlan = new RPlan();
            // Splits e.g. "周一03.15" into week "周一" and date "03.15"; strings of two characters or
            // fewer leave both fields at their defaults.
            if (date.length() > 2) {
                rPlan.week = date.substring(0, 2);
                rPlan.date = date.substring(2, date.length());
            }
            datas.add(rPlan);
        }
        //上午的排版
        layAM.setVisibility(View.VISIBLE);
        // j walks the row list in step with the morning plans; more morning plans than dates would
        // make datas.get(j) throw.
        int j = 0;
        for (RegplansVo regPlan : docMain.getAmPlans()) {
            TextView tv;
            // Sessions with numbers get a tappable, highlightable cell; the others get a plain
            // grey label with the session text.
            if (regPlan.hasNum()) {
                tv = createAppointTextView(regPlan);
            } else {
                tv = createAPmTextView(regPlan.getText());
            }
            setTextViewWidth(tv);
            layAM.addView(tv);
            datas.get(j++).am = regPlan;
        }
        //下午的排版
        layPM.setVisibility(View.VISIBLE);
        j = 0;
        for (RegplansVo regPlan : docMain.getPmPlans()) {
            TextView tv;
            if (regPlan.hasNum()) {
                tv = createAppointTextView(regPlan);
            } else {
                tv = createAPmTextView(regPlan.getText());
            }
            setTextViewWidth(tv);
            layPM.addView(tv);
            datas.get(j++).pm = regPlan;
        }
        //晚上
        if (docMain.hasNt()) {
            layNT.setVisibility(View.VISIBLE);
            for (RegplansVo regPlan : docMain.getNtPlans()) {
                TextView tv;
                if (regPlan.hasNum()) {
                    tv = createAppointTextView(regPlan);
                } else {
                    tv = createAPmTextView(regPlan.getText());
                }
                setTextViewWidth(tv);
                layNT.addView(tv);
            }
        } else {
            layNT.setVisibility(View.GONE);
        }

        // Kept so selectPlanRow can map a tapped grid cell back to its row, its half-day and its
        // position.
        mPlanRows = datas;
        createPlanList(baseActivity, datas, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {//onClick事件
                RPlan item = (RPlan) msg.obj;
                mCurrentPlan = item;
                mCurrentWhat = msg.what;
                mCurrentPosition = msg.arg1;
                // From 15:00 on, by the device clock, the first row is refused, as the toast
                // explains for next-day slots; no request is sent.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 15 && mCurrentPosition == 0) {
                    showToast("提示当前时间已超过15:00，无法预约次日号，请重新选择");
                    return false;
                }
                RegplansVo rPlan = null;
                // Any code other than WHAT_AM or WHAT_PM would leave rPlan null, which
                // taskGetAppointNum would then dereference.
                switch (msg.what) {
                    case WHAT_AM:
                        rPlan = item.am;
                        break;
                    case WHAT_PM:
                        rPlan = item.pm;
                        break;
                }
                taskGetAppointNum(docVo.orgId, docVo.regDeptId, rPlan);
                return false;
            }
        });
    }

    /**
     * The first call builds the adapter; later calls only replace its data, so row expansion state
     * resets with the new RPlan objects. WRAP_CONTENT with nested scrolling off makes the list
     * size to all its rows instead of scrolling on its own.
     */
    public void createPlanList(BaseActivity baseActivity, ArrayList<RPlan> items, final Handler.Callback callback) {
        RecyclerView view = (RecyclerView) baseActivity.findViewById(R.id.plan_list);
        view.setNestedScrollingEnabled(false);
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (view.getAdapter() == null) {
            RecyclerViewUtil.initLinearV(baseActivity, view, R.color.transparent, R.dimen.dp10);
            view.setAdapter(new CommonAdapter<RPlan>(R.layout.item_appoint_plan_parent) {
                @Override
                protected void convert(ViewHolder holder, final RPlan item, final int position) {
                    TextView tvWeek = holder.getView(R.id.plan_week);
                    tvWeek.setText(item.week);
                    // Enabled rows get the green tint and primary text colour; disabled rows are
                    // grey.
                    tvWeek.setBackgroundColor(Color.parseColor(item.isEnable() ? "#EAF7F0" : "#F2F2F2"));
                    tvWeek.setTextColor(ContextCompat.getColor(baseActivity, item.isEnable() ? R.color.colorPrimary : R.color.gray_text));
                    // "03.15" becomes "03月15日"; an empty date shows just "日".
                    holder.<TextView>getView(R.id.plan_date).setText(MessageFormat.format("{0}日", TextUtils.isEmpty(item.date) ? "" : item.date.replace(".", "月")));

                    TextView tvMorning = holder.getView(R.id.plan_morning);
                    TextView tvMorningState = holder.getView(R.id.plan_morning_state);
                    RecyclerView listMorning = holder.getView(R.id.plan_morning_list);
                    listMorning.setVisibility(item.amListOpen ? View.VISIBLE : View.GONE);
                    // Reads item.am.getText(), so every row passed in needs its am (and pm)
                    // session set.
                    setPlanHead(tvMorning, item.getAmNum(), tvMorningState, item.am.getText(), listMorning, item.am, item.amAppointNumVos);
                    tvMorningState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Once slots are loaded, a tap only toggles this half-day's list,
                            // closes the other and redraws the row. Otherwise it asks the callback
                            // to fetch them, with position taken at bind time.
                            if (!StringUtils.isEmpty(item.amAppointNumVos)) {
                                item.pmListOpen = false;
                                item.amListOpen = !item.amListOpen;
                                notifyItemChanged(position);
                                return;
                            }
                            Message message = Message.obtain();
                            message.obj = item;
                            message.what = WHAT_AM;
                            message.arg1 = position;
                            callback.handleMessage(message);
                        }
                    });
                    TextView tvAfternoon = holder.getView(R.id.plan_afternoon);
                    TextView tvAfternoonState = holder.getView(R.id.plan_afternoon_state);
                    RecyclerView listAfternoon = holder.getView(R.id.plan_afternoon_list);
                    listAfternoon.setVisibility(item.pmListOpen ? View.VISIBLE : View.GONE);
                    setPlanHead(tvAfternoon, item.getPmNum(), tvAfternoonState, item.pm.getText(), listAfternoon, item.pm, item.pmAppointNumVos);
                    tvAfternoonState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmpty(item.pmAppointNumVos)) {
                                item.amListOpen = false;
                                item.pmListOpen = !item.pmListOpen;
                                notifyItemChanged(position);
                                return;
                            }
                            Message message = Message.obtain();
                            message.obj = item;
                            message.what = WHAT_PM;
                            message.arg1 = position;
                            callback.handleMessage(message);
                        }
                    });
                }

                // Fills a half-day header: the info text, the state button and the nested slot
                // list bound to this session.
                void setPlanHead(TextView tvInfo, String info, TextView stateStr, String state, RecyclerView list, RegplansVo regplan, List<AppointNumVo> appointnums) {
                    if (TextUtils.equals("无号源", info)) {
                        tvInfo.setTextColor(ContextCompat.getColor(baseActivity, R.color.gray_text));
                        tvInfo.setText(info);
                    } else {
                        SpannableString sp = new SpannableString(info);
                        // Colours the first five characters (the length of "医事服务费") black and the
                        // rest orange, e.g. "医事服务费50元" shows the amount in orange; info shorter
                        // than five characters would make setSpan throw.
                        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.black_text)), 0, "医事服务费".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.orange)), "医事服务费".length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvInfo.setText(sp);
                    }

                    // Only "预约" yields an enabled "查看号源" button. "约满" is shown disabled when
                    // numbers exist, and any other state blanks and disables the button.
                    if (TextUtils.equals(state, "预约")) {
                        stateStr.setText("查看号源");
                        stateStr.setTextColor(Color.WHITE);
                        stateStr.setEnabled(true);
                        CommonUtil.setBackgroudShape(stateStr, R.color.colorPrimary, 28);
                    } else if (TextUtils.equals(state, "约满") && !TextUtils.equals("无号源", info)) {
                        stateStr.setText("约满");
                        stateStr.setEnabled(false);
                        stateStr.setBackgroundColor(Color.TRANSPARENT);
                        stateStr.setTextColor(ContextCompat.getColor(baseActivity, R.color.gray_text));
                    } else {
                        stateStr.setText("");
                        stateStr.setEnabled(false);
                        stateStr.setBackgroundColor(Color.TRANSPARENT);
                    }

                    list.setNestedScrollingEnabled(false);

                    // A fresh adapter per bind shows the stored slots, and setPlan records the
                    // session so onItemClick can forward it to booking.
                    AppointNumAdapter adapter1 = (AppointNumAdapter) new AppointNumAdapter().newAddDatas(appointnums);
                    list.setAdapter(adapter1);
                    adapter1.setPlan(regplan);
                    // The slot click listener is attached only when the list's context is one of
                    // these two activities.
                    if (list.getContext() instanceof AppointDeptDetailTwoActivity) {
                        adapter1.setOnItemClickListener(appointNumAdapterListener);
                    } else if (list.getContext() instanceof AppointDocDetailActivity) {
                        adapter1.setOnItemClickListener(appointNumAdapterListener);
                    }
                }
            }.newAddDatas(items));
        } else {
            // Reuses the existing adapter and swaps in the new rows.
            CommonAdapter<RPlan> adapter = (CommonAdapter) view.getAdapter();
            adapter.clear();
            adapter.addDatas(items);
        }
    }

    /**
     * Message codes from the row buttons, also stored in mCurrentWhat to choose which half-day the
     * response fills.
     */
    public static final int WHAT_AM = 0;
    public static final int WHAT_PM = 1;

    /**
     * Plain square grey 15sp cell used for dates and the corner.
     */
    private TextView createWeekTextView(String item) {
        TextView tvInfo = new TextView(baseContext);
        tvInfo.setText(item);
        tvInfo.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvInfo.setTextSize(15);
        setTextViewWidth(tvInfo);
        return tvInfo;
    }

    /**
     * Like a date cell but with a bordered background; used for row labels and for sessions
     * without numbers.
     */
    private TextView createAPmTextView(String item) {
        TextView tvInfo = new TextView(baseContext);
        tvInfo.setText(item);
        tvInfo.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvInfo.setTextSize(15);
        tvInfo.setBackgroundResource(R.drawable.white_rect_linegray);
        setTextViewWidth(tvInfo);
        return tvInfo;
    }

    /**
     * Makes a centred square cell one col-th of the screen width, e.g. 1080 px / 8 = 135×135 px.
     */
    void setTextViewWidth(TextView tvInfo) {
        int w = AppApplication.getWidthPixels() / col;
        tvInfo.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        tvInfo.setGravity(Gravity.CENTER);
    }

    private int col = 8;

    /**
     * Tapping highlights this cell white on orange and shows its fee and address. It then clears
     * the shared slot adapter, selects the matching row and requests the session's slots.
     */
    private TextView createAppointTextView(final RegplansVo item) {
        final TextView tvInfo = new TextView(baseContext);
        tvInfo.setText(item.getText());
        tvInfo.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tvInfo.setTextSize(15);
        tvInfo.setBackgroundResource(R.drawable.gray_rect_linegray);
        setTextViewWidth(tvInfo);
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView cur = (TextView) view;
                cur.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                cur.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.orange));

                // Restores the previous cell to its unselected look so only one cell is
                // highlighted at a time.
                if (tvPre != null && tvPre != cur) {
                    tvPre.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    tvPre.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.transparent));
                    tvPre.setBackgroundResource(R.drawable.gray_rect_linegray);
                }
                if (tvPre != cur) {
                    tvPre = cur;
                }

                //选中某一个时段
                tvFee.setText(item.getFeeStr());
                tvAddress.setText(StringUtil.notNull(item.address));

                if (docVo != null) {
                    // selectPlanRow decides whether the response opens a row (match found) or
                    // fills the shared adapter (mCurrentPlan null).
                    appointNumAdapter.clear();
                    selectPlanRow(item);
                    taskGetAppointNum(docVo.orgId, docVo.regDeptId, item);
                }
            }
        });
        return tvInfo;
    }

    /**
     * Arguments are organisation, department, the session's workDate as yyyy-MM-dd and its seqId;
     * item must not be null.
     */
    private void taskGetAppointNum(String orgId, String deptId, RegplansVo item) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "queryRegSourceDetail");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        params.add(orgId);
        params.add(deptId);
        params.add(DateUtil.getDateTime("yyyy-MM-dd", item.workDate));
        params.add(item.seqId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, AppointNumVo.class, new NetClient.Listener<ArrayList<AppointNumVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointNumVo>> result) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // No selected row: slots are appended to the shared adapter, which was
                        // cleared when the grid cell was tapped.
                        if (mCurrentPlan == null) {
                            appointNumAdapter.addDatas(result.data);
                            return;
                        }
                        // Both lists are closed before one is opened, so at most one half-day list
                        // is open per row.
                        mCurrentPlan.amListOpen = false;
                        mCurrentPlan.pmListOpen = false;
                        switch (mCurrentWhat) {
                            case WHAT_AM:
                                mCurrentPlan.amListOpen = true;
                                mCurrentPlan.amAppointNumVos = result.data;
                                break;
                            case WHAT_PM:
                                mCurrentPlan.pmListOpen = true;
                                mCurrentPlan.pmAppointNumVos = result.data;
                                break;
                        }
                        // Redraws only the affected row so it rebinds with the new open flag and
                        // slot list.
                        getAdapter(R.id.plan_list).notifyItemChanged(mCurrentPosition);
                        return;//正常数据
                    } else showToast(R.string.data_null);
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                    return;//异常
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Rows last passed to createPlanList, in display order.
     */
    private ArrayList<RPlan> mPlanRows;

    /**
     * Matches by object identity against each row's am and pm, checking am first; with no match
     * mCurrentPlan stays null.
     */
    private void selectPlanRow(RegplansVo regPlan) {
        mCurrentPlan = null;
        for (int i = 0; mPlanRows != null && i < mPlanRows.size(); i++) {
            RPlan row = mPlanRows.get(i);
            if (row.am == regPlan || row.pm == regPlan) {
                mCurrentPlan = row;
                mCurrentWhat = row.am == regPlan ? WHAT_AM : WHAT_PM;
                mCurrentPosition = i;
                return;
            }
        }
    }

    /**
     * Selection state written before taskGetAppointNum and read in its onSuccess; it is not
     * cleared afterwards, and a later grid tap resets it.
     */
    public RPlan mCurrentPlan;
    public int mCurrentPosition;
    public int mCurrentWhat;

    /**
     * Shared listener for slot lists: appointable slots open booking, and others show a toast.
     */
    MultiItemTypeAdapter.OnItemClickListener appointNumAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointNumVo>() {
        @Override
        public void onItemViewClick(View parent, ViewHolder holder, AppointNumVo item, int position, int id) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {//onClick事件
            // The session comes from the tapped list's own adapter, so each nested list forwards
            // its own session rather than a shared one.
            AppointNumVo item = datas.get(position);
            if (item.isAppoint()) {
                AppointNumAdapter adapter = (AppointNumAdapter) ((RecyclerView) parent).getAdapter();
                Intent intent = new Intent(baseContext, AppointConfirmActivity.class);
                intent.putExtra("appointNumVo", item);
                intent.putExtra("regplansVo", adapter.getPlan());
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
    };

    private AppointNumAdapter appointNumAdapter;

    /**
     * Lists appointment slots by name and info, and carries the session they belong to for the
     * booking screen.
     */
    public static class AppointNumAdapter extends CommonAdapter<AppointNumVo> {
        public AppointNumAdapter() {
            super(R.layout.item_appoint_num, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointNumVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            tvName.setText(item.getName());
            tvInfo.setText(item.getInfo());
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        RegplansVo regplansVo;

        public void setPlan(RegplansVo regplansVo) {
            this.regplansVo = regplansVo;
        }

        public RegplansVo getPlan() {
            return regplansVo;
        }
    }
}
