/*
 * Shows one signed resident's service plan records and lets the user act on each one. The resident
 * comes from the intent extra "vo" and fills the header. taskRecordDate then queries the plan
 * records for that resident's signId and loads them into IndividualAdapater. Tapping a row opens
 * either the consult record screen or a service-record screen prefilled from that row. A row's
 * menu icon opens a popup that reschedules the plan (taskPlan), edits push settings or edits the
 * reminder. Every change path reloads the whole list with taskRecordDate(null, null): OK activity
 * results, refresh, and the three bus events.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan.individual;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.residentconsult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.service.add.AddServiceActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanOneslfeActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanPushActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.event.ServicePlanOrderEvent;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.model.service.add.ServiceItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanRecordVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanTimeVo;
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
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;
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
 * 个人服务计划
 */
public class ServicePlanIndividualActivity extends BaseFrameActivity {

    private ImageView iv_add;
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvSex;
    private RecyclerView recyclerview;

    /**
     * Resident taken from the "vo" extra. findView, initListener and taskRecordDate all
     * dereference it, so getIntentData must fill it before they run.
     */
    private ResidentInfoVo infoVo;

    /**
     * Holds the currently shown records, and the date picker scans these records for duplicate
     * plans.
     */
    private IndividualAdapater adapter;
    /**
     * Replaced with a new popup on every showSetPop call. Each menu action dismisses whichever
     * popup was shown last.
     */
    private PopupWindow popSet;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int PUSH = 1;
    private final int ONESELF = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the list untouched. Only RESULT_OK triggers a reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both screens reload the full list with no month or service filter, because the server
        // holds the changed push or reminder state.
        if (requestCode == PUSH) {//推送设置
            taskRecordDate(null, null);
        }
        if (requestCode == ONESELF) {//修改提醒
            taskRecordDate(null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_individual);
        // Order matters: getIntentData sets infoVo before findView reads it for the header, and
        // before the first query uses infoVo.signId.
        getIntentData();
        findView();
        initListener();
        taskRecordDate(null, null);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务计划");
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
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
                ServicePlanIndividualActivity.this.back();
            }
        });
        initPtrFrameLayout();
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvSex = (TextView) findViewById(R.id.tvSex);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        // The adapter and its click listener are attached before any data arrives. The first
        // taskRecordDate result then only has to call setDatas.
        adapter = new IndividualAdapater();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
        //显示居民信息及头像
        tvName.setText(StringUtil.notNull(infoVo.personName));
        tvAge.setText(infoVo.getAge());
        tvSex.setText(ModelCache.getInstance().getSexTypeStr(infoVo.sex));
        // Builds the avatar URL from Constants.HttpImgUrl plus personHeader, sized to the avatar
        // view's layout width, and passes avatar_none as the drawable argument.
        ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, infoVo.personHeader), ivAvatar.getLayoutParams().width), R.drawable.avatar_none);

    }

    @Override
    public void onRefresh() {
        taskRecordDate(null, null);
    }

    @Override
    public boolean isEmpty() {
        // Also reports empty before findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    public void getIntentData() {
        this.infoVo = (ResidentInfoVo) getIntent().getSerializableExtra("vo");
    }

    private void initListener() {
        EffectUtil.addClickEffect(iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the service item list for this signing. Plans added there come back
                // through ServicePlanAddEvent, which refreshes this list.
                Intent intent = new Intent(baseContext, ServiceUnPlanOneActivity.class);
                intent.putExtra("signId", infoVo.signId);
                startActivity(intent);
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            // datas is the adapter's record list, so the position indexes the tapped record
            // directly.
            ServicePlanRecordVo servicePlanRecordVo = (ServicePlanRecordVo) datas.get(position);
            // Consult records open the consult history with no extras. Every other record opens
            // the service entry screen.
            if (servicePlanRecordVo.isConsult()) {
                Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(baseContext, AddServiceActivity.class);
            intent.putExtra("objectName", servicePlanRecordVo.personName);
            intent.putExtra("teamId", servicePlanRecordVo.teamId);
            intent.putExtra("apptId", servicePlanRecordVo.apptId);
            intent.putExtra("mpiId", servicePlanRecordVo.mpiId);
            intent.putExtra("exePlanId", servicePlanRecordVo.execPlanId);
            // The "01" record type is fixed for entries made from this list. serviceId and
            // signServiceId are turned into strings by concatenating "" because ServiceItemVo
            // carries them as text.
            intent.putExtra("serviceRecordType", "01");
            ServiceItemVo serviceItemVo = new ServiceItemVo();
            serviceItemVo.serviceId = servicePlanRecordVo.serviceId + "";
            serviceItemVo.spPackName = servicePlanRecordVo.spPackName;
            serviceItemVo.serviceName = servicePlanRecordVo.serviceName;
            serviceItemVo.signServiceId = servicePlanRecordVo.signServiceId + "";
            intent.putExtra("serviceItemVo", serviceItemVo);
            startActivity(intent);
        }

        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            // Long presses are not consumed, so they fall through to the default handling.
            return false;
        }

        // Only the ivPop menu icon is handled here. The adapter passes -1 as childsPosition for
        // it.
        public void onItemViewClick(View convertView, ViewHolder holder, Object t, int position, int childsPosition) {
            ServicePlanRecordVo servicePlanRecordVo = (ServicePlanRecordVo) t;
            switch (convertView.getId()) {
                case R.id.ivPop:
                    showSetPop(convertView, servicePlanRecordVo);
                    break;
            }
        }
    };

    private void showSetPop(final View view, final ServicePlanRecordVo vo) {
        View childView = getLayoutInflater().inflate(R.layout.item_service_plan_pop_amend, null);
        final TextView tv_amend_time = (TextView) childView.findViewById(R.id.tv_amend_time);
        TextView tvPushSet = (TextView) childView.findViewById(R.id.tv_push_set);
        TextView tvAmendRemind = (TextView) childView.findViewById(R.id.tv_amend_remind);
        // Popup width is 35% of the screen width, e.g. 1080 px gives 378 px; the height wraps its
        // content.
        popSet = new PopupWindow(childView, AppApplication.getWidthPixels() * 35 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSet.setAnimationStyle(android.R.style.Animation_Dialog);
        popSet.setOutsideTouchable(true);
        popSet.setFocusable(true);
        // A non-null background drawable is what lets outside touches and back presses dismiss a
        // PopupWindow on older platform versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popSet.setBackgroundDrawable(dw);
        popSet.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window opacity dimmed to 0.7 just before the popup is shown,
                // however the popup is dismissed.
                WindowUtils.setBgAlpha(baseActivity, 1f);
            }
        });
        //修改日期
        tv_amend_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker tries to start from this label's text as yyyy-MM-dd. If the text is
                // not such a date, it starts from today.
                showDateMinPicker(baseContext, tv_amend_time, vo);
                popSet.dismiss();
            }
        });
        //推送设置
        tvPushSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once the plan was pushed to the resident, push settings cannot change. The popup
                // stays open after the toast.
                if (vo.isMpiSendFlag()) {
                    showToast("该消息已推送，无法修改");
                    return;
                }
                Intent intent = new Intent(baseContext, ServicePlanPushActivity.class);
                intent.putExtra("servicePlanRecordVo", vo);
                startActivityForResult(intent, PUSH);
                popSet.dismiss();
            }
        });
        //修改提醒
        tvAmendRemind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ServicePlanOneslfeActivity.class);
                intent.putExtra("servicePlanRecordVo", vo);
                startActivityForResult(intent, ONESELF);
                popSet.dismiss();
            }
        });
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        // Dims the window behind the popup, then anchors the popup to the tapped icon with 55% of
        // the screen width as the extra argument, e.g. 594 px on a 1080 px screen.
        PopupWindowCompats.showAsDropDown3(popSet, view, AppApplication.getWidthPixels() * 55 / 100);
    }

    /**
     * 时间选择器
     */
    public void showDateMinPicker(Context context, final TextView tvTime, final ServicePlanRecordVo vo) {
        // The listener below reuses this same Calendar, overwriting it with the picked day before
        // checking and sending it.
        final Calendar calendar = Calendar.getInstance();
        // Any parse exception is swallowed, and the calendar keeps the current time.
        try {
            String date = tvTime.getText().toString();
            if (!TextUtils.isEmpty(date)) {
                Date d = DateUtil.getDateTime(date, "yyyy-MM-dd");
                if (d != null) {
                    calendar.setTime(d);
                }
            }
        } catch (Exception ignored) {
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so no
        // adjustment is needed.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                //判断该日期是否已存在该服务项目
                for (ServicePlanRecordVo p : adapter.getDatas()) {
                    if (String.valueOf(p.serviceId).equals(String.valueOf(vo.serviceId))
                            && DateUtil.isSameDay(p.execPlanDate, calendar.getTimeInMillis())) {
                        showToast("选中的日期已存在该服务项目的计划");
                        return;
                    }
                }
                // Sends the chosen day as a yyyy-MM-dd string. The list is reloaded only after the
                // server accepts it.
                taskPlan(vo, DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis()));
            }
        }, year, month, date);
        // The minimum is now plus 86,400,000 ms (24 h), so today and earlier days cannot be
        // picked; the earliest choice is tomorrow.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime() + 1000 * 60 * 60 * 24);
        datePickerDialog.show();
    }


    /**
     * Static, so it holds no reference to the activity. It binds each record to a card and
     * forwards menu-icon clicks to mOnItemClickListener, which is the activity's
     * itemClickListener.
     */
    static class IndividualAdapater extends CommonAdapter<ServicePlanRecordVo> {

        public IndividualAdapater() {
            super(R.layout.item_service_plan_individual);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServicePlanRecordVo item, final int position) {
            LinearLayout llAll = holder.getView(R.id.llAll);
            LinearLineWrapLayout layApp = holder.getView(R.id.layApp);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvItemName = holder.getView(R.id.tvItemName);
            TextView tvPackageName = holder.getView(R.id.tvPackageName);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            TextView tvRemind = holder.getView(R.id.tvRemind);
            ImageView ivPop = holder.getView(R.id.ivPop);
            ImageView ivOneself = holder.getView(R.id.ivOneself);

            // giveTime on the record supplies the displayed time text. notNull2 handles the
            // address and notNull the other texts.
            tvTime.setText(item.giveTime());
            tvItemName.setText(StringUtil.notNull(item.serviceName));
            tvPackageName.setText(StringUtil.notNull(item.spPackName));
            tvAddress.setText(StringUtil.notNull2(item.getAddress()));
            tvRemind.setText(StringUtil.notNull(item.doctorMessage));

            // Status checks run in this order, so a record that reports execution gets the green
            // style even if another flag is also set.
            if (item.isExecution()) {//执行中
                ivOneself.setImageResource(R.drawable.tips_green);
                llAll.setBackgroundResource(R.drawable.blue_gradation_corners);
            } else if (item.isPastDue()) {//已逾期
                ivOneself.setImageResource(R.drawable.tips_orange);
                llAll.setBackgroundResource(R.drawable.oreger_gradation_corners);
            } else if (item.isFailed()) {//已失效
                ivOneself.setImageResource(R.drawable.tips_grey);
                llAll.setBackgroundResource(R.drawable.white_corners_white_n);
            }

            // Rows are recycled, so the labels are cleared first. Without this, labels from
            // earlier bindings would pile up.
            layApp.removeAllViews();
            if (item.isOrder()) {
                layApp.addView(createView(holder, "已预约"));
            }
            if (item.isPush()) {
                layApp.addView(createView(holder, "推送居民"));
            }

            EffectUtil.addClickEffect(ivPop);
            // The listener is set again on every bind, so it always captures the current item and
            // position.
            ivPop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }

        /**
         * Inflates one orange label chip, sized to wrap its text so LinearLineWrapLayout can flow
         * several chips on a line.
         */
        private View createView(ViewHolder holder, String str) {
            LinearLayout layString = (LinearLayout) View.inflate(holder.getContext(), R.layout.item_service_plan_string, null);
            layString.setLayoutParams(new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_label = (TextView) layString.findViewById(R.id.tv_label);
            tv_label.setText(str);
            tv_label.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            tv_label.setBackgroundResource(R.drawable.white_corners_orange_n);
            return layString;
        }
    }

    /**
     * 修改计划时间
     */
    private void taskPlan(ServicePlanRecordVo vo, String date) {
        // The service id and method headers select the plan update on the server. The body is a
        // one-element list holding a map with the plan id and the new date.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "updateServiceExecPlan");
        headers.put("X-Access-Token", application.getAccessToken());
        //参数
        ArrayList<Object> params = new ArrayList<>();
        //参数存储
        Map<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("execPlanId", vo.execPlanId);
        paramMap.put("execPlanDate", date);
        params.add(paramMap);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ServicePlanTimeVo.class, new NetClient.Listener<List<ServicePlanTimeVo>>() {
            public void onPrepare() {

            }

            // A successful update reloads the whole list rather than editing the row. A failed
            // update shows the server's message, and onFaile does nothing further.
            public void onSuccess(ResultModel<List<ServicePlanTimeVo>> result) {
                if (result.isSuccess()) {
                    taskRecordDate(null, null);
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            public void onFaile(Throwable e) {
            }
        });
    }

    /**
     * Every caller shown passes null for both filters. The null values are still put into the map
     * and sent with signId.
     */
    private void taskRecordDate(String planMonth, String spServiceId) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecPlanService");
        headers.put("X-Service-Method", "queryMpiServicePlan");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        Map<String, Object> map = new ArrayMap<>();
        map.put("planMonth", planMonth);
        map.put("spServiceId", spServiceId);
        map.put("signId", infoVo.signId);
        params.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ServicePlanRecordVo.class, new NetClient.Listener<List<ServicePlanRecordVo>>() {
            public void onPrepare() {
                // The loading view replaces the list while the request runs. restoreView,
                // showEmptyView or showErrorView replaces it afterwards.
                showLoadingView();
            }

            public void onSuccess(ResultModel<List<ServicePlanRecordVo>> result) {
                // Called first in every result branch so any pull-to-refresh indicator stops.
                refreshComplete();
                if (result.isSuccess()) {
                    // Data replaces the whole adapter list. An empty result clears the adapter, so
                    // isEmpty becomes true and the empty view is shown.
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        adapter.clear();
                        showEmptyView();
                    }
                } else {
                    // Server-reported failures show the message and then take the same error path
                    // as network failures. Rows from the last successful load stay in the adapter.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Each subscribed event is delivered on the main thread and reloads the list the same way a
     * manual refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanAddEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServiceRecordEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanOrderEvent event) {
        onRefresh();
    }
}
