package com.selverio.healthy.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selverio.android.common.ALDBaseAdapter;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.library.PullToRefreshBase;
import com.selverio.library.PullToRefreshListView;

/**
 * A health screen around one pull-to-refresh list (id jkjc_refresh_list in its layout): the
 * subclass gives the layout, the adapter, its own views (initUI) and the refresh actions.
 */
public abstract class BaseListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    private ALDBaseAdapter<T> adapter;

    protected abstract int getLayoutId(int pos);

    protected abstract void initUI();

    protected abstract ALDBaseAdapter<T> initAdapter();

    /**
     * Whether the list refreshes once as the screen opens.
     */
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(0));
        listView = $(com.ralvomex.jkjc.R.id.jkjc_refresh_list);
        adapter = initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        initUI();
        if (autoRefresh()) {
            listView.setRefreshing(true);
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public ALDBaseAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * After a failed load: ends the refresh and shows msg (or a message for the
     * code) when the list is empty.
     */
    public void showListErroe(PullToRefreshListView listView, ALDBaseAdapter<?> adapter, String msg, String code) {
        listView.onRefreshComplete();
        String text = msg != null && msg.length() > 0 ? msg
                : ALDBaseHttpClient.CODE_NET_ERROR.equals(code) ? "网络异常，下拉重新加载" : "加载失败，下拉重新加载";
        if (adapter == null || adapter.getCount() == 0) {
            View empty = ShowEmptyView(text);
            listView.setEmptyView(empty);
        } else {
            showToast(text);
        }
    }
}
