/*
 * Lets the user choose a service team and a start/end date range, then opens
 * ManagementStatisticsDetailsActivity with that team and range. onCreate binds the views, reads
 * the team list, sets defaults through initData, then attaches the click handlers. The fields
 * sTime, eTime, teamId and teamName are shared state: the preset range buttons, the date picker
 * and the team popup all write them, and the query button reads them. Dates are always
 * "yyyy-MM-dd" strings, built by dateFormat or by hand-padding the picker values.
 */
package com.bs.cloud.activity.app.my.management;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.JudgeDate;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工作量统计
 */
public class ManagementWorkloadActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call and must
     * not be touched earlier.
     */
    @BindView(R.id.rl_time_1)
    RelativeLayout rl_time_1;
    @BindView(R.id.rl_time_2)
    RelativeLayout rl_time_2;
    @BindView(R.id.rl_time_3)
    RelativeLayout rl_time_3;
    @BindView(R.id.rl_team)
    RelativeLayout rl_team;
    @BindView(R.id.rl_member)
    RelativeLayout rl_member;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.tv_query)
    TextView tv_query;
    @BindView(R.id.tv_team)
    TextView tv_team;
    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_time_1)
    TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    TextView tv_time_2;
    @BindView(R.id.tv_time_3)
    TextView tv_time_3;
    @BindView(R.id.iv_time_1)
    ImageView iv_time_1;
    @BindView(R.id.iv_time_2)
    ImageView iv_time_2;
    @BindView(R.id.iv_time_3)
    ImageView iv_time_3;

    /**
     * Built lazily on the first showTeamPop call and reused afterwards, together with teamAdapter.
     */
    private PopupWindow popTeam;
    //团队列表
    private ArrayList<TeamVo> teamList;
    //当前选中的团队名称
    private String teamName;
    //当前选择的团队ID
    private int teamId;
    private ServiceTeamAdapter teamAdapter;

    /**
     * Shared by chooseRange for formatting and by showDatePicker for parsing, so both sides agree
     * on the "yyyy-MM-dd" pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Start and end of the query range; they are empty only until initData runs chooseRange(0)
     * during onCreate.
     */
    private String sTime = "", eTime = "";

    /**
     * Read and written only by showBirthdayPicker, which seeds its dialog from today and stores
     * the last picked date here.
     */
    private int m_year, m_month, m_day;//生日

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before findView and initData touch them, and
        // teamList must be read before initData picks the default team.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workload);
        ButterKnife.bind(this);
        teamList = application.getIndexInfo().teamList;
        findView();
        initData();
        initListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("工作量统计");
        // The back action shows the btn_back drawable with no text and calls back() when tapped.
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
                back();
            }
        });
    }

    private void initData() {
        // 获取当前时间
        chooseRange(0);

        // The first team becomes the default selection. If the list is empty, teamId stays 0 and
        // teamName stays null, and the query sends those values.
        if (!StringUtils.isEmpty(teamList)) {
            teamId = teamList.get(0).teamId;
            teamName = teamList.get(0).teamName;
            tv_team.setText(teamName);
            tv_member.setText("全部成员");
        }
    }

    /**
     * Highlights one of the three preset range buttons (1, 2 or 3) with the 0xFFFF8400 text colour
     * and a visible icon, and greys out the other two with 0xFF999999. Any other value changes
     * nothing, which is why initData's chooseRange(0) leaves the buttons as the layout draws them.
     */
    private void setBgSelected(int position) {
        if (position == 1) {
            rl_time_1.setBackgroundResource(R.drawable.orange_white_corners);
            tv_time_1.setTextColor(0xFFFF8400);
            iv_time_1.setVisibility(View.VISIBLE);
            rl_time_2.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_2.setTextColor(0xFF999999);
            iv_time_2.setVisibility(View.INVISIBLE);
            rl_time_3.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_3.setTextColor(0xFF999999);
            iv_time_3.setVisibility(View.INVISIBLE);

        } else if (position == 2) {
            rl_time_2.setBackgroundResource(R.drawable.orange_white_corners);
            tv_time_2.setTextColor(0xFFFF8400);
            iv_time_2.setVisibility(View.VISIBLE);
            rl_time_1.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_1.setTextColor(0xFF999999);
            iv_time_1.setVisibility(View.INVISIBLE);
            rl_time_3.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_3.setTextColor(0xFF999999);
            iv_time_3.setVisibility(View.INVISIBLE);

        } else if (position == 3) {
            rl_time_3.setBackgroundResource(R.drawable.orange_white_corners);
            tv_time_3.setTextColor(0xFFFF8400);
            iv_time_3.setVisibility(View.VISIBLE);
            rl_time_2.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_2.setTextColor(0xFF999999);
            iv_time_2.setVisibility(View.INVISIBLE);
            rl_time_1.setBackgroundResource(R.drawable.gray_white_corners);
            tv_time_1.setTextColor(0xFF999999);
            iv_time_1.setVisibility(View.INVISIBLE);
        }
    }

    private void initListener() {
        rl_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamPop(v);
            }
        });

        // Each preset button first updates the highlight and then recomputes sTime and eTime, so
        // the visible selection and the range stay in step.
        rl_time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgSelected(1);
                chooseRange(1);
            }
        });

        rl_time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgSelected(2);
                chooseRange(2);
            }
        });

        rl_time_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgSelected(3);
                chooseRange(3);
            }
        });

        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current selection as it stands, with no further checks, so whatever
                // the pickers or presets last wrote is what the details screen receives.
                Intent intent = new Intent(ManagementWorkloadActivity.this, ManagementStatisticsDetailsActivity.class);
                intent.putExtra("teamName", teamName);
                intent.putExtra("sTime", sTime);
                intent.putExtra("eTime", eTime);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
            }
        });

        rl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(1);
            }
        });

        rl_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(2);
            }
        });
    }

    /**
     * 起始日期
     *
     * @param rangeIndex
     */
    private void chooseRange(int rangeIndex) {
        // The end date is always reset to today. The start date is today moved back by the range:
        // 0 gives one day, 1 one week, 2 one month and 3 one year. Any other index leaves sTime as
        // it was but still resets eTime.
        eTime = dateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        //起始时间每隔一段时间调整一下
        if (rangeIndex == 0) {
            rl_time_1.setEnabled(true);
            rl_time_2.setEnabled(true);
            rl_time_3.setEnabled(true);

            calendar.add(Calendar.DATE, -1);
            sTime = dateFormat.format(calendar.getTime());
        } else if (rangeIndex == 1) {
            // Re-enables the other two preset buttons; the one just chosen is left in whatever
            // enabled state it had.
            rl_time_2.setEnabled(true);
            rl_time_3.setEnabled(true);

            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            sTime = dateFormat.format(calendar.getTime());
        } else if (rangeIndex == 2) {
            rl_time_1.setEnabled(true);
            rl_time_3.setEnabled(true);

            // Calendar clamps the day when the target month is shorter, so going one month back
            // from day 31 lands on the previous month's last day.
            calendar.add(Calendar.MONTH, -1);
            sTime = dateFormat.format(calendar.getTime());
        } else if (rangeIndex == 3) {
            rl_time_1.setEnabled(true);
            rl_time_2.setEnabled(true);

            calendar.add(Calendar.YEAR, -1);
            sTime = dateFormat.format(calendar.getTime());
        }
        tv_start_time.setText(sTime);
        tv_end_time.setText(eTime);
    }

    /**
     * 弹出日期控件
     *
     * @param type 1-> 起始日期，2->结束日期
     */
    private void showDatePicker(final int type) {
        // Seeds the dialog from sTime, or from eTime when editing the end date and eTime parses as
        // a date. If parsing throws, the exception is only printed and the dialog opens on today.
        Calendar calendar = Calendar.getInstance();

        String date = sTime;
        try {
            if (type == 2 && JudgeDate.isDate(eTime, "yyyy-MM-dd")) {
                date = eTime;
            }
            calendar.setTime(dateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so the month
        // is passed through unchanged.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mPickerDialog = new DatePickerDialog(ManagementWorkloadActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        // The picker's month is zero-based: month 2 becomes "3", which has length
                        // 1, so it is padded to "03". The day is padded the same way, so 7 becomes
                        // "07" and the string matches the yyyy-MM-dd format.
                        String monthStr = month + 1 + "";
                        if ((monthStr + "").length() <= 1) {
                            monthStr = "0" + (month + 1) + "";
                        }

                        String dayStr = dayOfMonth + "";
                        if ((dayStr + "").length() <= 1) {
                            dayStr = "0" + dayOfMonth + "";
                        }

                        // A new start date is stored without being compared to the current end
                        // date.
                        if (type == 1) {  //开始时间
                            sTime = year + "-" + monthStr + "-" + dayStr;
                            tv_start_time.setText(sTime);

                        } else {          //结束时间
                            // When DateUtil.check returns true for (start, candidate end), the end
                            // date is rejected with a message that it cannot precede the start,
                            // and eTime keeps its old value.
                            if (DateUtil.check(sTime, year + "-" + monthStr + "-" + dayStr)) {
                                showToast("结束时间不能早于起始时间");
                                return;
                            }
                            // When DateUtil.checkOutOfRange returns true, the end date is rejected
                            // with a message that it must fall within one year after the start.
                            if (DateUtil.checkOutOfRange(sTime, year + "-" + monthStr + "-" + dayStr)) {
                                showToast("结束时间只能在起始时间之后一年内");
                                return;
                            }
                            eTime = year + "-" + monthStr + "-" + dayStr;
                            tv_end_time.setText(eTime);
                        }
                    }
                }, year, month, day);

        // Days after today cannot be chosen, so neither end of the range can lie in the future.
        mPickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        mPickerDialog.show();
    }

    /**
     * Opens a date dialog seeded with today that only writes the padded date into tv_start_time or
     * tv_end_time; sTime and eTime are left untouched.
     */
    private void showBirthdayPicker(final int type) {
        Calendar calendar = Calendar.getInstance();

        m_year = calendar.get(Calendar.YEAR);
        m_month = calendar.get(Calendar.MONTH);
        m_day = calendar.get(Calendar.DAY_OF_MONTH);

        //时间选择器
        DatePickerDialog mPickerDialog = new DatePickerDialog(baseContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        String monthStr = "";
                        // A zero-based month of 8 or less is month 9 or earlier, so it gets a
                        // leading zero; 9 and above become 10 to 12 and need none.
                        if (month <= 8) {
                            monthStr = "0" + (month + 1);
                        } else {
                            monthStr = (month + 1) + "";
                        }
                        String dayStr = "";
                        if (dayOfMonth <= 9) {
                            dayStr = "0" + dayOfMonth;
                        } else {
                            dayStr = dayOfMonth + "";
                        }

                        if (type == 1) { //开始时间
                            tv_start_time.setText(year + "-" + monthStr + "-" + dayStr);
                        } else {        //结束时间
                            tv_end_time.setText(year + "-" + monthStr + "-" + dayStr);
                        }

                        m_year = year;
                        m_month = month;
                        m_day = dayOfMonth;
                    }
                }, m_year, m_month, m_day);

        mPickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        mPickerDialog.show();
    }

    /**
     * 服务团队选择框
     */
    private void showTeamPop(View v) {
        // The popup and its adapter are built once, and the adapter receives teamList only at that
        // point.
        if (popTeam == null) {
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            // A tap on the popup's mainView closes it.
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popTeam.dismiss();
                }
            });
            RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
            teamAdapter = new ServiceTeamAdapter();
            teamAdapter.setOnItemClickListener(teamItemClickListener);
            recyclerview.setAdapter(teamAdapter);
            teamAdapter.addDatas(teamList);

            popTeam = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popTeam.setAnimationStyle(android.R.style.Animation_Dialog);
            popTeam.setOutsideTouchable(true);
            popTeam.setFocusable(true);
            // Dims the activity window to 0.7 alpha; the dismiss listener below restores it to 1.
            WindowUtils.setBgAlpha(baseActivity, 0.7f);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popTeam.setBackgroundDrawable(dw);
            //设置添加屏幕的背景透明度
            popTeam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On every dismissal the action bar arrow animates back and the window returns
                    // to full opacity.
                    actionBar.arrowAnim(false);
                    WindowUtils.setBgAlpha(baseActivity, 1f);
                }
            });
        }
        // Starts the arrow animation before showing the popup below the tapped view, matching the
        // reverse animation in the dismiss listener.
        actionBar.arrowAnim(true);
        PopupWindowCompats.showAsDropDown(popTeam, v);
    }

    /**
     * 服务团队监听
     */
    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int childPosition) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // The tapped item is cast to TeamVo and becomes the selected team. popTeam is already
            // built here, because this listener is only attached to the popup's adapter.
            TeamVo teamVo = (TeamVo) list.get(position);
            teamId = teamVo.teamId;
            teamName = teamVo.teamName;
            tv_team.setText(teamName);
            popTeam.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    /**
     * Shows each team's name in an item_mine_team row; static, so it holds no reference to the
     * activity.
     */
    static class ServiceTeamAdapter extends CommonAdapter<TeamVo> {
        public ServiceTeamAdapter() {
            super(R.layout.item_mine_team);
        }

        @Override
        protected void convert(ViewHolder holder, TeamVo teamVo, int position) {
            TextView tv_team_name = (TextView) holder.getView(R.id.tv_team_name);
            tv_team_name.setText(teamVo.teamName);
        }
    }

}
