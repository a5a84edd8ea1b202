/*
 * Shows a team's service execution plans as a filterable list, with a month filter, a service-item
 * filter and a record list, each filled by its own NetClient post to the jsonRequest endpoint.
 * startHint and onRefresh fire the month-count, record and package requests together. Each record
 * request first stores its month and service arguments into the planMonth and spServiceId fields,
 * so every later reload and the other filter reuse the last chosen values. teamIdbody is the team
 * scope sent with every request; it starts as the host activity's default team and is replaced by
 * ServicePlanEvent. Row actions open detail, service-entry, push and reminder screens, or move a
 * plan to another date through updateServiceExecPlan, after which counts and records reload;
 * events from other screens trigger the same reloads once the first load has run.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.residentconsult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.service.add.AddServiceActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanOneslfeActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanPushActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServiceUnAllPlanActivity;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.event.ServicePlanEvent;
import com.bs.cloud.model.event.ServicePlanOrderEvent;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.service.add.ServiceItemVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanRecordVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanTimeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ServicePlanFragment
 * 服务计划
 */
public class ServicePlanFragment extends BaseFrameFragment {
    private RecyclerView recyclerview;
    private RelativeLayout layTime;
    private RelativeLayout layItem;
    private TextView tvTime;
    private TextView tvNumber;
    private TextView tvItem;
    /**
     * The two bracket labels and tvNumber are recolored together with tvTime while the month popup
     * is open, and restored when it is dismissed.
     */
    private TextView tv_left_bracket;
    private TextView tv_right_bracket;
    private ImageView ivTime;
    private ImageView ivItem;
    private ImageView iv_add;

    /**
     * Main record list. Besides display, its data backs isEmpty and the same-day duplicate check
     * in showDateMinPicker.
     */
    private ServicePlanAdapter adapter;
    /**
     * Month rows with plan counts, shown in popTime; layTime only opens the popup while this
     * adapter holds data.
     */
    private ServiceTimeAdapter timeAdapter;
    /**
     * Service packages for the left column of popService; taskPlanData fills it and preselects the
     * first entry.
     */
    private PackageLeftAdapter leftAdapter;
    /**
     * Services of the package currently selected on the left; replaced whenever a package row is
     * tapped.
     */
    private ItemRightAdapter rightAdapter;
    /**
     * Row action popup, rebuilt on each showSetPop call, whereas popTime and popService are built
     * once and reused.
     */
    private PopupWindow popSet;
    private PopupWindow popTime;
    private PopupWindow popService;
    /**
     * Last non-empty month-count list returned by taskTimeData.
     */
    private List<ServicePlanTimeVo> timeVos;
    /**
     * Current month filter; null means no month limit. Only taskRecordDate assigns it.
     */
    private String planMonth = null;
    /**
     * Current service filter; null means all services. Only taskRecordDate assigns it, and
     * taskTimeData sends it so month counts follow the chosen service.
     */
    private String spServiceId = null;
    /**
     * Label passed to ServiceUnAllPlanActivity; replaced by ServicePlanEvent.
     */
    private String teamName = "全部团队";
    /**
     * Raw list sent by reference as the team scope in every request body; startHint recreates it
     * with the default team.
     */
    private ArrayList teamIdbody;//团队id集合

    /**
     * findView must run first so the adapters exist before startHint's requests call back into
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        // Pull-to-refresh setup works on mainView, which onCreateView has already inflated; a pull
        // ends in onRefresh.
        initPtrFrameLayout(mainView);
        initListener();
        startHint();
    }

    /**
     * The layout is inflated without a parent and kept in mainView, which findView and
     * initPtrFrameLayout read later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_service_plan_record, null);
        return mainView;
    }

    /**
     * Skips reloading when a load already happened and the list has rows; while the list reports
     * empty, a later call loads again.
     */
    @Override
    public void startHint() {
        if (isLoaded && !isEmpty()) {
            return;
        }
        // isReceiver is an inherited flag; while it is false nothing is loaded and isLoaded stays
        // unchanged.
        if (!isReceiver) return;
        // A fresh list is built on every pass, so a team set by an earlier ServicePlanEvent is
        // replaced by the default team here.
        teamIdbody = new ArrayList<>();
        // The cast ties this fragment to being hosted by ServicePlanRecordActivity; another host
        // would throw ClassCastException.
        TeamVo teamVo = ((ServicePlanRecordActivity) getActivity()).getDefaultTeam();
        if (teamVo == null) {
            Log.e(LongLog.TAG, "ServicePlanFragment;startHint;teamVo == null");
        } else {
            teamIdbody.add(teamVo.teamId);
            // Passing null lets the response's first month fill the tvTime and tvNumber header.
            taskTimeData(null);
            // On the first load both fields are still null, so the records come unfiltered.
            taskRecordDate(planMonth, spServiceId);
            taskPlanData();
        }
        // Set on both branches, so the event handlers below start reloading even when no default
        // team was found and teamIdbody is empty.
        isLoaded = true;
    }

