/*
 * Manual entry screen for one kind of measurement, chosen by the int extra typeTag (0, 1, 2, 4 or
 * 5). onCreate reads the tag, builds a DataEnterWork as the IWork helper and then runs initTag.
 * initTag reshapes the shared layout for that tag, calls mIWork.Execute with the tag, and fills up
 * to three LoopView wheels with items, units and start indexes. Date and time dialogs write their
 * picks into two text views, and saveData passes a CHECK_ code that matches the tag to the same
 * helper.
 */
package com.selverio.healthy.view.index.detect;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataEnterActivity extends BaseActivity {
    private IWork mIWork;// UI处理类代理
    private int mMeasureTag = 0;// 0 血压  1血氧  2 体温  4体重  5血糖
    private TextView date_1;
    private TextView time_1;
    /**
     * Created once with the activity, so both dialogs open at the date and time the screen was
     * created, not at the last value picked.
     */
    private Calendar calendar = Calendar.getInstance();
    private EditText temperature;
    /**
     * Holds the creation day as yyyy-MM-dd and is used only to cap the date picker.
     */
    String today = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_bloodpressureenter);
        // Must run before initUI, because initTag switches on mMeasureTag.
        handleIntent();
        // Must exist before initUI, because initTag calls mIWork.Execute.
        mIWork = new DataEnterWork(this);
        initUI();
        // Set after initUI, which is enough because it is read only when the date dialog opens.
        today = DateFormatUtils.formatDate(new Date(),"yyyy-MM-dd");
    }

    private void handleIntent() {
        // 类型TYPE
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when typeTag is absent, so such an intent is handled as blood pressure.
        mMeasureTag = bundle.getInt("typeTag");
    }

    protected void initUI() {
        onCreateBack();
        date_1 = (TextView) findViewById(R.id.bpenter_date);
        time_1 = (TextView) findViewById(R.id.bpenter_time);
        addClickEffect(($(R.id.bpenter_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(v);
            }
        })));
        initTag();
    }

    /**
     * 各标签初始化 <br>
     * 0血压  1血氧  2体温  4体重  5血糖 <br>
     * <p>
     * 代码详解：
     * 针对不同的测量参数单独对UI进行重新布局
     * 利用：<br>
     * 1. 隐藏不必要的控件 <br>
     * 2. 修改需要保留控件的宽 <br>
     * 3. 修改LoopView需要的数据源及单位 <br>
     * 4. 设置LoopView的起始位置 <br>
     */
    public void initTag() {
        LoopView enterLeft = ((LoopView) $(R.id.enter_left));
        LoopView enterCenter = ((LoopView) $(R.id.enter_center));
        LoopView enterRight = ((LoopView) $(R.id.enter_right));
        List<String> leftItem = new ArrayList<>();
        List<String> centerItem = new ArrayList<>();
        List<String> rightItem = new ArrayList<>();
        String leftUnit = "";
        String centerUnit = "";
        String rightUnit = "";
        // These are wheel start indexes, not values. Cases that do not override them keep left 0,
        // center 5 and right 5.
        int left = 0,center = 5,right = 5;

        switch (mMeasureTag) {
            case 0:
                // 血压
                mIWork.Execute(0, null);
                // Blood pressure hides the target rows and their dividers. The center and right
                // wheels each get a third of the screen width, and the right wheel is pinned to
                // the parent's right edge.
                GONE($(R.id.linear_shousuoya_taarget),
                        $(R.id.linear_shuzhangya_target),
                        $(R.id.line_shousuoya), $(R.id.line_shuzhangya));
                ((LinearLayout.LayoutParams) $(R.id.enter_parent)
                        .getLayoutParams()).weight = 2;
                $(R.id.enter_center).getLayoutParams().width =
                        getScreenWidth(context) / 3;
                $(R.id.enter_right).getLayoutParams().width =
                        getScreenWidth(context) / 3;
                ((RelativeLayout.LayoutParams) $(R.id.enter_right)
                        .getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                // Left (systolic) and center (diastolic) run from 20 to 200 inclusive; pulse runs
                // from 30 to 200. The start indexes 100, 60 and 40 therefore show 120 mmHg, 80
                // mmHg and 70 bpm.
                for (int i = 20; i < 201; i++) {
                    leftItem.add(i + "");
                    centerItem.add(i + "");
                }
                for (int i = 30; i < 201; i++) {
                    rightItem.add(i + "");
                }

                left = 100;
                center = 60;
                right = 40;
                leftUnit = "mmHg";
                centerUnit = "mmHg";
                rightUnit = "bpm";

                break;
            case 1:
                // 血氧
                GONE($(R.id.bloodpressure_enter));
                VISIBLE($(R.id.show_xueyang));
                GONE($(R.id.linear_xueyang), $(R.id.line_xueyang),
                        $(R.id.enter_left_title), $(R.id.enter_right_title));
                mIWork.Execute(1, null);
                setText(R.id.enter_center_title, "血氧饱和度");
                // leftItem and rightItem stay empty in this case, so only the center wheel is
                // configured below.
                GONE(R.id.enter_left);
                // The items run from 75 to 100 percent, so center index 20 starts at 95%.
                for (int i = 75; i < 101; i++) {
                    centerItem.add(i + "");
                }

                center = 20;
                right = 0;
                centerUnit = "%";
                rightUnit = "";

                break;
            case 2:
                // 体温
                GONE($(R.id.bloodpressure_enter));
                GONE($(R.id.show_xueyang));
                VISIBLE($(R.id.show_tiwen));
                GONE($(R.id.linear_tiwen), $(R.id.line_tiwen),
                        $(R.id.enter_left_title), $(R.id.enter_right_title));
                mIWork.Execute(2, null);
                setText(R.id.enter_center_title, "体温");
                // The left wheel is shown again with weight 0.3 and filled with 401 blanks. It
                // only takes up space to the left of the narrow center wheel.
                $(R.id.enter_left).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) $(R.id.enter_left)
                        .getLayoutParams()).weight = 0.3f;
                $(R.id.enter_center).getLayoutParams().width =
                        getScreenWidth(context) / 4;
                for (int i = 0; i < 401; i++) {
                    leftItem.add(" ");
                }
                // Whole degrees 34 to 40 combine with the tenths .0 to .9 on the right wheel.
                // Start indexes 3 and 5 give 37.5 °C.
                for (int i = 34; i < 41; i++) {
                    centerItem.add(i + "");
                }
                for (int i = 0; i < 10; i++) {
                    rightItem.add("." + i);
                }

                center = 3;
                rightUnit = "°C";

                break;
            case 4:
                // 体重
                GONE($(R.id.bloodpressure_enter));
                GONE($(R.id.show_xueyang));
                GONE($(R.id.show_tiwen));
                VISIBLE($(R.id.show_tizhong));
                GONE($(R.id.linear_tizhong), $(R.id.line_tizhong),
                        $(R.id.enter_left_title), $(R.id.enter_right_title));
                mIWork.Execute(4, null);
                setText(R.id.enter_center_title, "体重");
                $(R.id.enter_left).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) $(R.id.enter_left)
                        .getLayoutParams()).weight = 0.3f;
                $(R.id.enter_center).getLayoutParams().width =
                        getScreenWidth(context) / 4;

                for (int i = 0; i < 401; i++) {
                    leftItem.add(" ");
                }
                // Whole kilograms 0 to 400 with tenths. Center 50 and the default right index 5
                // start at 50.5 kg.
                for (int i = 0; i < 401; i++) {
                    centerItem.add(i + "");
                }
                for (int i = 0; i < 10; i++) {
                    rightItem.add("." + i);
                }

                center = 50;
                rightUnit = "kg";

                break;
            case 5:
                // 血糖
                EditText bloodsugar = ((EditText) findViewById(R.id.enter_bloodsugar));
                VISIBLE($(R.id.bloodsugar_enter));
                GONE($(R.id.bloodpressure_enter));
                GONE($(R.id.show_xueyang));
                GONE($(R.id.show_tiwen));
                GONE($(R.id.show_tizhong));
                // Blood sugar shows its own section and hides the other measurement sections and
                // the right title. The left wheel becomes a time-period picker.
                GONE($(R.id.linear_xuetang), $(R.id.line_xuetang),
                        $(R.id.linear_xuetang_hou), $(R.id.line_xuetang_hou),
                        $(R.id.enter_right_title));
                mIWork.Execute(5, null);
                setText(R.id.enter_left_title, "时间段");
                setText(R.id.enter_center_title, "血糖值");
                $(R.id.enter_center).getLayoutParams().width =
                        getScreenWidth(context) / 4;

                // Period labels come from StandardValueUtils.getSugarItem(); the left wheel starts
                // at index 0.
                Collections.addAll(leftItem, StandardValueUtils.getSugarItem());
                // Whole values run from 2 to 30, so center index 2 shows 4, and with the right
                // index 5 the wheels start at 4.5 mmol/L.
                for (int i = 2; i <= 30; i++) {
                    centerItem.add(i + "");
                }
                for (int i = 0; i < 10; i++) {
                    rightItem.add("." + i);
                }

                center = 2;
                rightUnit = "mmol/L";

                break;
            // An unknown tag fills no lists and makes no Execute call, so none of the wheels below
            // is configured.
            default:
                center = 0;
                right = 0;
                break;
        }


        // A wheel whose list is empty is skipped entirely, so it keeps whatever units, items and
        // position the layout gave it.
        if(leftItem.size()>0){
            enterLeft.setUnit(leftUnit);
            enterLeft.setItems(leftItem);
            enterLeft.setInitPosition(left);
        }
        if(centerItem.size()>0){
            enterCenter.setUnit(centerUnit);
            enterCenter.setItems(centerItem);
            enterCenter.setInitPosition(center);
        }
        if(rightItem.size()>0){
            enterRight.setUnit(rightUnit);
            enterRight.setItems(rightItem);
            enterRight.setInitPosition(right);
        }

    }

    /**
     * 请选择日期
     */
    public void showDateDialog(View view) {
        if (!isClick(view))
            return;
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month from DatePicker counts from zero, hence the +1. Zero padding turns
                // month value 2 and day 5 into -03-05.
                String newDate = year + "-" + String.format(Locale.getDefault(), "%02d", (month + 1)) + "-" + String.format(Locale.getDefault(), "%02d", dayOfMonth);
                date_1.setText(newDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The latest selectable day ends at 23:59:59 of today, so future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(DateFormatUtils.fromDateStringToLong(today+" 23:59:59"));
        dialog.show();

    }

    /**
     * 请选择时间
     */
    public void showTimeDialog(View view) {
        if (!isClick(view))
            return;
        // The final true argument makes the dialog use 24-hour time; hour 9 and minute 5 are
        // written as 09:05.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String newTime = String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute);
                time_1.setText(newTime);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        dialog.show();
    }

    /**
     * 保存数据
     *
     * @param view
     */
    public void saveData(View view) {
        if (!isClick(view))
            return;
        // The save path passes CHECK_ constants rather than the raw tag used in initTag; tags
        // other than 0, 1, 2, 4 and 5 do nothing.
        if (mMeasureTag == 0) {
            mIWork.Execute(DataEnterWork.CHECK_XUEYA, null);
        } else if (mMeasureTag == 1) {
            mIWork.Execute(DataEnterWork.CHECK_XUEYANG, null);
        } else if (mMeasureTag == 2) {
            mIWork.Execute(DataEnterWork.CHECK_TIWEN, null);
        } else if (mMeasureTag == 4) {
            mIWork.Execute(DataEnterWork.CHECK_TIZHONG, null);
        } else if (mMeasureTag == 5) {
            mIWork.Execute(DataEnterWork.CHECK_BLOODSUGAR, null);
        }
    }

}
