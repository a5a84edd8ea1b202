/*
 * Sugar statistics tab with day, week and month buttons. Each click marks its tab as selected and
 * runs FragmentSugarCountWork with action 0, 1 or 2; the work is built for the kind in the
 * activity's "key1" extra. The day tab is clicked automatically only if setUserVisibleHint has
 * already marked the fragment visible when onActivityCreated runs.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment;

public class FragmentSugarCount extends BaseFragment implements View.OnClickListener {

    FragmentSugarCountWork mWork;
    /**
     * Set true the first time the fragment becomes visible and never cleared.
     */
    boolean isFirstLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_sugar_count, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int type = getActivity().getIntent().getIntExtra("key1", 0);
        mWork = new FragmentSugarCountWork(this,type);
        initUI();
        // If visibility arrives only after this point, no automatic day click happens.
        if (isFirstLoad) {
            ((MaterialTextView) $(R.id.graph_day)).performClickAfterAnimation();
        }
    }

    private void initUI() {

        $(R.id.graph_day).setOnClickListener(this);
        $(R.id.graph_week).setOnClickListener(this);
        $(R.id.graph_month).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirstLoad) {
            isFirstLoad = true;
        }
    }
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.graph_day) {
                changeTab(v.getId());
                // No result callback is given; the work is passed only the action code.
                mWork.Execute(0,null);
        } else if (id == R.id.graph_week) {
                changeTab(v.getId());
                mWork.Execute(1,null);
        } else if (id == R.id.graph_month) {
                changeTab(v.getId());
                mWork.Execute(2,null);
        }
    }

    private void changeTab(int id){
        int[] ids= {R.id.graph_day,R.id.graph_week,R.id.graph_month};
        for (int id_:ids){
            $(id_).setSelected(id == id_);
        }
    }
}