    /**
     * Reloads with the stored filters but passes null for the label, so the header switches to the
     * first returned month while records stay filtered by planMonth.
     */
    @Override
    public void onRefresh() {
        taskTimeData(null);
        taskRecordDate(planMonth, spServiceId);
        taskPlanData();
    }

    /**
     * Returns false before findView has created the adapter, which lets startHint's first check
     * treat an unbuilt list as not empty.
     */
    @Override
    public boolean isEmpty() {
        return adapter != null && adapter.isEmpty();
    }

    @Override
    public void endHint() {

    }

    /**
     * Only successful returns count; both the push and self-reminder screens change a single
     * record, so only the record list is reloaded with the current filters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == PUSH) {// 推送
            taskRecordDate(planMonth, spServiceId);
        }
        if (requestCode == ONESELF) {// 自提醒
            taskRecordDate(planMonth, spServiceId);
        }
    }

    /**
     * 初始化view
     */
    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        layTime = mainView.findViewById(R.id.layTime);
        layItem = mainView.findViewById(R.id.layItem);
        tvTime = mainView.findViewById(R.id.tvTime);
        tvNumber = mainView.findViewById(R.id.tvNumber);
        tvItem = mainView.findViewById(R.id.tvItem);
        tv_left_bracket = mainView.findViewById(R.id.tv_left_bracket);
        tv_right_bracket = mainView.findViewById(R.id.tv_right_bracket);
        ivTime = mainView.findViewById(R.id.ivTime);
        ivItem = mainView.findViewById(R.id.ivItem);
        iv_add = mainView.findViewById(R.id.iv_add);


