/*
 * Lists one member's work-review records for a chosen year and opens WorkloadActivity for a tapped
 * record. onCreate takes the member id ("objid") and the name from the launching intent, binds the
 * views, defaults the year to that of the previous day, loads that year and then wires up the year
 * picker. Each load posts the member id and the year to a remote team service. The result decides
 * whether the list, the no-data layout or an error view is shown. A WorkLoadEvent, delivered on
 * the main thread, reloads whatever year the header shows.
 */
package com.bs.cloud.activity.app.my.work;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.WorkLoadEvent;
import com.bs.cloud.model.my.workreview.MyWorkReviewInfoVo;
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

public class WorkReviewTimeActivity extends BaseActivity {

    @BindView(R.id.relativeLayout_start_time)//日期
    RelativeLayout rl_start_time;

    @BindView(R.id.textView_start_time)
    TextView tv_start_time;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Created in findView, which attaches the item click listener.
     */
    private WorkRecordAdapter adapter;
    @BindView(R.id.linearLayout_no) //无数据
            LinearLayout ly_no;
    @BindView(R.id.loadLay)
    LinearLayout loadLay;
    /**
     * Formats dates as year-month-day so that chooseRange can split them on '-'.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the previous day's full date after chooseRange and only a year string once the picker
     * sets it.
     */
    private String sTime = "";
    /**
     * The previous day's date split into [year, month, day]; only index 0, the year, is read.
     */
    private String[] times;//默认时间
    /**
     * The member id from the intent extra "objid". It is sent as the first request argument and
     * forwarded when a row is tapped.
     */
    public String objId;
    public String mName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_review_time);
        // Binding must come before findView and chooseRange, which use the bound recyclerview and
        // tv_start_time.
        ButterKnife.bind(this);
        objId = getIntent().getStringExtra("objid");
        mName = getIntent().getStringExtra("name");
        findView();
        // chooseRange must run before the first load because it assigns times. The list then loads
        // the default year before the picker listener exists.
        chooseRange();
        taskTeamInfo(times[0]);
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作审核");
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

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);

        adapter = new WorkRecordAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Sets the default year from the day before today by formatting that date, splitting it on '-'
     * and showing the year part. On the first day of a year this yields the previous year.
     */
    private void chooseRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);//前一天
        sTime = dateFormat.format(calendar.getTime());
        times = sTime.split("-");
        //设置默认时间
        tv_start_time.setText(times[0]);
    }


    public void initListener() {
        //选择日期
        rl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is the only type that onDateSet acts on.
                showDatePicker(1);
            }
        });
    }


    /**
     * Opens a date dialog that starts at today and is limited from a fixed earliest date up to
     * now. It then hides two of the picker's inner columns so that a single field remains.
     */
    private void showDatePicker(final int type) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // month is zero-based, hence the +1. Month and day are zero-padded to two digits
                // (3 becomes "03"), although only the year is passed on below.
                int monthNum = month + 1;
                String monthStr = monthNum + "";
                if (monthStr.length() <= 1) {
                    monthStr = "0" + monthStr;
                }
                String dayStr = day + "";
                if (dayStr.length() <= 1) {
                    dayStr = "0" + dayStr;
                }
                if (type == 1) {//开始日期
                    // Only the year is kept; it becomes both the header text and the query
                    // argument.
                    sTime = year + "";
                    tv_start_time.setText(sTime);
                    taskTeamInfo(sTime);
                }
            }
        }, year, monthOfYear, dayOfMonth);
        // DateUtil turns the fixed date string in this pattern into a timestamp, which setMinDate
        // uses as its lower bound.
        long startDate = DateUtil.dateTimeStamp("2019-01-01", "yyyy-MM-dd");

        dateDialog.getDatePicker().setMaxDate(new Date().getTime());//系统当前时间
        dateDialog.getDatePicker().setMinDate(startDate);//最小可选时间
        dateDialog.show();
        // The picker is looked up only after show(), once the dialog's window holds it. The
        // chained getChildAt calls rely on the picker's internal child order: children 1 and 2 of
        // its first inner group are hidden, leaving child 0.
        DatePicker datePicker = findDatePicker((ViewGroup) dateDialog.getWindow().getDecorView());
        //只保留年份选择
        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * Searches the view tree depth-first and returns the first DatePicker found in child order. It
     * returns null for a null group or when no picker is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * 获取团队成员列表
     */
    private void taskTeamInfo(String year) {
        // The headers select the remote service and method and carry the access token; the body is
        // a positional argument list.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.teamService");
        headMap.put("X-Service-Method", "qureyWorkListByDoctId");
        headMap.put("X-Access-Token", application.getAccessToken());
        //根据年份查询填写记录（服务方法）
        ArrayList<String> datas = new ArrayList<>();
        // The arguments go in this order: the member id first, then the year.
        datas.add(objId);
        datas.add(year);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, datas, MyWorkReviewInfoVo.class, new NetClient.Listener<ArrayList<MyWorkReviewInfoVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MyWorkReviewInfoVo>> model) {
                dismissLoadingDialog();
                // Three outcomes follow: a successful non-empty result, a successful empty result,
                // and a server-side failure.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // For a non-empty result, the normal view is restored, the list layout is
                        // shown, the no-data layout is hidden and the rows are replaced.
                        restoreView();
                        loadLay.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        adapter.setDatas(model.data);
                    } else {
                        // For an empty result, the adapter's rows are not cleared, only redrawn,
                        // but the list layout is hidden and the no-data layout is shown.
                        showEmptyView();
                        adapter.notifyDataSetChanged();
                        loadLay.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a server-side failure the server's message is shown, then onFaile is
                    // reused to dismiss the loader and show the error view.
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
                showErrorView();//显示加载失败
            }
        });

    }


    /**
     * Declared as an inner, non-static class so that convert can read application for the
     * logged-in doctor's type.
     */
    class WorkRecordAdapter extends CommonAdapter<MyWorkReviewInfoVo> {

        public WorkRecordAdapter() {
            super(R.layout.item_work_review_list, null);
        }

        @Override
        protected void convert(ViewHolder holder, MyWorkReviewInfoVo vo, int position) {
            TextView textView_name = holder.getView(R.id.textView_name);
            TextView textView_date = holder.getView(R.id.textView_date);
            TextView textView_go_review = holder.getView(R.id.textView_go_review);//去审核
            TextView textView_review_name = holder.getView(R.id.textView_review_name);
            textView_name.setText(vo.orgFullName);
            // Keeps the part of each time before the first space; for example, "A B" gives "A". A
            // value without a space is kept whole.
            String[] sTime = vo.startTime.split(" ");
            String[] eTime = vo.endTime.split(" ");
            textView_date.setText(sTime[0] + " 至 " + eTime[0]);
            // Doctor type "12" never sees the go-review prompt: status 0 shows a pending label,
            // and any other status shows the checker's name. Other doctor types see the prompt for
            // status 0 and the checker's name otherwise.
            if (application.getDocInfo().docType.equals("12")) {
                if (vo.status == 0) {
                    textView_go_review.setVisibility(View.GONE);
                    textView_review_name.setVisibility(View.VISIBLE);
                    textView_review_name.setText("待审核");
                } else {//已审核
                    textView_go_review.setVisibility(View.GONE);
                    textView_review_name.setVisibility(View.VISIBLE);
                    textView_review_name.setText(vo.checkDocName + " 审核");
                }
            } else {
                if (vo.status == 0) {
                    textView_go_review.setVisibility(View.VISIBLE);
                    textView_review_name.setVisibility(View.GONE);
                    textView_go_review.setText("去审核");
                } else {
                    textView_go_review.setVisibility(View.GONE);
                    textView_review_name.setVisibility(View.VISIBLE);
                    textView_review_name.setText(vo.checkDocName + " 审核");
                }
            }
        }
    }

    /**
     * Assigned as a field initialiser, so it exists before findView passes it to the adapter.
     */
    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            final MyWorkReviewInfoVo vo = (MyWorkReviewInfoVo) list.get(position);
            Intent intent = new Intent(baseContext, WorkloadActivity.class);
            intent.putExtra("fullName", vo.orgFullName);
            intent.putExtra("time", vo.startTime);//开始
            intent.putExtra("end", vo.endTime);
            // The type extra carries the record's status as a string. The name and memberObjId
            // extras come from this screen's own intent, not from the record.
            intent.putExtra("type", vo.status + "");
            intent.putExtra("name", mName);
            intent.putExtra("memberObjId", objId);
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }

        @Override
        public void onItemViewClick(View itemView, ViewHolder vh, Object o, int position, int type) {

        }
    };

    /**
     * Reloads the year currently shown in the header, whether the default or one picked in the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WorkLoadEvent refreshEvent) {
        // The header holds only the year, so its text serves directly as the query argument.
        taskTeamInfo(tv_start_time.getText().toString());//刷新
    }


}
