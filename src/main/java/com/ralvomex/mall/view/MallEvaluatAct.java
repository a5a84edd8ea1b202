/*
 * Shows one goods item's evaluations in a paged list. A pull-down reloads and a pull-up fetches
 * more, both through `HttpMall` with the inherited page size and page fields. The base activity
 * drives the list and refresh. This class supplies the layout, the row binding and the two
 * requests, both with the same empty-list text.
 */
package com.ralvomex.mall.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActEvaluatListBinding;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

/**
 * All the evaluations of a goods item (its id in "key1"), page by page.
 */
public class MallEvaluatAct extends MallBaseRecyclerActivity<EvaluatModel> {
    private long mGoodsCommonid;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_evaluat;
    }

    @Override
    protected void initUI() {
        // Defaults to 0 when "key1" is missing, and the requests then go out with id 0.
        mGoodsCommonid = getIntent().getLongExtra("key1", 0L);
        addActionBar("商品评价");
        setAutoLoadMore();
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected BaseAdapter<EvaluatModel> initAdapter() {
        return new BaseModelAdapter<EvaluatModel, MallActEvaluatListBinding>(mContext) {
            @Override
            public MallActEvaluatListBinding createBindView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return MallActEvaluatListBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindView(MallActEvaluatListBinding binding, int position, EvaluatModel eva) {
                binding.setEva(eva);
                // Applies the new model at once, so a recycled row does not briefly show the
                // previous evaluation.
                binding.executePendingBindings();
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        request(HttpMall.class, "暂无评价").HttpMallEvaluat(mGoodsCommonid, mPageCount, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The extra `true` is the only thing that sets this request apart from the pull-down one.
        request(HttpMall.class, "暂无评价", true).HttpMallEvaluat(mGoodsCommonid, mPageCount, mPage);
    }
}
