/*
 * Shows a swipeable, paged list of health records for the measurement kind in the activity's
 * "key1" intent extra, fetching 20 rows per page. All network and menu work goes through a
 * BloodPressureListWork, which onViewCreated creates before adding the "see more" footer, loading
 * page 1 and installing the swipe delete menu. Kind 5 waits for setUserVisibleHint to make its
 * first request. The page field is shared by the first load and the footer button, which advances
 * it before asking for the next page and appending the rows. Deleting asks for confirmation, sends
 * the request, drops the row on success and shows the empty view once no rows remain.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvomex.jkjc.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selverio.android.common.widget.Dialog;
import com.selverio.basics.utils.Utils;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.adapter.BloodPressureListViewAdapter;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.view.base.IWorkResult;
import com.selverio.healthy.view.index.detect.BloodListActivity;

import java.util.List;

public class BloodPressureListFragment extends BaseFragment {

    private SwipeMenuListView listView;
    private BloodPressureListViewAdapter adapter;
    /**
     * Makes the lazy first load for kind 5 run at most once. It is set in setUserVisibleHint and
     * never cleared.
     */
    boolean isFirstLoad;
    private IWork work;
    /**
     * Empty-state message for the current kind. It is shown here after a delete empties the list,
     * and it is handed to the work, which shows it when page 1 comes back empty.
     */
    private String erroeToast = "";

    int type;
    /**
     * Copies type for each kind the switch handles and is passed with every delete request. It
     * keeps its default 0 for kinds the switch does not list.
     */
    private int deleteCategroy;
    /**
     * The 1-based page last requested. initData asks for the current value, and the footer button
     * increments it first, so pages are fetched as 1, 2, 3 and so on.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_bloodpressurelist, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getActivity().getIntent().getIntExtra("key1", 0);
        switch (type) {
            case 0:
                deleteCategroy =  0;
                erroeToast = "真没劲，你都没有记录血压数据";
                break;
            case 1:
                deleteCategroy =  1;
                erroeToast = "真没劲，你都没有记录血氧数据";
                break;
            case 2:
                deleteCategroy =  2;
                erroeToast = "真没劲，你都没有记录体温数据";
                break;
            case 4:
                deleteCategroy =  4;
                erroeToast = "真没劲，你都没有记录体重数据";
                break;
            case 5:
                deleteCategroy =  5;
                erroeToast = "真没劲，你都没有记录血糖数据";
                break;
        }
        listView = (SwipeMenuListView) view.findViewById(R.id.fragment_liebiao_listview);
        // The adapter and the work take the kind from BloodListActivity's type field rather than
        // the extra read above, so this fragment must sit in that activity.
        adapter = new BloodPressureListViewAdapter(context, null, ((BloodListActivity) getActivity()).type);
        listView.setAdapter(adapter);
        work = new BloodPressureListWork(this, (((BloodListActivity) getActivity()).type),erroeToast);
        // Adds the "see more" footer to the list whose view id is passed as params[0]. The button
        // it contains is the one the click listener below finds by id, so this call has to come
        // first.
        work.Execute(BloodPressureListWork.INIT_BTNMORE, null, R.id.fragment_liebiao_listview);
        // Kind 5 skips the eager load; setUserVisibleHint loads it the first time the page becomes
        // visible.
        if (type!= 5){
            initData();
        }
        setSwipeListView();
        // On press, the parent is told not to intercept, so sideways swipes reach the swipe menu.
        // When a move is under 8 px to the left but over 8 px up or down, interception is allowed
        // again so the parent can scroll. For example, going from (100,50) to (98,70) frees the
        // parent. Returning false leaves normal list handling in place.
        listView.setOnTouchListener(new View.OnTouchListener() {
            float x, y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        y = event.getY();
                        x = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:// 松开
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        if (x - event.getX() < 8) {
                            if (event.getY() - y > 8 || y - event.getY() > 8) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            }
        });

        //查看更多按钮
        $(R.id.bloodlist_seemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick(v)) {
                    return;
                }
                // Incremented before the request, so the first tap fetches page 2 with 20 rows and
                // appends it after page 1.
                page++;
                work.Execute(BloodPressureListWork.INIT, new IWorkResult() {
                    @Override
                    public void OnPostResult(int resultCode, Object... results) {
                        // The work also reports an empty page with code 0, and that case appends
                        // nothing.
                        if (resultCode == 0) {
                            List<MonitorDataBean> list = (List<MonitorDataBean>) results[0];
                            adapter.addItems(list);
                        }
                    }
                }, page,20);
            }
        });
    }

    /**
     * Fetches the current page of 20 rows and appends it. For kind 0 the list height is then fixed
     * at 53 dp per adapter row, so 20 rows give 1060 dp converted to pixels.
     */
    void initData(){
        work.Execute(BloodPressureListWork.INIT, new IWorkResult() {
            @Override
            public void OnPostResult(int resultCode, Object... results) {
                if (resultCode == 0) {
                    List<MonitorDataBean> list = (List<MonitorDataBean>) results[0];

                    adapter.addItems(list);
                    if ( type == 0){
                        listView.getLayoutParams().height = Utils.dip2px(context, 53) * adapter.getCount();
                    }

                }
            }
        }, page,20);
    }

    private void setSwipeListView() {

        //加载删除按钮
        work.Execute(BloodPressureListWork.INIT_SWIP, new IWorkResult() {
            @Override
            public void OnPostResult(int resultCode, Object... results) {
                SwipeMenuCreator creator = (SwipeMenuCreator) results[0];
                listView.setMenuCreator(creator);
            }
        });

        // set SwipeListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //点击删除
                Dialog.showSelectDialog(context, "温馨提示", "您确定要删除该记录吗", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // The position was captured when the menu was tapped. The row is looked up
                        // by that index and later removed at its index at that time.
                        int selected = position;
                        MonitorDataBean item = adapter.getAllList().get(selected);
                        work.Execute(BloodPressureListWork.DELETE, new IWorkResult() {
                            @Override
                            public void OnPostResult(int resultCode, Object... results) {

                                // The work calls back only with true, after a successful delete;
                                // failures show a toast and never reach this code.
                                if ((boolean) results[0]) {
                                    // A result of -1 means the row is no longer in the adapter, so
                                    // nothing is removed.
                                    int current = adapter.getAllList().indexOf(item);
                                    if (current >= 0) {
                                        adapter.removeItem(current);
                                    }
                                }
                                // Shows the kind's empty message once the last row is gone.
                                if (adapter.getAllList().size() == 0) {
                                    ShowEmptyView(erroeToast);
                                }
                            }
                        }, item.id, deleteCategroy);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return false;
            }
        });
    }

    @Override
    public View ShowEmptyView(String msg) {
        return ShowEmptyView(msg, R.drawable.img_record_blank, false, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only kind 5 uses this lazy load; the flag stops later visibility changes from loading
        // again.
        if (isVisibleToUser && !isFirstLoad  && type == 5) {
            isFirstLoad = true;
            initData();
        }
    }
}
