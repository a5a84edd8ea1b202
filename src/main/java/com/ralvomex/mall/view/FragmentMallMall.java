/*
 * Shows a two-column, pull-to-refresh grid of mall goods that pages through HttpMall using the
 * category, filter, keyword, order and city fields held on the fragment. The category and filter
 * pickers run through FragmentMallWork and hand their choices back through IWorkResult callbacks.
 * The sort toggles and the search screen's result update the same fields directly. Every such
 * change ends in refresh(), and the pull handlers build each request from whatever the fields hold
 * at that moment. When the arguments carry a keyword, the fragment opens in search mode: the
 * filter bar is hidden and the search box is restyled.
 */
package com.ralvomex.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.adapter.MallAdapter;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.md.MaterialLinearLayout;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

public class FragmentMallMall extends MallBaseRecyclerFragment<ShopModel> implements View.OnClickListener {

    /**
     * Parent category, child category and filter ids sent with each page request; loadData resets
     * all three to 0.
     */
    public long mParentGcId;
    public long mChildGcId;
    public long mFilterId;
    protected long city_id;
    /**
     * Comma-joined sort codes sent as the order parameter, rebuilt from both sort fields whenever
     * either sort toggle is pressed.
     */
    private String orderId;
    public String mKeyword;
    /**
     * Sort state per column: 0 means never chosen; sales then alternates between 10 and 11, price
     * between 21 and 20.
     */
    public int mSort_by_sales_volume;
    public int mSort_by_price;
    public boolean mFromSearch;
    public IWork mIWork;
    public String noData = "抱歉，暂无商品可售卖";

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_mall;
    }

    @Override
    protected void initUI() {
        mIWork = new FragmentMallWork(this);
        // Runs the category action once at start with no result callback, before any picker is
        // opened.
        mIWork.Execute(FragmentMallWork.ACTION_CATEGORY, null, false);

        setAutoLoadMore();

        setSpaceShow(10, 2);

        addClickEffect($(R.id.mall_location)).setOnClickListener(this);

        $(R.id.mall_location).setOnClickListener(this);
        $(R.id.mall_search).setOnClickListener(this);
        $(R.id.mall_filter_type).setOnClickListener(this);
        $(R.id.filter_sort_by_sales_volume).setOnClickListener(this);
        $(R.id.filter_sort_by_price).setOnClickListener(this);
        $(R.id.mall_filter_filter).setOnClickListener(this);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A non-empty Key1 string switches the fragment into search mode; an empty or missing
            // one leaves mFromSearch false and the filter bar visible.
            mKeyword = bundle.getString("Key1");
            mFromSearch = !TextUtils.isEmpty(mKeyword);

            if (mFromSearch) {
                TextView keyword = (TextView) $(R.id.keyword);
                keyword.setText(mKeyword);
                keyword.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black_txt));
                // Left padding is 1.5 times 10dp in pixels, e.g. 15px at a density of 1.0.
                keyword.setPadding((int) (ViewUtil.dip2px(mContext, 10) * 1.5d), 0, 0, 0);
                GONE($(R.id.mall_filter_bar));

                View title = $(R.id.title);
                // The title view may be absent from the layout, so the search-box restyle runs
                // only when it exists.
                if (title != null) {
                    GONE(title);
                    MaterialLinearLayout materialLinearLayout = (MaterialLinearLayout) $(R.id.mall_search);
                    materialLinearLayout.setPadding(0, 0, 0, 0);
                    materialLinearLayout.getDetector().setRadius(ViewUtil.dip2px(mContext, 48));
                    materialLinearLayout.setBackgroundResource(R.drawable.mall_btn_mall_search_bg);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) materialLinearLayout.getLayoutParams();
                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

                    // With a 7dp base margin the box gets 14dp left and right and 7dp top and
                    // bottom, and it stretches across the width to the right of the location
                    // button.
                    int margin = ViewUtil.dip2px(mContext, 7);
                    lp.leftMargin = lp.rightMargin = 2 * margin;
                    lp.topMargin = lp.bottomMargin = margin;
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.mall_location);

                    keyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_search, 0, 0, 0);
                }
            }
        }
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public View showEmptyView(String emptyText, int flag) {
        return super.showEmptyView(emptyText, R.drawable.mall_error);
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new MallAdapter(mContext);
    }

    @Override
    public void onListItemPartClick(View view, final Object item, int position) {
        // The item is cast to ShopModel; its goods common id is captured as a final local so the
        // anonymous intent can put it under Key1 for the detail screen.
        final long id = (((ShopModel) item).getGoodsCommonid());

        MallIntent yichuangIntent = new MallIntent() {

            @Override
            public String createUri(Context context) {
                return context.getResources().getString(R.string.action_mall_detail);
            }

            @Override
            public Intent createIntent() {
                return new Intent()
                        .putExtra("Key1", id);
            }
        };
        IntentHelper.openClass(mContext, yichuangIntent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Builds the page request from the current category, keyword, order, filter and city
        // fields, with noData as the text for an empty result.
        request(HttpMall.class, noData).HttpMall(1, city_id, mParentGcId,
                mChildGcId,
                mKeyword,
                orderId,
                mFilterId,
                mPage,
                mPageCount);
    }

    public void loadData() {
        // Clears category, filter, order and keyword and returns to page 1 before setting the list
        // refreshing; city_id is kept.
        mParentGcId = 0;
        mChildGcId = 0;
        mFilterId = 0;
        orderId = "";
        mKeyword = "";

        mPage = 1;
        getRecyclerView().setRefreshing(true);

    }

    public void loadDataCity() {

        // No query field is touched, so the next request uses city_id as it currently stands.
        getRecyclerView().setRefreshing(true);

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {

        // When mHasNext is false no request is sent; the pull is closed and an end-of-list footer
        // text is shown.
        if (mHasNext) {
            request(HttpMall.class, noData, true).HttpMall(1, city_id, mParentGcId, mChildGcId,
                    mKeyword,
                    orderId,
                    mFilterId,
                    mPage,
                    mPageCount);
        } else {
            // Posted to the view's message queue rather than run inline, so completion happens
            // after the current pull callback has returned.
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
                }
            });
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.mall_location) {
            // The location button closes the hosting activity rather than opening a picker.
            mActivity.finish();
        } else if (id == R.id.mall_search) {
            MallIntent yichuangIntent = new MallIntent() {

                @Override
                public String createUri(Context context) {
                    return context.getResources().getString(R.string.action_mall_search);
                }
            };
            // Request code 900 ties this launch to the keyword handling in onActivityResult; the
            // pressed view is passed as a shared element named mall_search.
            Intent intent = IntentHelper.openClass(mContext, yichuangIntent, 900, true);

            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "mall_search");
            ActivityCompat.startActivityForResult(getActivity(), intent, 900, optionsCompat.toBundle());

        } else if (id == R.id.mall_filter_type) {
            // isClick can veto the tap, in which case no picker opens.
            if (!isClick(view)) return;
            mIWork.Execute(FragmentMallWork.ACTION_CATEGORY, new IWorkResult() {
                @Override
                public void OnPostResult(int action,Object... results) {
                    // results[0] is the chosen parent id and is stored even when results[1] is
                    // null; the child id and the type label change only when a child category is
                    // returned.
                    long pcid = (long) results[0];
                    //选中的大类
                    mParentGcId=pcid;

                    CategoryModel item = (CategoryModel) results[1];
                    if (item != null) {
                        mChildGcId=item.gcId;

                        String name = item.gcName;
                        TextView typeName = (TextView) $(R.id.type_name);
                        typeName.setText(name);
                    }

                    refresh();
                }
            },true, mParentGcId, mChildGcId);
        } else if (id == R.id.filter_sort_by_sales_volume) {

            //排序
            if (mSort_by_sales_volume == 0) {
                // The first press selects 10; later presses flip between 10 and 11, with 10
                // showing the downward arrow.
                mSort_by_sales_volume = 10;
            } else {
                mSort_by_sales_volume = mSort_by_sales_volume == 10 ? 11 : 10;
            }
            int type = mSort_by_sales_volume == 10 ? R.drawable.mall_drop_bottom : R.drawable.mall_drop_top;

            TextView view1 = (TextView) $(R.id.sort_by_sales_volume);
            view1.setCompoundDrawablesWithIntrinsicBounds(0, 0, type, 0);
            view1.setSelected(true);
            // Joins both sort codes, e.g. sales 11 with price 21 gives 11,21, sales 10 alone gives
            // 10, and price 21 alone gives ,21.
            orderId = (mSort_by_sales_volume > 0 ? String.valueOf(mSort_by_sales_volume) : "") + (mSort_by_price > 0 ? "," + mSort_by_price : "");
            refresh();
        } else if (id == R.id.filter_sort_by_price) {


            if (mSort_by_price == 0) {
                // The first press selects 21; later presses flip between 21 and 20, with 21
                // showing the upward arrow.
                mSort_by_price = 21;
            } else {
                mSort_by_price = mSort_by_price == 21 ? 20 : 21;
            }
            int type = mSort_by_price == 21 ? R.drawable.mall_drop_top : R.drawable.mall_drop_bottom;
            TextView view1 = (TextView) $(R.id.sort_by_price);
            view1.setCompoundDrawablesWithIntrinsicBounds(0, 0, type, 0);
            view1.setSelected(true);
            orderId = (mSort_by_sales_volume > 0 ? String.valueOf(mSort_by_sales_volume) : "") + (mSort_by_price > 0 ? "," + mSort_by_price : "");
            refresh();

        } else if (id == R.id.mall_filter_filter) {
            if (!isClick(view)) return;
            mIWork.Execute(FragmentMallWork.ACTION_FILTER, new IWorkResult() {
                @Override
                public void OnPostResult(int action,Object... results) {
                    // A null choice leaves mFilterId and the label unchanged but still reloads the
                    // list.
                    CategoryModel item = (CategoryModel) results[0];
                    if (item != null) {

                        mFilterId = item.gcId;
                        String name = item.gcName;

                        // One option's name is shown on the bar as a fixed label instead;
                        // mFilterId still takes that option's id.
                        if (name.equals("全部人群"))
                            name = "筛选";
                        TextView view = (TextView) $(R.id.filter_name);
                        view.setText(name);

                    }
                    refresh();
                }
            }, mFilterId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's OK result is handled; its Key1 keyword replaces mKeyword while
        // category, filter and order stay as they are.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            String keyword = data.getStringExtra("Key1");
            mKeyword = keyword;
            refresh();
        }
    }

    private void refresh() {
        // Every filter, sort and search change ends here, so the fields must be updated before
        // this call for the next request to read them.
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getRecyclerView().setRefreshing(true);
    }
}
