/*
 * Shows one page of a pager holding seven consecutive days from the shared dateVo, plus an "all"
 * cell, and lets the user pick a day or "all". initView binds the day cells and the "all" cell.
 * updateSelect paints the highlight from each day's selected flag and isSelAll. A tap updates
 * curPostion and the selected flags in dateVo, then posts an AppointDocListSelectEvent on
 * EventBus. Highlighting changes only when selectEvent receives that event, in this page or any
 * other subscriber.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.model.event.AppointDocListSelectEvent;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.EffectUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointDocListFragment extends BaseFragment {
    public static final String APPOINT_DOC_LIST = "appoint_doc_list";
    public static final String POSITION = "position";
    /**
     * Index of this page in the pager; each page covers seven consecutive entries of
     * dateVo.subVos.
     */
    private int postion;//viewpage position
    private AppointDocListDateVo dateVo;
    private int startPostion;
    /**
     * Slots 0 to 6 hold the seven day cells in layout order (area_i, week_i, date_i). Slot 7, the
     * last, holds the "all" cell; this applies to all three arrays.
     */
    private TextView[] weeks = new TextView[8];
    private TextView[] dates = new TextView[8];
    private LinearLayout[] areas = new LinearLayout[8];
    boolean isSelAll = true;//是否选择"全部", 默认选择了

    /**
     * Arguments travel in a Bundle so they survive fragment recreation, which requires dateVo to
     * be Serializable.
     */
    public static AppointDocListFragment newInstance(int postion, AppointDocListDateVo dateVo) {

        AppointDocListFragment fragment = new AppointDocListFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, postion);
        args.putSerializable(APPOINT_DOC_LIST, dateVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postion = getArguments().getInt(POSITION);
        dateVo = (AppointDocListDateVo) getArguments().getSerializable(APPOINT_DOC_LIST);
        // First subVos index shown by this page. Page 0 covers 0..6; page 2 covers 14..20.
        startPostion = 7 * postion;
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_appoint_doc_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        for (int i = 0; i < 7; i++) {
            // Ids are looked up by name, so the layout must define area_0..area_6, week_0..week_6
            // and date_0..date_6.
            int areaId = getResources().getIdentifier("area_" + i, "id", getActivity().getPackageName());
            areas[i] = (LinearLayout) view.findViewById(areaId);
            EffectUtil.addClickEffect(areas[i]);
            int weekId = getResources().getIdentifier("week_" + i, "id", getActivity().getPackageName());
            weeks[i] = (TextView) view.findViewById(weekId);
            int dateId = getResources().getIdentifier("date_" + i, "id", getActivity().getPackageName());
            dates[i] = (TextView) view.findViewById(dateId);

            Calendar c = null;
            // Days past the end of subVos, such as on a partly filled last page, are made
            // INVISIBLE. They keep their space so the row does not shift, and their texts stay as
            // laid out.
            if (dateVo == null || dateVo.subVos == null || startPostion + i >= dateVo.subVos.size()) {
                areas[i].setVisibility(View.INVISIBLE);
            } else {
                c = dateVo.subVos.get(startPostion + i).calendar;
            }
            if (c != null) {
                weeks[i].setText(DateUtil.getWeek(c.getTimeInMillis()));
                dates[i].setText(c.get(Calendar.DATE) + "");
            }
            areas[i].setOnClickListener(dateClickListener);
        }
        // The "all" cell goes into slot 7, which the loop never touches because it stops at 6.
        areas[areas.length - 1] = (LinearLayout) EffectUtil.addClickEffect(view.findViewById(R.id.area_all));
        areas[areas.length - 1].setOnClickListener(dateClickListener);
        weeks[weeks.length - 1] = (TextView) view.findViewById(R.id.week_all);
        dates[dates.length - 1] = (TextView) view.findViewById(R.id.date_all);

        // Initial highlight comes from the selected flags already in subVos and from isSelAll.
        updateSelect();
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While canUpdate is false, taps are ignored and no event is posted.
            if (!dateVo.canUpdate) return;
            isSelAll = false;
            int postion = 0;
            // Maps the tapped cell to its absolute subVos index, and "all" to -1. For example, on
            // page 1, area_3 gives 7 + 3 = 10.
            switch (v.getId()) {
                case R.id.area_0:
                    postion = startPostion;
                    break;
                case R.id.area_1:
                    postion = startPostion + 1;
                    break;
                case R.id.area_2:
                    postion = startPostion + 2;

                    break;
                case R.id.area_3:
                    postion = startPostion + 3;
                    break;
                case R.id.area_4:
                    postion = startPostion + 4;
                    break;
                case R.id.area_5:
                    postion = startPostion + 5;
                    break;
                case R.id.area_6:
                    postion = startPostion + 6;
                    break;
                case R.id.area_all:
                    postion = -1;
                    isSelAll = true;
                    break;
            }
            // The previous selection is cleared first, so at most one subVo stays selected. The
            // range check skips this when curPostion is -1.
            if(dateVo.curPostion >= 0 && dateVo.curPostion < dateVo.subVos.size()) {
                dateVo.subVos.get(dateVo.curPostion).selected = false;
            }
            // Tapping the day that is already selected leaves it cleared, with curPostion -1 and
            // isSelAll false, so neither a day nor "all" is highlighted.
            if (postion != -1) {
                // 选中
                if(dateVo.curPostion != postion) {
                    dateVo.subVos.get(postion).selected = true;
                    dateVo.curPostion = postion;
                } else {
                    // 先选中, 再点, 实现取消选中
                    dateVo.curPostion = -1;
                }
            } else {
                dateVo.curPostion = -1;
            }
            // 通知
            AppointDocListSelectEvent selectEvent = new AppointDocListSelectEvent();
            // The cells are not repainted here. The event carries dateVo and the all flag, and
            // repainting happens when selectEvent receives it.
            selectEvent.vo = dateVo;
            selectEvent.isAll = isSelAll;
            EventBus.getDefault().post(selectEvent);
        }
    };

    private void updateSelect() {
        for (int i = 0; i < 7; i++) {
            // Skips the same cells initView hid, so only days with data are coloured.
            if (dateVo == null || dateVo.subVos == null || startPostion + i >= dateVo.subVos.size()) {
                continue;
            }
            AppointDocListDateSubVo subVo = dateVo.subVos.get(startPostion + i);
            dates[i].setTextColor(subVo.selected ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
            weeks[i].setTextColor(subVo.selected ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
            dates[i].setBackgroundResource(subVo.selected ? R.drawable.appoint_shape_tag : R.color.transparent);
        }
        // 更新"全部"
        weeks[weeks.length - 1].setTextColor(ContextCompat.getColor(baseContext, isSelAll ?
                R.color.black_text : R.color.gray_text));
        dates[dates.length - 1].setTextColor(ContextCompat.getColor(baseContext, isSelAll ?
                R.color.black_text : R.color.gray_text));
        dates[dates.length - 1].setBackgroundResource(isSelAll ? R.drawable.appoint_shape_tag : R.color.transparent);
    }

    /**
     * Runs on the main thread because updateSelect touches views. It adopts the sender's isAll,
     * while day highlights come from the selected flags in this page's dateVo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEvent(AppointDocListSelectEvent event) {
        isSelAll = event.isAll;
        updateSelect();
    }
}