        // Each adapter gets its click listener here; showTimePop sets the time listener again,
        // which has the same effect.
        adapter = new ServicePlanAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        timeAdapter = new ServiceTimeAdapter();
        timeAdapter.setOnItemClickListener(timeItemClickListener);
        leftAdapter = new PackageLeftAdapter();
        leftAdapter.setOnItemClickListener(leftItemClickListener);
        rightAdapter = new ItemRightAdapter();
        rightAdapter.setOnItemClickListener(rightItemClickListener);
        recyclerview.setAdapter(adapter);
        // The linear layout manager is attached through RecyclerViewUtil after the adapter.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);


    }

    private void initListener() {
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // teamIdbody travels as a Serializable ArrayList extra, so the opened screen
                // receives the current team scope.
                Intent intent = new Intent(baseContext, ServiceUnAllPlanActivity.class);
                intent.putExtra("teamName", teamName);
                intent.putExtra("teamIdbody", teamIdbody);
                startActivity(intent);
            }
        });
        layTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter popups open only after their request has returned rows; while a
                // request is in flight onPrepare has cleared the adapter, so the tap shows the
                // no-data toast.
                if (timeAdapter.getDatas() != null && timeAdapter.getDatas().size() > 0) {
                    showTimePop();
                } else {
                    showToast("暂无数据");
                }

            }
        });
        layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftAdapter.getDatas() != null && leftAdapter.getDatas().size() > 0) {
                    showServicePop();
                } else {
                    showToast("暂无数据");
                }

            }
        });
    }

    /**
     * Builds the three-action menu for one record and anchors it next to the tapped icon. Width is
     * 35 % of the screen width, e.g. 378 px on a 1080 px screen.
     */
    private void showSetPop(View view, final ServicePlanRecordVo vo) {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_service_plan_pop_amend, null);
        final TextView tv_amend_time = inflate.findViewById(R.id.tv_amend_time);
        TextView tvPushSet = inflate.findViewById(R.id.tv_push_set);
        TextView tvAmendRemind = inflate.findViewById(R.id.tv_amend_remind);
        View llBg = inflate.findViewById(R.id.ll_bg);
        popSet = new PopupWindow(inflate, AppApplication.getWidthPixels() * 35 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSet.setAnimationStyle(android.R.style.Animation_Dialog);
        popSet.setOutsideTouchable(true);
        popSet.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup; a
        // transparent one keeps the layout's own background visible.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popSet.setBackgroundDrawable(dw);
        popSet.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                 // Undoes the 0.7 dimming applied before showing, whichever way the popup closes.
                 WindowUtils.setBgAlpha(baseActivity, 1f);
            }
        });
        tv_amend_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is opened before the popup closes, and the label's text is used to
                // seed the picker's start date.
                showDateMinPicker(baseContext, tv_amend_time, vo);
                popSet.dismiss();
            }
        });
        tvPushSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records already pushed to the resident cannot have their push settings edited;
                // the menu stays open in that case.
                if (vo.isMpiSendFlag()) {
                    showToast("该消息已推送，无法修改");
                } else {
                    Intent intent = new Intent(baseContext, ServicePlanPushActivity.class);
                    intent.putExtra("servicePlanRecordVo", vo);
                    // The request code routes the result to onActivityResult, which reloads the
                    // records.
                    startActivityForResult(intent, PUSH);
                    popSet.dismiss();
                }
            }
        });
        tvAmendRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ServicePlanOneslfeActivity.class);
                intent.putExtra("servicePlanRecordVo", vo);
                startActivityForResult(intent, ONESELF);
                popSet.dismiss();
            }
        });
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        // The x offset is 55 % of the screen width, e.g. 594 px on a 1080 px screen, so the 35 %
        // wide menu ends at 90 % of the width.
        showAsDropDown3(popSet, view, llBg, AppApplication.getWidthPixels() * 55 / 100);
    }

    /**
     * Places the popup at absolute screen coordinates and flips it depending on where the anchor
     * sits, swapping the background to match the direction.
     */
    public void showAsDropDown3(PopupWindow popupWindow, View anchor, View llBg, int xOff) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example on a 1920 px tall screen: an anchor at y 700 with height 60 is in the upper
        // half, so the popup opens at y 760 below it.
        if (location[1] < AppApplication.getHeightPixels() / 2) {
            llBg.setBackgroundResource(R.drawable.bomb_box);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, location[1] + anchor.getHeight());
        } else {
            llBg.setBackgroundResource(R.drawable.bomd_down);
            // For an anchor in the lower half, e.g. y 1200 at density 3, the popup opens 170 dp
            // higher, at y 1200 − 510 = 690, so it sits above the anchor.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, location[1] - DensityUtil.dip2px(170));
        }
    }

    /**
     * 修改日期
     *
     * @param text
     */
    public void showDateMinPicker(Context mContext, final TextView text, final ServicePlanRecordVo vo) {
        // Starts at the current date and time; only the date part changes later, so the time of
        // day stays the current one.
        final Calendar calendar = Calendar.getInstance();
        try {
            String textString = text.getText().toString();
            // If the label text parses as yyyy-MM-dd, the picker starts on that date; empty or
            // unparsable text leaves today, and parse exceptions are swallowed.
            if (!TextUtils.isEmpty(textString)) {
                Date date1 = DateUtil.getDateTime(textString, "yyyy-MM-dd");
                if (date1 != null) {
                    calendar.setTime(date1);
                }
            }
        } catch (Exception e) {
        }
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based here, matching the picker's monthOfYear.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // 同一居民在选中日期已有计划时不修改
                        for (ServicePlanRecordVo vo1 : adapter.getDatas()) {
                            // A clash means the same resident (mpiId) already has a plan on the
                            // chosen calendar day; the change is then refused with a toast.
                            if (DateUtil.isSameDay(vo1.execPlanDate, calendar.getTimeInMillis())
                                    && vo.mpiId.equals(vo1.mpiId)) {
                                showToast("选中的日期已存在该服务项目的计划");
                                return;
                            }
                        }
                        // The chosen day is sent as a yyyy-MM-dd string.
                        taskPlan(vo, DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis()));
                    }
                }, year, monthOfYear, dayOfMonth);
        DatePicker datePicker = dialog.getDatePicker();
        // The minimum is now plus 86,400,000 ms (one day), so today and earlier dates cannot be
        // picked and tomorrow is the first allowed day.
        datePicker.setMinDate(new Date().getTime() + 1000 * 60 * 60 * 24);
        dialog.show();
    }

    /**
     * 时间筛选
     */
    private void showTimePop() {
        // Built lazily on the first open and reused afterwards, so the dismiss listener and list
        // setup run once.
        if (popTime == null) {
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_pop_recyclerview_border, null);
            // Tapping the popup's root view also closes it.
            inflate.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popTime.dismiss();
                }
            });
            RecyclerView recyclerview = inflate.findViewById(R.id.recyclerview);
            timeAdapter.setOnItemClickListener(timeItemClickListener);
            recyclerview.setAdapter(timeAdapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
            // The popup is 30 % of the screen width wide.
            popTime = new PopupWindow(inflate, AppApplication.getWidthPixels() * 30 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popTime.setAnimationStyle(android.R.style.Animation_Dialog);
            popTime.setOutsideTouchable(true);
            popTime.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popTime.setBackgroundDrawable(dw);
            // Restores the header to its idle look: normal text colors, orange count and a down
            // arrow.
            popTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBgAlpha(baseActivity, 1f);
                    ivTime.setImageResource(R.drawable.plan_arrow_down);
                    tv_right_bracket.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                    tv_left_bracket.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                    tvTime.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                    tvNumber.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
                }
            });
        }
        // While the popup is open the whole month header is highlighted and the arrow points up.
        tv_right_bracket.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tv_left_bracket.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tvTime.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tvNumber.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        ivTime.setImageResource(R.drawable.plan_arrow_up);
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        // Drops down from tvTime, shifted right by 10 % of the screen width.
        PopupWindowCompats.showAsDropDown3(popTime, tvTime, AppApplication.getWidthPixels() * 10 / 100);
    }

    /**
     * 服务项目
     */
    private void showServicePop() {
        // Two-column chooser built once: packages on the left, services of the selected package on
        // the right, 90 % of the screen width wide.
        if (popService == null) {
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_two_recycler, null);
            inflate.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popService.dismiss();
                }
            });
            LinearLayout ll_all = inflate.findViewById(R.id.ll_all);
            RecyclerView rvPackage = inflate.findViewById(R.id.rvPackage);
            RecyclerView rvPlan = inflate.findViewById(R.id.rvPlan);
            rvPackage.setAdapter(leftAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rvPackage, R.color.bg, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
            rvPlan.setAdapter(rightAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rvPlan, R.color.bg, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
            popService = new PopupWindow(inflate, AppApplication.getWidthPixels() * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popService.setAnimationStyle(android.R.style.Animation_Dialog);
            popService.setOutsideTouchable(true);
            popService.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popService.setBackgroundDrawable(dw);
            popService.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBgAlpha(baseActivity, 1f);
                    tvItem.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                    ivItem.setImageResource(R.drawable.plan_arrow_down);
                }
            });
            EffectUtil.addClickEffect(ll_all);
            // The "all service items" row clears the service filter but keeps the month filter.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popService.dismiss();
                    tvItem.setText("全部服务项目");
                    // Must come before taskTimeData: it sets spServiceId to null, and taskTimeData
                    // reads that field, so the counts are then requested for all services.
                    taskRecordDate(planMonth, null);
                    // Passing the current month keeps the header label when a month is set; with
                    // no month the label falls back to the first returned month.
                    taskTimeData(planMonth);
                }
            });
        }
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        ivItem.setImageResource(R.drawable.plan_arrow_up);
        tvItem.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        PopupWindowCompats.showAsDropDown3(popService, tvItem, AppApplication.getWidthPixels() * 5 / 100);
    }

    /**
     * Request codes for the push and self-reminder screens, matched in onActivityResult.
     */
    private final int PUSH = 0x01;
    private final int ONESELF = 0x02;
    //    服务包右边点击事件
    MultiItemTypeAdapter.OnItemClickListener rightItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            ServicePlanItemVo vo = (ServicePlanItemVo) datas.get(position);
            // taskRecordDate stores the new service id before taskTimeData reads it, so the month
            // counts follow the chosen service.
            taskRecordDate(planMonth, String.valueOf(vo.spServiceId));
            // Null resets the header to the first returned month, although the records stay
            // filtered by the stored planMonth.
            taskTimeData(null);
            tvItem.setText(vo.serviceName);
            popService.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int viewId) {

        }
    };
    //    服务包左边点击事件
    MultiItemTypeAdapter.OnItemClickListener leftItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePlanPackageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePlanPackageVo> datas, int position) {
            // Cleared first because addDatas appends to the existing rows.
            rightAdapter.clear();
            for (int j = 0; j < datas.size(); j++) {
                if (position == j) {
                    datas.get(j).isSelected = true;
                } else {
                    datas.get(j).isSelected = false;
                }
            }
            rightAdapter.addDatas(datas.get(position).signServiceslist);
            // Redraws the left list so the highlight moves to the tapped row.
            leftAdapter.notifyDataSetChanged();
        }


        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePlanPackageVo servicePlanPackageVo, int position, int viewId) {

        }
    };
    //    时间点击事件
    MultiItemTypeAdapter.OnItemClickListener timeItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            ServicePlanTimeVo vo = (ServicePlanTimeVo) datas.get(position);
            tvTime.setText(StringUtil.notNull(vo.planMonth));
            tvNumber.setText(StringUtil.notNull(vo.count));
            popTime.dismiss();
            // The row for which isAll is true removes the month filter by passing null; the
            // current service filter is kept.
            if (vo.isAll()) {
                taskRecordDate(null, spServiceId);
            } else {
                taskRecordDate(StringUtil.notNull(vo.planMonth), spServiceId);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int viewId) {

        }
    };
    //    点击事件
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            ServicePlanRecordVo vo = (ServicePlanRecordVo) datas.get(position);
            // Consult records open ConsultRecordActivity with no extras.
            if (vo.isConsult()) {
                Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                startActivity(intent);
            } else {
                // Other records open AddServiceActivity prefilled with the resident, team,
                // appointment and plan ids plus a ServiceItemVo describing the planned service.
                Intent intent = new Intent(baseContext, AddServiceActivity.class);
                intent.putExtra("objectName", vo.personName);
                intent.putExtra("mpiId", vo.mpiId);
                intent.putExtra("teamId", vo.teamId);
                intent.putExtra("apptId", vo.apptId);
                intent.putExtra("exePlanId", vo.execPlanId);
                intent.putExtra("serviceRecordType", "01");
                // The service item is built from the record's own fields; both ids are turned into
                // strings for ServiceItemVo.
                ServiceItemVo itemVo = new ServiceItemVo();
                itemVo.serviceId = String.valueOf(vo.serviceId);
                itemVo.spPackName = vo.spPackName;
                itemVo.serviceName = vo.serviceName;
                itemVo.signServiceId = vo.signServiceId + "";
                intent.putExtra("serviceItemVo", itemVo);
                startActivity(intent);
            }
        }


        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }


        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int viewId) {
            // The adapter always passes -1 as viewId, so the action is chosen from the clicked
            // view's id instead.
            final ServicePlanRecordVo vo = (ServicePlanRecordVo) o;
            if (view.getId() == R.id.rl_info) {
                Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                intent.putExtra("signId", vo.signId);
                startActivity(intent);
            } else if (view.getId() == R.id.iv_pop) {
                // The tapped icon is the anchor for the action popup's position.
                showSetPop(view, vo);
            }
        }
    };

    /*
   更改计划
    */
    private void taskPlan(ServicePlanRecordVo vo, String planDate) {
        // Request headers pick the remote service and method; the access token comes from the
        // application object.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceExecPlanService");
        header.put("X-Service-Method", "updateServiceExecPlan");
        header.put("X-Access-Token", application.getAccessToken());

        List<Object> param = new ArrayList<>();
        // The body is one map wrapped in a list, holding the plan id and the new date string.
        Map<String, Object> body = new ArrayMap<>();
        body.put("execPlanId", vo.execPlanId);
        body.put("execPlanDate", planDate);

        param.add(body);

        // The response is typed as ServicePlanTimeVo, but only its success flag is used.
        NetClient.post(baseActivity, "*.jsonRequest", header, param, ServicePlanTimeVo.class, new NetClient.Listener<List<ServicePlanTimeVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<List<ServicePlanTimeVo>> result) {

                if (result.isSuccess()) {
                    // A moved plan changes both month counts and records, so both reload with the
                    // current filters.
                    taskTimeData(planMonth);
                    taskRecordDate(planMonth, spServiceId);
                } else {
                    // On server-side failure only the message is shown; onFaile does nothing.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
            }
        });
    }

    /**
     * 时间点击
     */
    private void taskTimeData(final String planMonth) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceExecPlanService");
        header.put("X-Service-Method", "findPlanCountGroupByPlanDate");
        header.put("X-Access-Token", application.getAccessToken());

        List<Object> param = new ArrayList<>();

        Map<String, Object> body = new ArrayMap<>();
        body.put("teamIds", teamIdbody);
        body.put("spServiceId", spServiceId);
        param.add(body);

        NetClient.post(baseActivity, "*.jsonRequest", header, param, ServicePlanTimeVo.class, new NetClient.Listener<List<ServicePlanTimeVo>>() {
            @Override
            public void onPrepare() {
                // Clearing up front means layTime shows the no-data toast while the request runs
                // or after it fails.
                timeAdapter.clear();
            }

            @Override
            public void onSuccess(ResultModel<List<ServicePlanTimeVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        timeVos = result.data;
                        // A non-null month means the user's choice stays on the header while the
                        // counts refresh.
                        if (planMonth == null) {
                            tvTime.setText(result.data.get(0).planMonth);
                            tvNumber.setText(result.data.get(0).count);
                        }
                        timeAdapter.setDatas(result.data);
                    } else {
                        // An empty or failed result leaves the adapter cleared, and the header
                        // keeps its last text.
                        showToast(result.getToast());
                        onFaile(null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
            }
        });
    }


    /**
     * 服务包 服务计划
     */
    private void taskPlanData() {
        // Loads service packages, each with its services, for the team scope.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signedPackService");
        header.put("X-Service-Method", "findTeamSpServiceResidentCount");
        header.put("X-Access-Token", application.getAccessToken());

        // Parameters are positional: the team id list first, then the service type 1.
        List<Object> param = new ArrayList<>();
        param.add(teamIdbody);
        int serviceType = 1;
        param.add(serviceType);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, ServicePlanPackageVo.class, new NetClient.Listener<List<ServicePlanPackageVo>>() {
            @Override
            public void onPrepare() {
                // Both columns are cleared so the right one never shows services of a package no
                // longer listed.
                leftAdapter.clear();
                rightAdapter.clear();
            }

            @Override
            public void onSuccess(ResultModel<List<ServicePlanPackageVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The first package is preselected and its services shown, the same state
                        // a tap on that row produces in leftItemClickListener.
                        result.data.get(0).isSelected = true;
                        leftAdapter.addDatas(result.data);
                        rightAdapter.addDatas(result.data.get(0).signServiceslist);
                    } else {
                        showToast(result.getToast());
                        onFaile(null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
            }
        });
    }

    /**
     * 记录筛选点击事件  数据刷新
     *
     * @param planMonth 时间
     */
    private void taskRecordDate(String planMonth, String spServiceId) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceExecPlanService");
        header.put("X-Service-Method", "queryServiceExecPlan");
        header.put("X-Access-Token", application.getAccessToken());

        List<Object> param = new ArrayList<>();

        // Stored before the request is sent, so the filters change even if the request later
        // fails.
        this.planMonth = planMonth;
        this.spServiceId = spServiceId;

        Map<String, Object> body = new ArrayMap<>();
        body.put("planMonth", planMonth);
        body.put("spServiceId", spServiceId);
        body.put("teamIds", teamIdbody);
        param.add(body);

        NetClient.post(baseActivity, "*.jsonRequest", header, param, ServicePlanRecordVo.class, new NetClient.Listener<List<ServicePlanRecordVo>>() {
            @Override
            public void onPrepare() {
                // The loading view covers the list until a callback shows content, empty or error
                // views.
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<ServicePlanRecordVo>> result) {
                // Ends a pull-to-refresh in every callback path.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        // An empty result clears old rows, so isEmpty becomes true and startHint
                        // may load again.
                        adapter.clear();
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows the empty view without clearing the adapter, so
                    // the previous rows stay in its data.
                    showEmptyView();
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /*
    选择团队后返回刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanEvent event) {
        teamIdbody = (ArrayList) event.teamRecordVo.teamIds;
        teamName = event.teamRecordVo.teamName;
        // Before the first load nothing is requested, and startHint later replaces teamIdbody with
        // the default team.
        if (isLoaded) {
            taskPlanData();
            // Counts are reloaded with the current month, so a chosen month stays on the header.
            taskTimeData(planMonth);
            taskRecordDate(planMonth, spServiceId);
        }
    }

    /*
    添加后返回刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanAddEvent event) {
        //刷新
        if (isLoaded) {
            taskTimeData(planMonth);
            taskRecordDate(planMonth, spServiceId);
        }
    }

    /*
    结束服务后返回刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServiceRecordEvent event) {
        // Same reload as after adding, for a service that was finished elsewhere.
        if (isLoaded) {
            //刷新
            taskTimeData(planMonth);
            taskRecordDate(planMonth, spServiceId);
        }
    }

    /*
    一键订购后返回刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanOrderEvent event) {
        // Same reload after an order placed from another screen.
        if (isLoaded) {
            //刷新
            taskTimeData(planMonth);
            taskRecordDate(planMonth, spServiceId);
        }
    }

    /**
     * Binds one month row: the month label and its plan count.
     */
    static class ServiceTimeAdapter extends CommonAdapter<ServicePlanTimeVo> {

        public ServiceTimeAdapter() {
            super(R.layout.item_service_plan_time);
        }

        @Override
        protected void convert(ViewHolder viewHolder, ServicePlanTimeVo item, int position) {
            TextView tv_time = viewHolder.getView(R.id.tv_time);
            TextView tv_number = viewHolder.getView(R.id.tv_number);

            tv_time.setText(item.planMonth);
            // Appending an empty string turns the count into text of any type.
            tv_number.setText(item.count + "");
        }
    }

    /**
     * Binds one package row; the selected package gets a white background and the highlight text
     * color, the others stay transparent with normal text.
     */
    static class PackageLeftAdapter extends CommonAdapter<ServicePlanPackageVo> {

        public PackageLeftAdapter() {
            super(R.layout.item_service_plan_package);
        }

        @Override
        protected void convert(ViewHolder viewHolder, final ServicePlanPackageVo item, int position) {
            TextView tvName = viewHolder.getView(R.id.tvName);
            View vLeft = viewHolder.getView(R.id.vLeft);
            // The left marker view is always hidden in this list.
            vLeft.setVisibility(View.GONE);
            viewHolder.getConvertView().setBackgroundColor(item.isSelected ? ContextCompat.getColor(viewHolder.getContext(), R.color.white) : ContextCompat.getColor(viewHolder.getContext(), R.color.transparent));
            tvName.setText(StringUtil.notNull(item.spPackName));
            tvName.setTextColor(item.isSelected ? ContextCompat.getColor(viewHolder.getContext(), R.color.actionbar_bg1) : ContextCompat.getColor(viewHolder.getContext(), R.color.black_text));
            EffectUtil.addClickEffect(viewHolder.getConvertView());
        }
    }

    /**
     * Binds one service row with its name and the count text from getCount.
     */
    static class ItemRightAdapter extends CommonAdapter<ServicePlanItemVo> {

        public ItemRightAdapter() {
            super(R.layout.item_service_plan_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, ServicePlanItemVo item, int position) {
            TextView tvName = viewHolder.getView(R.id.tvName);
            TextView tvNumber = viewHolder.getView(R.id.tvNumber);

            viewHolder.getConvertView().setBackgroundColor(item.isSelected ? ContextCompat.getColor(viewHolder.getContext(), R.color.white) : ContextCompat.getColor(viewHolder.getContext(), R.color.transparent));
            tvName.setText(StringUtil.notNull(item.serviceName));
            tvNumber.setText(item.getCount());
            EffectUtil.addClickEffect(viewHolder.getConvertView());
        }
    }

    /**
     * Binds one plan record card: avatar, resident data, service and package names, reminder text,
     * state styling and labels.
     */
    static class ServicePlanAdapter extends CommonAdapter<ServicePlanRecordVo> {

        public ServicePlanAdapter() {
            super(R.layout.item_service_plan_record);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServicePlanRecordVo item, final int position) {
            SimpleDraweeView iv_avatar = holder.getView(R.id.iv_avatar);
            LinearLayout ll_all = holder.getView(R.id.ll_all);
            RelativeLayout rl_info = holder.getView(R.id.rl_info);
            LinearLineWrapLayout layApp = holder.getView(R.id.layApp);
            LinearLayout ll_remind = holder.getView(R.id.ll_remind);
            ImageView iv_oneself = holder.getView(R.id.iv_oneself);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            ImageView iv_pop = holder.getView(R.id.iv_pop);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tvPackageName = holder.getView(R.id.tvPackageName);
            TextView tv_time = holder.getView(R.id.tv_time);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_sex = holder.getView(R.id.tv_sex);
            TextView tv_state = holder.getView(R.id.tv_state);
            TextView tv_item_name = holder.getView(R.id.tv_item_name);
            TextView tv_address = holder.getView(R.id.tv_address);
            TextView tv_remind = holder.getView(R.id.tv_remind);

            // The avatar URL combines the image base URL with the record's avatar path, sized to
            // the view's layout width; avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatar), iv_avatar.getLayoutParams().width), R.drawable.avatar_none);
            tv_name.setText(StringUtil.notNull(item.personName));
            tv_age.setText(item.giveAge());
            tv_time.setText(item.giveTime());
            tv_item_name.setText(item.giveServiceName());
            tvPackageName.setText(item.giveSpPackName());
            tv_remind.setText(StringUtil.notNull(item.doctorMessage));
            tv_sex.setText(item.isMan() ? "男" : "女");
            // States are checked in order, so a record that is both executed and past due gets the
            // green executed style.
            if (item.isExecution()) {
                iv_oneself.setImageResource(R.drawable.tips_green);
                ll_all.setBackgroundResource(R.drawable.blue_gradation_corners);
            } else if (item.isPastDue()) {
                iv_oneself.setImageResource(R.drawable.tips_orange);
                ll_all.setBackgroundResource(R.drawable.oreger_gradation_corners);
            } else if (item.isFailed()) {
                iv_oneself.setImageResource(R.drawable.tips_grey);
                ll_all.setBackgroundResource(R.drawable.white_corners_white_n);
            }
            // Needed because holders are recycled; without it labels from earlier rows would pile
            // up.
            layApp.removeAllViews();
            // A record can show both labels, "booked" then "pushed to resident".
            if (item.isOrder()) {
                layApp.addView(createView(holder, "已预约", R.color.orange, R.drawable.white_corners_orange_n));
            }
            if (item.isPush()) {
                layApp.addView(createView(holder, "推送居民", R.color.orange, R.drawable.white_corners_orange_n));
            }

            tv_address.setText(StringUtil.notNull2(item.getAddress()));
            EffectUtil.addClickEffect(iv_pop);
            iv_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both clickable areas report through the same listener; the receiver tells
                    // them apart by view id.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(rl_info);
            rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }

        /**
         * Builds one small label view for the wrapping row; the colour and background are resource
         * ids resolved against the holder's context.
         */
        private View createView(ViewHolder viewHolder, String text, int textColor, int resid) {
            LinearLayout view = (LinearLayout) View.inflate(viewHolder.getContext(), R.layout.item_service_plan_string, null);
            // Wrap-content parameters of the wrapping layout's own type let it measure and wrap
            // each label.
            view.setLayoutParams(new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView textView = view.findViewById(R.id.tv_label);
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(viewHolder.getContext(), textColor));
            textView.setBackgroundResource(resid);

            return view;
        }
    }
}
