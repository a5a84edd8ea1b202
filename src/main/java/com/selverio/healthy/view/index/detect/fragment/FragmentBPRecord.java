/*
 * Hosts the record tab, made of three GraphFragments for day, week and month ("key1" 0, 1 and 2),
 * a BloodPressureListFragment, and three ring charts with counts. Tab clicks swap the visible
 * graph through addFragmentContainer, then redraw the rings from mChartCache or show a progress
 * dialog until setGraph supplies numbers. setGraph stores each period's counts so later tab
 * switches redraw at once. A receiver, registered in onActivityCreated and unregistered in
 * onDestroy, reloads all three graphs when a record is deleted.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.widget.Ring.RingColor;

public class FragmentBPRecord extends BaseFragment implements View.OnClickListener {

    /**
     * The graph fragment now shown in the record container. addFragmentContainer hides it when
     * switching and skips the switch if the target has the same tag key.
     */
    public BaseFragment contentFragment;

    private GraphFragment mGraphDay;
    private GraphFragment mGraphWeek;
    private GraphFragment mGraphMonth;
    /**
     * Keyed by period: 0 is day, 1 is week, 2 is month. Each value holds the normal, error and
     * present counts from the latest setGraph call for that period.
     */
    SparseArray<Integer[]> mChartCache = new SparseArray<>();
    BroadcastReceiver mReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_bp_record, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initGraph();

        // Its action matches the broadcast BloodPressureListWork sends after a successful delete.
        getActivity().registerReceiver(mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                mGraphDay.reloadGraph();
                mGraphWeek.reloadGraph();
                mGraphMonth.reloadGraph();

            }
        }, new IntentFilter("bloodpressurelist"));
    }

    private void initUI() {

        $(R.id.graph_day).setOnClickListener(this);
        $(R.id.graph_week).setOnClickListener(this);
        $(R.id.graph_month).setOnClickListener(this);
    }

    private void initGraph() {

        Bundle arguments1 = new Bundle();
        arguments1.putInt("key1", 0);
        mGraphDay = new GraphFragment();
        mGraphDay.setArguments(arguments1);

        Bundle arguments2 = new Bundle();
        arguments2.putInt("key1", 1);
        mGraphWeek = new GraphFragment();
        mGraphWeek.setArguments(arguments2);

        Bundle arguments3 = new Bundle();
        arguments3.putInt("key1", 2);
        mGraphMonth = new GraphFragment();
        mGraphMonth.setArguments(arguments3);

        // The list fragment goes in its own container and reads its kind from the activity's
        // intent, not from arguments.
        getChildFragmentManager().beginTransaction().add(R.id.record_list_container, new BloodPressureListFragment()).commitAllowingStateLoss();


        ((MaterialTextView) $(R.id.graph_day)).performClickAfterAnimation();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        Integer[] integers;
        if (id == R.id.graph_day) {
                changeTab(v.getId());
                addFragmentContainer(contentFragment, mGraphDay, R.id.record_container);
                integers = mChartCache.get(0);
                if (integers != null) {
                    setGraph(0, integers[0], integers[1], integers[2], false);
                } else {
                    // setGraph stores the zeros in mChartCache, so a later tap on this tab finds
                    // an entry. The dialog opens after setGraph's dismiss and stays until the next
                    // setGraph call.
                    if (isResumed()) {
                        setGraph(0, (0), (0), (0), false);
                    }
                    showProgressDialog("");
                }
        } else if (id == R.id.graph_week) {
                changeTab(v.getId());
                addFragmentContainer(contentFragment, mGraphWeek, R.id.record_container);
                integers = mChartCache.get(1);
                if (integers != null) {
                    setGraph(1, integers[0], integers[1], integers[2], false);
                } else {
                    if (isResumed()) {
                        setGraph(1, (0), (0), (0), false);
                    }
                    showProgressDialog("");
                }
        } else if (id == R.id.graph_month) {
                changeTab(v.getId());
                addFragmentContainer(contentFragment, mGraphMonth, R.id.record_container);
                integers = mChartCache.get(2);
                if (integers != null) {
                    setGraph(2, integers[0], integers[1], integers[2], false);
                } else {
                    if (isResumed()) {
                        setGraph(2, (0), (0), (0), false);
                    }
                    showProgressDialog("");
                }
        }
    }

    public void setGraph(int type, int normal, int error, int present, boolean isEmpty) {

        // Cached before drawing, so returning to this tab redraws straight from mChartCache.
        mChartCache.put(type, new Integer[]{normal, error, present});

        dismissProgressDialog();
        {
            RingColor ringColor = (RingColor) $(R.id.record_normal);
            ringColor.setRingColor(Color.parseColor("#54AEF2"));
            // The normal and error rings use their own count as both max and current, while
            // present is set against a max of 100.
            ringColor.setMax(normal);
            ringColor.setCurrent(normal, false);
        }
        {
            RingColor ringColor = (RingColor) $(R.id.record_error);
            ringColor.setRingColor(Color.parseColor("#FF8F52"));
            ringColor.setMax(error);
            ringColor.setCurrent(error, false);
        }
        {
            RingColor ringColor = (RingColor) $(R.id.record_present);
            ringColor.setRingColor(Color.parseColor("#30CF64"));
            ringColor.setMax(100);
            ringColor.setCurrent(present, false);
        }


        setText(R.id.record_normal_num, "" + normal);
        setText(R.id.record_error_num, "" + error);
        setText(R.id.record_present_num, "" + present);


    }

    private void changeTab(int id){

        // Marks only the tab whose id matches as selected.
        int[] ids= {R.id.graph_day,R.id.graph_week,R.id.graph_month};
        for (int id_:ids){
            $(id_).setSelected(id == id_);
        }

    }


    /**
     * Returns false and commits nothing when contentFragment already has the target's tag key.
     * Otherwise it hides the source, then shows the target if it is already added or adds it under
     * its tag key, and commits even if state is already saved.
     */
    public boolean addFragmentContainer(BaseFragment source, BaseFragment target, int container) {

        if (contentFragment != null && contentFragment.getTagKey().equals(target.getTagKey())) {
            return false;
        }
        contentFragment = target;
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        String tag = target.getTagKey();
        if (source != null) {
            transaction.hide(source);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(container, target, tag);
        }
        transaction.commitAllowingStateLoss();

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public String getTagKey() {
        return "FragmentBPRecord";
    }
}
