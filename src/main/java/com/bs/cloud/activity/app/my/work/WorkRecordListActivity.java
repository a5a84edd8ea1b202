/*
 * Shows auxiliary work records from the last two years in a paged list with pull-to-refresh, and
 * guards two ways into MyWorkRecordActivity: adding today's record and back-filling a past day.
 * Every server call goes through taskTeamInfo, which posts a date range and a page number. The
 * shared mType field decides how each reply is handled: "add" and "supplement" make the query an
 * existence check, and an empty value feeds the list. findView must fill the date strings before
 * the first request, and pageNo, dataList and the adapter together track how many pages are
 * loaded.
 */
package com.bs.cloud.activity.app.my.work;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.WorkRecordEvent;
import com.bs.cloud.model.my.workreview.NewRecordBean;
import com.bs.cloud.model.my.workreview.RecordListNewBean;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkRecordListActivity extends BaseActivity {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.news_load)
    View news_load;//底部加载页
    @BindView(R.id.news_tip)
    TextView tv_tip;//底部提示框
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Page counter for the list query. It starts at 1, the scroll listener increments it and
     * refresh resets it to 1; taskTeamInfo sends 1 instead whenever mType is "add" or
     * "supplement".
     */
    private int pageNo = 1;
    /**
     * Rows per page; a page that returns fewer rows than this marks the end of the list.
     */
    private int pageSize = 20;

    /**
     * Shared formatter for every yyyy-MM-dd string below; the server ranges and the date picker
     * bounds all depend on this pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String sTime = "";//开始时间
    private String eTime = "";//结束时间
    /**
     * Tomorrow's date, used as the end of the list and "add" ranges so that today falls inside
     * them.
     */
    private String tTime = "";
    /**
     * Yesterday's date, the latest day the back-fill picker allows.
     */
    private String yTime = "";
    private String oTime = "";
    private String qTime = "";//近两年开始时间
    private String bTime = "";//补录日期
    /**
     * Chooses how the next reply is handled: "add", "supplement", or "" for the list. onSuccess
     * reads it when the reply arrives, so it must be set before taskTeamInfo is called.
     */
    private String mType = "";

    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    @BindView(R.id.textView_add)
    TextView tv_add;
    @BindView(R.id.texTView_supplement)
    TextView tv_supplement;

    private WorkRecordListAdapter adapter;
    /**
     * Rows loaded so far. A page-1 reply replaces it, later pages are appended, and the result is
     * handed to the adapter.
     */
    private List<RecordListNewBean.TimesBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_record_list_text);
        ButterKnife.bind(this);
        findView();
        // Loads page 1 over the two-year window. It must run after findView, because qTime and
        // tTime stay empty strings until then; mType is still "", so the reply fills the list.
        taskTeamInfo(qTime, tTime);
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作记录");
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
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);

        //配置RecyclerView
        recyclerview.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off just above so the outer NestedScrollView does all the
        // scrolling, which lets its listener detect the bottom for paging.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_0);
        adapter = new WorkRecordListAdapter();
        adapter.setOnItemClickListener(itemClickListenerTwo);
        recyclerview.setAdapter(adapter);

        // The calendar is reset to now before each offset so the offsets don't stack; sTime is
        // today and eTime is one month earlier.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        sTime = dateFormat.format(cal.getTime());
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        eTime = dateFormat.format(cal.getTime());

        cal.setTime(new Date());
        cal.add(Calendar.DATE, 1);
        tTime = dateFormat.format(cal.getTime());

        // The calendar is not reset first, so this is day 1 of tomorrow's month; on a month's last
        // day it points into the next month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        oTime = dateFormat.format(cal.getTime());

        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);
        yTime = dateFormat.format(cal.getTime());

        cal.setTime(new Date());
        // Two years before today, the lower bound for the list query and for the picker.
        cal.add(Calendar.YEAR, -2);
        qTime = dateFormat.format(cal.getTime());
    }

    public void initListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries today through tomorrow; the reply handler opens the new-record screen
                // only when nothing comes back.
                mType = "add";
                //新增按钮  查询今天是否已添加
                taskTeamInfo(sTime, tTime);
            }
        });


        tv_supplement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so the reply to the picked-day query takes the
                // back-fill branch.
                mType = "supplement";
                showDatePicker();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 in list mode, so the reply replaces dataList instead of
                // appending to it.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    mType = "";
                    taskTeamInfo(qTime, tTime);
                }
            }
        });
        //滚动加载
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs only when the scroll view cannot scroll further down.
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    //向上滑动到底
                    if (adapter.getItemCount() >= pageSize * pageNo) {
                        // news_load stays visible during the 500 ms delay, so repeated scroll
                        // events in that window don't increment pageNo again.
                        if (news_load.isShown())
                            return;
                        news_load.setVisibility(View.VISIBLE);
                        pageNo++;
                        news_load.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clears mType so the reply is appended as a list page even if the
                                // last action was add or supplement.
                                mType = "";
                                taskTeamInfo(qTime, tTime);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListenerTwo = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            RecordListNewBean.TimesBean folderInfo = (RecordListNewBean.TimesBean) list.get(position);
            // A record with status "1" cannot be edited; any other record opens the edit screen
            // for its day.
            if ("1".equals(folderInfo.getCheckStatus())) {
                showToast("这条记录已经审核过了");
            } else {
                Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
                intent.putExtra("type", "modify");
                //通过createDt确定是哪一天的
                intent.putExtra("createDt", folderInfo.getCreateDt());
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object data, int position, int viewType) {

        }
    };

    class WorkRecordListAdapter extends CommonAdapter<RecordListNewBean.TimesBean> {
        /**
         * The adapter starts with no data; rows arrive through setDatas in taskTeamInfo's reply.
         */
        private WorkRecordListAdapter() {
            super(R.layout.item_work_review_list, null);
        }

        @Override
        protected void convert(ViewHolder holder, RecordListNewBean.TimesBean datas, int position) {
            TextView textview_name = (TextView) holder.getView(R.id.textView_name);//机构名称
            TextView textView_date = (TextView) holder.getView(R.id.textView_date);//记录日期
            TextView textView_go_review = (TextView) holder.getView(R.id.textView_go_review);//修改按钮
            TextView textView_review_name = (TextView) holder.getView(R.id.textView_review_name);//已审核
            textview_name.setText(datas.getOrgName());
            if (!TextUtils.isEmpty(datas.getCreateDt())) {
                String[] split = datas.getCreateDt().split(" ");
                textView_date.setText(datas.getCreateDt());
            }
            // When checkStatus is empty, neither view's visibility changes, so a recycled holder
            // keeps whatever the previous row set.
            if (!TextUtils.isEmpty(datas.getCheckStatus())) {
                if (datas.getCheckStatus().equals("1")) {
                    textView_go_review.setVisibility(View.GONE);
                    textView_review_name.setVisibility(View.VISIBLE);
                    textView_review_name.setText("已审核");
                } else {
                    textView_review_name.setVisibility(View.GONE);
                    textView_go_review.setVisibility(View.VISIBLE);
                    textView_go_review.setText("修改");
                }
            }

        }
    }


    /**
     * Posts one NewRecordBean carrying the range, page and page size to getBackworkRecordsByTime
     * on cas.backworkService, with the access token in the headers. The listener below handles
     * every outcome according to mType.
     */
    private void taskTeamInfo(final String startTime, final String endTime) {
        ArrayMap<String, String> serviceId = new ArrayMap<>();
        serviceId.put("X-Service-Id", "cas.backworkService");
        serviceId.put("X-Service-Method", "getBackworkRecordsByTime");
        serviceId.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> list = new ArrayList<>();
        NewRecordBean bean = new NewRecordBean();
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        // Existence checks always read page 1, so a scrolled list position cannot hide a match.
        bean.setPageNo(mType.equals("add") || mType.equals("supplement") ? 1 : pageNo);
        bean.setPageSize(pageSize);
        list.add(bean);
        NetClient.post(baseActivity, "*.jsonRequest", serviceId, list, RecordListNewBean.class, new NetClient.Listener<RecordListNewBean>() {
            @Override
            public void onPrepare() {
                // Hides the footer tip and loader before each request, which also clears the
                // loader shown by the scroll listener.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RecordListNewBean> resultModel) {
                // The dialog is dismissed before the try block so it closes even if handling
                // throws.
                dismissLoadingDialog();
                try {
                    if (resultModel.isSuccess()) {
                        if (mType.equals("add")) {
                            // Any row in the today-to-tomorrow range means today's record already
                            // exists.
                            if (resultModel.data.getTimes() != null && resultModel.data.getTimes().size() > 0) {
                                showToast("您今天已添加过辅助工作记录了");
                            } else {
                                //跳转到新增页面  日期为今天
                                Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
                                intent.putExtra("type", mType);
                                //通过createDt确定是哪一天的
                                intent.putExtra("createDt", "");
                                startActivity(intent);
                            }
                        } else if (mType.equals("supplement")) {
                            // Back-fill is allowed only when getIsCheckOfMouth() is 0. Otherwise
                            // the month is already reviewed; inside the allowed case, any row on
                            // the picked day means that day is already filled.
                            if (resultModel.data.getIsCheckOfMouth() == 0) {
                                //是否补录过
                                if (resultModel.data.getTimes() != null && resultModel.data.getTimes().size() > 0) {
                                    showToast("今天已补录过");
                                } else {
                                    //跳转到补录页面  传入补录日期
                                    Intent intent = new Intent(baseContext, MyWorkRecordActivity.class);
                                    intent.putExtra("type", mType);
                                    //通过createDt确定是哪一天的
                                    intent.putExtra("createDt", "");
                                    // startTime here is the picked day (bTime), passed on as
                                    // "endtime".
                                    intent.putExtra("endtime", startTime);
                                    startActivity(intent);
                                }
                            } else {
                                showToast("本月记录已审核，不能补录了");
                            }
                        } else {
                            if (resultModel.data.getTimes() != null && resultModel.data.getTimes().size() > 0) {

                                // A first row with an empty recordId counts as no data, so the
                                // empty view is shown.
                                if (TextUtils.isEmpty(resultModel.data.getTimes().get(0).getRecordId())) {
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ly_no.setVisibility(View.VISIBLE);
                                } else {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ly_no.setVisibility(View.GONE);
                                    if (pageNo == 1) {
                                        dataList = resultModel.data.getTimes();
                                    } else {
                                        dataList.addAll(resultModel.data.getTimes());
                                    }
                                    adapter.setDatas(dataList);
                                    //加载完成后判断是否可以继续加载
                                    if (dataList.size() < pageSize * pageNo) {
                                        tv_tip.setVisibility(View.VISIBLE);
                                    }
                                    news_load.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                            } else if (pageNo > 1) {
                                tv_tip.setVisibility(View.VISIBLE);
                                news_load.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ly_no.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // When the server reports failure, the list is hidden and the empty view
                        // is shown.
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                ly_no.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 选补录时间
     * 可选范围为近两年到昨天
     */
    private void showDatePicker() {
        // The picker opens on today, but the bounds set below limit picks to the range from qTime
        // to yTime.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int iyear, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so index 2 becomes "03" and a day of 5 becomes "05".
                // This matches the yyyy-MM-dd form expected by DateUtil and the server.
                String mMonth = (monthOfYear + 1) + "";
                if (mMonth.length() <= 1) {
                    mMonth = "0" + (monthOfYear + 1) + "";
                } else {
                    mMonth = (monthOfYear + 1) + "";
                }
                String mDay = dayOfMonth + "";
                if (mDay.length() <= 1) {
                    mDay = "0" + dayOfMonth + "";
                } else {
                    mDay = dayOfMonth + "";
                }
                bTime = iyear + "-" + mMonth + "-" + mDay;
                Date sDate = DateUtil.strToDate(bTime);//补录日期
                Date eDate = DateUtil.strToDate(eTime);//结束时间
                Date esDate = DateUtil.strToDate(sTime);

                // Queries from the picked day to the next day, with mType still "supplement".
                Calendar cal = Calendar.getInstance();
                cal.setTime(sDate);
                cal.add(Calendar.DATE, 1);
                taskTeamInfo(bTime, dateFormat.format(cal.getTime()));
            }
        }, year, month, day);
        // Picker bounds are epoch milliseconds parsed from the yyyy-MM-dd strings: the maximum is
        // yesterday and the minimum is two years ago.
        long totime = DateUtil.dateTimeStamp(yTime, "yyyy-MM-dd");
        long fromtime = DateUtil.dateTimeStamp(qTime, "yyyy-MM-dd");
        datePickerDialog.getDatePicker().setMaxDate(totime);
        datePickerDialog.getDatePicker().setMinDate(fromtime);
        datePickerDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WorkRecordEvent e) {
        // Reloads page 1 in list mode like pull-to-refresh, but without checking the refresh
        // state.
        pageNo = 1;
        mType = "";
        taskTeamInfo(qTime, tTime);
    }
}
