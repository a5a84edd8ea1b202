/*
 * Hosts day, week and month tabs, each backed by a FragmentSugarGraphList of type 0, 1 or 2, and
 * swaps them in R.id.record_container through the child fragment manager. Switching tabs hides the
 * current fragment and shows or adds the chosen one, so fragments that were already added keep
 * their state. The day tab is clicked once, the first time this fragment is both visible and set
 * up. That happens either from onActivityCreated, if it is already visible, or later from
 * setUserVisibleHint; isFirstLoad keeps it to a single time.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.healthy.view.base.BaseFragment;

public class FragmentSugarGraph extends BaseFragment implements View.OnClickListener {
    /**
     * 是否已经首次加载过
     */
    boolean isFirstLoad;
    public BaseFragment contentFragment;
    FragmentSugarGraphList mGraphDay;
    FragmentSugarGraphList mGraphWeek;
    FragmentSugarGraphList mGraphMonth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_sugar_graph, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initGraph();
        if (getUserVisibleHint() && !isFirstLoad) {
            isFirstLoad = true;
            ((MaterialTextView) $(R.id.graph_day)).performClickAfterAnimation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onActivityCreated, when the list fragments and views
        // do not exist yet. The mGraphDay null check skips that case and leaves the first click to
        // onActivityCreated.
        if (isVisibleToUser && !isFirstLoad && mGraphDay != null) {
            isFirstLoad = true;
            MaterialTextView viewChildAt = (MaterialTextView) $(R.id.graph_day);
            viewChildAt.performClickAfterAnimation();
        }
    }

    private void initUI() {
        $(R.id.graph_day).setOnClickListener(this);
        $(R.id.graph_week).setOnClickListener(this);
        $(R.id.graph_month).setOnClickListener(this);
    }

    private void initGraph() {
        // instance is a static method, so calling it through a still-null field does not throw;
        // each tab gets a new fragment carrying its type.
        mGraphDay = mGraphDay.instance(0);
        mGraphWeek = mGraphWeek.instance(1);
        mGraphMonth = mGraphMonth.instance(2);
    }

    @Override
    public void onClick(View view) {
        int vID = view.getId();
        if (vID == R.id.graph_day) {
            changeTab(view.getId());
            addFragmentContainer(contentFragment, mGraphDay, R.id.record_container);
        } else if (vID == R.id.graph_week) {
            changeTab(view.getId());
            addFragmentContainer(contentFragment, mGraphWeek, R.id.record_container);
        } else if (vID == R.id.graph_month) {
            changeTab(view.getId());
            addFragmentContainer(contentFragment, mGraphMonth, R.id.record_container);
        }
    }

    /**
     * Marks only the tab whose id matches as selected and clears the other two.
     */
    private void changeTab(int id) {
        int[] tabId = {R.id.graph_day, R.id.graph_week, R.id.graph_month};
        for (int i : tabId) {
            $(i).setSelected(id == i);
        }
    }

    public boolean addFragmentContainer(
            BaseFragment hideContentFragment,
            BaseFragment addContentFragment, int containerId) {

        // A click on the tab already shown does nothing and returns false. Tabs are compared by
        // tagKey, which FragmentSugarGraphList sets to its type string. On the first click
        // contentFragment is null, so the transaction always runs.
        if(contentFragment != null &&contentFragment.getTagKey().equals(addContentFragment.getTagKey()))return false;
        contentFragment = addContentFragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        String tagKey = addContentFragment.getTagKey();

        // The previous fragment is hidden rather than removed, and a fragment that is already
        // added is shown again instead of being added a second time.
        if (hideContentFragment != null) {
            transaction.hide(hideContentFragment);
        }
        if (addContentFragment.isAdded()) {
            transaction.show(addContentFragment);
        } else {
            transaction.add(containerId, addContentFragment, tagKey);
        }
        // commitAllowingStateLoss does not throw when state has already been saved; the cost is
        // that this switch may be lost on restore.
        transaction.commitAllowingStateLoss();
        return true;
    }

}
