package com.ralvomex.xlibs.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import okhttp3.Call;

/**
 * A paged list fragment. Its layout holds a PullToRefreshRecyclerView with id recyclerview; the
 * subclass gives the layout, the adapter and the loads on pull down (page 1) and pull up (next
 * page), usually through request, which fills the adapter from the reply.
 */
public abstract class MallBaseRecyclerFragment<T> extends MallBaseFragment
        implements OnListItemPartClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected int mPage = 1;
    protected int mPageCount = 10;
    protected boolean mHasNext;
    /** the request object of the list, made on the first request */
    protected BaseOkHttp x;
    private PullToRefreshRecyclerView mRecyclerView;
    private BaseAdapter<T> mAdapter;

    /** The layout: by default a title bar over the list. */
    public int getLayoutId() {
        return R.layout.mall_layout_recycler;
    }

    protected abstract void initUI();

    protected abstract BaseAdapter<T> initAdapter();

    /** Whether the list loads by itself when first shown. */
    protected boolean autoRefresh() {
        return false;
    }

    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = (PullToRefreshRecyclerView) mainView.findViewById(R.id.recyclerview);
        mRecyclerView.getRefreshableView().setLayoutManager(initLayoutManager());
        mAdapter = initAdapter();
        mAdapter.setItemClick(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        initUI();
        return mainView;
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        if (autoRefresh()) {
            mRecyclerView.setRefreshing(true);
        }
    }

    public PullToRefreshRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    /** Loads the next page by itself when the list is scrolled to its end. */
    public void setAutoLoadMore() {
        mRecyclerView.setAutoLoadMore(true);
    }

    /** Spaces the cells of a grid of the given columns by the space (in dp). */
    public void setSpaceShow(int space, final int columns) {
        final int px = com.ralvomex.xlibs.utils.ViewUtil.dip2px(mContext, space);
        mRecyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % columns;
                outRect.left = px * (columns - column) / columns;
                outRect.right = px * (column + 1) / columns;
                outRect.bottom = px;
                if (position < columns) {
                    outRect.top = px;
                }
            }
        });
    }

    public <X extends BaseOkHttp> X request(Class<X> client, String tag) {
        return request(client, tag, false);
    }

    /**
     * A request object of the class whose reply fills the list: page 1 replaces the rows, a next
     * page adds to them; an empty first page shows the tag as the empty text.
     */
    @SuppressWarnings("unchecked")
    public <X extends BaseOkHttp> X request(Class<X> client, final String tag, final boolean loadMore) {
        if (x == null) {
            try {
                x = JavaReflect.getObject(client, mContext);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        if (loadMore) {
            mPage++;
        } else {
            mPage = 1;
            mHasNext = false;
        }
        x.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String msg) {
                mRecyclerView.onRefreshComplete();
                if (loadMore) {
                    mPage--;
                }
                showToast(msg);
                if (mAdapter.getItemCount() == 0) {
                    mRecyclerView.setEmptyView(showEmptyView(msg));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {
                mRecyclerView.onRefreshComplete();
                List<T> list = (List<T>) result.getResultList();
                if (!loadMore) {
                    mAdapter.clear();
                }
                mAdapter.addItems(list);
                mHasNext = result.isHasNext();
                mRecyclerView.setMode(mHasNext ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                if (mAdapter.getItemCount() == 0) {
                    mRecyclerView.setEmptyView(showEmptyView(tag));
                } else {
                    mRecyclerView.hideEmptyView();
                }
            }
        });
        return (X) x;
    }
}
