/*
 * Shows the graphs for one period type. When its activity is created, it adds a single
 * GraphFragment that carries only the type, inside a frame with id jkjc_sugar_0. dataLoadOK, which
 * acts only once, groups the records by title and adds one GraphFragment per title. Each of those
 * gets a GraphListMergeBean with the group's records, the day count and the end date, placed in
 * the next of the frames jkjc_sugar_1 to jkjc_sugar_8, and then the empty view is hidden.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentSugarGraphList extends BaseFragment {
    /**
     * Set by the first dataLoadOK; later calls return at once, so the per-title graphs are built
     * only once per instance.
     */
    boolean isInitGraphList;
    int mType;

    /**
     * The type goes into the arguments under "key1", where onActivityCreated reads it back.
     */
    public static FragmentSugarGraphList instance(int type) {
        FragmentSugarGraphList fragment = new FragmentSugarGraphList();
        Bundle bundle = new Bundle();
        bundle.putInt("key1", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_sugar_graph_list, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mType = getArguments().getInt("key1");
        // The tag key is the type as a string, for example "1" for week. FragmentSugarGraph
        // compares these keys to detect the tab already shown.
        setTagKey(mType + "");
        ShowEmptyView();
        initUI();
    }

    private void initUI() {
        LinearLayout parent = (LinearLayout) $(R.id.sugar_graph_list_parent);

        Bundle bundle = new Bundle();
        bundle.putInt("key1", mType);
        GraphFragment fragment = new GraphFragment();
        fragment.setArguments(bundle);
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.jkjc_sugar_0);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        parent.addView(layout, -1, -2);
        getChildFragmentManager().beginTransaction().add(R.id.jkjc_sugar_0, fragment, "GraphFragment0").commit();

    }

    public void dataLoadOK(List<MonitorDataBean> listBean, Date endDate, int dayCount, int type) {
        if (isInitGraphList) return;
        isInitGraphList = true;
        // Grouping takes two passes: first the distinct titles, then each title's records in list
        // order. Titles A, B, A give A: [r1, r3] and B: [r2]. HashSet and HashMap have no defined
        // order, so the order of the graphs on screen is not fixed.
        Set<String> hashSet = new HashSet<>();
        for (MonitorDataBean bean : listBean) {
            LogCat.w("类型=" + bean.title);
            hashSet.add(bean.title);
        }
        Map<String, ArrayList<MonitorDataBean>> maps = new HashMap<>();
        for (String s : hashSet) {
            ArrayList<MonitorDataBean> beens = new ArrayList<>();
            for (MonitorDataBean bean : listBean) {
                if (TextUtils.equals(s, bean.title)) {
                    beens.add(bean);
                }
            }
            maps.put(s, beens);
        }

        LinearLayout parent = (LinearLayout) $(R.id.sugar_graph_list_parent);
        // Each group takes the next id in this array, which holds eight ids.
        int[] ids = {R.id.jkjc_sugar_1, R.id.jkjc_sugar_2, R.id.jkjc_sugar_3,
                R.id.jkjc_sugar_4, R.id.jkjc_sugar_5, R.id.jkjc_sugar_6, R.id.jkjc_sugar_7, R.id.jkjc_sugar_8};
        int i = 0;
        for (Map.Entry<String, ArrayList<MonitorDataBean>> entry : maps.entrySet()) {
            GraphListMergeBean bean = new GraphListMergeBean();
            bean.dataBeans = entry.getValue();
            bean.dayCount = dayCount;
            bean.endDate = endDate;
            // The display title drops the "血糖" text from the record title.
            bean.title = entry.getKey().replace("血糖", "");

            Bundle bundle = new Bundle();
            // The bundle carries the type passed in as a parameter, not mType.
            bundle.putInt("key1", type);
            bundle.putSerializable("key2", bean);

            GraphFragment fragment = new GraphFragment();
            fragment.setArguments(bundle);
            FrameLayout layout = new FrameLayout(context);
            layout.setId(ids[i]);
            parent.addView(layout, -1, -2);
            // The pre-increment gives the first group id jkjc_sugar_1 with tag "GraphFragment1",
            // the second group jkjc_sugar_2 with tag "GraphFragment2", and so on.
            getChildFragmentManager().beginTransaction().add(ids[i], fragment, "GraphFragment" + (++i)).commit();
        }
        HideEmptyView();
    }
}
