/*
 * Lists the recent measurements for one chosen day, grouped under a header for each measurement
 * kind. The date starts as today, and a date picker changes it (future days cannot be picked).
 * Each pull-down refresh runs initData, which reads the UpdateBean cached by DetectingGridActivity
 * and requests records for curDateStr. The non-empty sublists of the response become
 * RecentItemBean rows, each with a category number. The adapter uses that number to choose which
 * fields to show and which unit to append.
 */
package com.selverio.healthy.view.index.detect;

import android.app.DatePickerDialog;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.ALDBaseAdapter;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.RecentItemDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.BaseListActivity;
import com.selverio.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 近期记录
 *
 */
public class RecentRecordActivity extends BaseListActivity<RecentItemBean> {
    /**
     * The day sent with each request and shown in jkjc_test_time, always in "yyyy-MM-dd" form;
     * today is kept separately to cap the picker.
     */
    private String curDateStr = "";
    private String today = "";

    @Override
    protected int getLayoutId(int pos) {
        return R.layout.jkjc_activity_recent_record;
    }

    @Override
    protected void initUI() {
        onCreateBack();
        setTitle("近期记录");
        today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        curDateStr = today;
        setText(R.id.jkjc_test_time, curDateStr);
        addClickEffect($(R.id.jkjc_test_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick(v)) return;
                showDateDialog();
            }
        }));
        // Only pull-down is enabled; onPullUpToRefresh does nothing, so no paging takes place.
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void showDateDialog() {
        Calendar c = Calendar.getInstance();
        // The dialog opens on the day already chosen, not on today.
        Date d = DateFormatUtils.formatStrToDate(curDateStr, "yyyy-MM-dd");
        c.setTime(d);
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so month 2 and day 5 become "-03-05" after the
                // +1 and the zero padding.
                String m = String.format(Locale.getDefault(), "%02d", monthOfYear + 1);
                String day = String.format(Locale.getDefault(), "%02d", dayOfMonth);
                curDateStr = year + "-" + m + "-" + day;
                setText(R.id.jkjc_test_time, curDateStr);
                // Starts a refresh so that onPullDownToRefresh calls initData for the new date.
                getListView().setRefreshing(true);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        // The limit is the end of today, so today can still be picked but later days cannot.
        dateDialog.getDatePicker().setMaxDate(DateFormatUtils.fromDateStringToLong(today + " 23:59:59"));
        dateDialog.show();
    }

    @Override
    protected ALDBaseAdapter<RecentItemBean> initAdapter() {
        return new ALDBaseAdapter<RecentItemBean>(context, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.jkjc_layout_recent_record_list, parent, false);
                }
                RecentItemBean recentItemBean = getItem(position);
                setText(convertView, R.id.jkjc_list_header, recentItemBean.headerName);
                LinearLayout container = ViewHolder.get(convertView, R.id.container);
                // A recycled row still holds the data views of its former header, so they are
                // removed before this header's records are added.
                container.removeAllViews();
                if (!StringUtils.isEmpty(recentItemBean.dataList)) {
                    for (RecentItemDataBean recentBean : recentItemBean.dataList) {
                        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(
                                R.layout.jkjc_layout_recent_record_data_list, container, false);
                        container.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // "00" matches the device number used for the step upload in
                        // DetectingGridActivity.
                        if ("00".equals(recentBean.device_sn)) {
                            setText(v, R.id.jkjc_list_srouce, "手工记录");
                        } else {
                            setText(v, R.id.jkjc_list_srouce, "设备测量");
                        }
                        setText(v, R.id.jkjc_list_time, recentBean.measure_date);
                        TextView data1 = ViewHolder.get(v, R.id.jkjc_list_data1);
                        // The second value view starts hidden for each record; only category 0
                        // fills it, with the pulse in bpm.
                        GONE(data1);
                        TextView data = ViewHolder.get(v, R.id.jkjc_list_data);
                        String s = "";
                        String unit = "";
                        String resultTip = recentBean.resultTip;
                        // Category numbers match the constants in DetectingGridActivity and the
                        // values set in initData. An unknown category leaves the value and unit
                        // empty.
                        if (recentItemBean.categoay == 0) {//血压
                            s = recentBean.resultSsy + "/" + recentBean.resultSzy + " ";
                            unit = "mmHg";
                            merge(data1, recentBean.resultMbs + " ", "bpm");
                        } else if (recentItemBean.categoay == 5) {//血糖
                            s = recentBean.measure_value + " ";
                            unit = "mmol/L";
                            // Blood sugar takes its tip from measure_tip, not resultTip, and adds
                            // item_title to the time line when there is one.
                            resultTip = recentBean.measure_tip;
                            if (!TextUtils.isEmpty(recentBean.item_title)) {
                                setText(v, R.id.jkjc_list_time, recentBean.measure_date + " " + recentBean.item_title);
                            }
                        } else if (recentItemBean.categoay == 4) {//体重
                            s = recentBean.result + " ";
                            unit = "kg";
                        } else if (recentItemBean.categoay == 1) {//血氧
                            s = recentBean.result + " ";
                            unit = "%";
                        } else if (recentItemBean.categoay == 2) {//体温
                            s = recentBean.result + " ";
                            unit = "℃";
                        } else if (recentItemBean.categoay == 6) {//步数
                            s = recentBean.resultBs + " ";
                            unit = "步";
                        }
                        merge(data, s, unit);
                        int resourceId = 0;
                        // "high" shows an orange up arrow and "low" a green down arrow. Any other
                        // tip hides the flag as INVISIBLE, so the row keeps its layout space.
                        if (resultTip.equals("high")) {//偏高
                            resourceId = R.drawable.jkjc_img_up_orange;
                        } else if (resultTip.equals("low")) {//偏低
                            resourceId = R.drawable.jkjc_img_down_green;
                        }
                        ImageView flag = ViewHolder.get(v, R.id.jkjc_list_flag_right);
                        if (resourceId > 0) flag.setImageResource(resourceId);
                        flag.setVisibility(resourceId == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                }
                return convertView;
            }

            // The value keeps the normal style, while the unit gets the hint colour at 0.8 size.
            // For "120/80 " plus "mmHg", the spans cover characters 7 to 11.
            void merge(TextView textView, String s, String unit) {
                SpannableString stringSpan = new SpannableString(s + unit);
                stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.jkjc_hintTxt)), s.length(),
                        s.length() + unit.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                stringSpan.setSpan(new RelativeSizeSpan(0.8f),
                        s.length(),
                        s.length() + unit.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(stringSpan);
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Without a cached bean, it only stops the refresh indicator, so the list keeps its old
     * content.
     */
    private void initData() {
        final UpdateBean bean = CacheManager.getInstance().getUpdateBean();
        if (bean == null) {
            getListView().onRefreshComplete();
            return;
        }
        getActivity().getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path,
                                 String code, ALDResult result, String message) {
                // Ends the refresh indicator first, on every result code.
                getListView().onRefreshComplete();
                if (code.equals("1")) {
                    HideEmptyView();
                    RecentItemBean lists = (RecentItemBean) result.getObj();
                    // Headers appear in this fixed order, and empty sublists are skipped; each
                    // number passed is the category that getView switches on.
                    List<RecentItemBean> datalist = new ArrayList<>();
                    if (!StringUtils.isEmpty(lists.xyList))//血压
                        datalist.add(new RecentItemBean("血压记录", 0, lists.xyList));
                    if (!StringUtils.isEmpty(lists.xtList))//血糖
                        datalist.add(new RecentItemBean("血糖记录", 5, lists.xtList));
                    if (!StringUtils.isEmpty(lists.tzList))//体重
                        datalist.add(new RecentItemBean("体重", 4, lists.tzList));
                    if (!StringUtils.isEmpty(lists.xyangList))//血氧
                        datalist.add(new RecentItemBean("血氧", 1, lists.xyangList));
                    if (!StringUtils.isEmpty(lists.twList))//体温
                        datalist.add(new RecentItemBean("体温", 2, lists.twList));
                    if (!StringUtils.isEmpty(lists.jbList))//步数
                        datalist.add(new RecentItemBean("步数", 6, lists.jbList));
                    // Old rows are cleared before adding, so rows from a previously chosen day do
                    // not remain. If no sublist has data, the empty view with "您还没有记录哦~" is shown
                    // instead.
                    getAdapter().clearItems();
                    if (datalist.size() > 0) {
                        getAdapter().addItems(datalist);
                    } else {
                        getListView().setEmptyView(ShowEmptyView("您还没有记录哦~"));
                    }
                } else {
                    showListErroe(getListView(), getAdapter(), "", code);
                }
            }
        }, 1542, IndexHttpClient.class).HttpGetRecentMeasureData(bean.cardNo, bean.cardType, bean.dataId, curDateStr);
    }

    @Override
    public View ShowEmptyView(String txt) {
        return super.ShowEmptyView(txt, R.drawable.img_record_blank, false, null);
    }

    /**
     * initUI never calls initData itself, so the first load of today's records depends on a
     * refresh being started.
     */
    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
