/*
 * Shows one category's goods as a pull-to-refresh list and lets the user switch each item's shelf
 * state or open its detail page. The category arrives as a serialized argument under "Key1" and is
 * read back in initUI. Its gcId is sent with both the list request and the toggle request. A pull
 * down loads the list with the current follow filter, and a pull up only ends the gesture and
 * shows an end-of-list footer. A toggle changes the item's follow flag locally once the server
 * answers, then redraws the list.
 */
package com.ralvomex.mall.view.mallManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallItemShopManageBinding;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.XDialog;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

import okhttp3.Call;

public class FragmentMallManage extends MallBaseRecyclerFragment<ShopModel> {
    private CategoryModel categoryModel;


    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    /**
     * The category goes into the arguments bundle so that initUI can read it back under the same
     * "Key1" key.
     */
    public static FragmentMallManage newInstance(CategoryModel CategoryModel) {
        FragmentMallManage fragment = new FragmentMallManage();
        Bundle b = new Bundle();
        b.putSerializable("Key1", CategoryModel);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Text passed along with each list request in onPullDownToRefresh.
     */
    public String noData = "暂无商品";

    @Override
    protected void initUI() {
        // Both onPullDownToRefresh and excuteMallHandle read categoryModel.gcId, so this
        // assignment has to happen before either of them runs.
        categoryModel = (CategoryModel) getArguments().getSerializable("Key1");
        GONE($(R.id.title_bar_layout));
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setAutoLoadMore();
        getRecyclerView().getRefreshableView().addItemDecoration(new RecyclerDivider().setPadding(ViewUtil.dip2px(mContext, 15), 0));
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected BaseAdapter<ShopModel> initAdapter() {
        return new BaseModelAdapter<ShopModel, MallItemShopManageBinding>(mContext) {

            @Override
            public MallItemShopManageBinding createBindView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return MallItemShopManageBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindView(MallItemShopManageBinding binding, int position, final ShopModel shopModel) {
                NetImageView shopImage = binding.mallItemImg;
                // The layout width is used for both sides, so the loaded image is sized square.
                shopImage.resize(shopImage.getLayoutParams().width, shopImage.getLayoutParams().width);
                binding.setShop(shopModel);
                binding.mallItemStorage.setText(FragmentMallManage.this.getString(R.string.goods_available, shopModel.goodsNum + ""));
                // The button is selected only when follow is exactly "1"; null or "0" leave it
                // unselected.
                binding.mallItemBtn.setSelected("1".equals(shopModel.follow));
                binding.executePendingBindings();
                // The third argument reaches onListItemPartClick as type: 0 for a selected item,
                // which asks to take it down, and 1 otherwise, which puts it up.
                setOnClick(binding.mallItemBtn, shopModel, binding.mallItemBtn.isSelected() ? 0 : 1);
                // Whole-row clicks pass the position as type, but the row branch of
                // onListItemPartClick ignores it and uses the model's id instead.
                setOnClick(binding.getRoot(), shopModel, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object model, final int type) {
        final ShopModel model1 = (ShopModel) model;
        if (view.getId() == R.id.mall_item_btn) {
            // Taking an item down asks for confirmation first, while putting one up sends the
            // request at once.
            if (type == 0) {
                XDialog.showSelectDialogCustomButtonName(mContext, "",
                        "该商品已上架，是否确定下架?", "放弃", "是",
                        new XDialog.DialogClickListener() {

                            @Override
                            public void confirm() {
                                excuteMallHandle(model1, type);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            } else {
                excuteMallHandle(model1, type);
            }
        } else {
            // Opens the detail screen with the goods id under "Key1"; that screen is found through
            // the action_mall_detail string.
            long id = model1.getGoodsCommonid();
            MallIntent intent = new MallIntent() {
                @Override
                public Intent createIntent() {
                    return new Intent().putExtra("Key1", id);
                }

                @Override
                public String createUri(Context mContext) {
                    return mContext.getResources().getString(R.string.action_mall_detail);
                }
            };
            IntentHelper.openClass(mContext, intent);
        }
    }


    private void excuteMallHandle(final ShopModel shopModel, final int type) {
        showProgressDialog("");
        new HttpMall(mContext, new OnRequestCallback() {

            @Override
            public void onSucsess(Call call, int requestType, int code, String message,
                                  NetResult t) {
                // Only request type 107 changes the local flag: type 1 becomes "1" and type 0
                // becomes "0", so the button flips without a list reload. The dialog is dismissed
                // on every success.
                if (requestType == 107) {
                    shopModel.setFollow(type == 1 ? "1" : "0");
                    getAdapter().notifyDataSetChanged();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call call, int requestType, String message) {
                dismissProgressDialog();
                showToast("操作失败");
            }
        }).HttpHandleManage(type + "", categoryModel.gcId, shopModel.getGoodsCommonid());
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // follow holds "", "1" or "0", as last set by onFilter, and is sent together with the
        // category id.
        request(HttpMall.class, noData).HttpMallX(follow, categoryModel.gcId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The work is posted so that onRefreshComplete runs after this callback returns. No
        // further page is requested; only the end-of-list footer text appears.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().onRefreshComplete();
                getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
            }
        });
    }

    @Override
    public View showEmptyView(String text, int iconId) {
        // Ignores the icon it is given and always uses mall_error.
        return super.showEmptyView(text, R.drawable.mall_error);
    }

    private String follow = "";

    public void onFilter(String follow) {
        this.follow = follow;
        // Before the first load only the filter is stored, so the first request picks it up. After
        // that, setRefreshing starts a reload with the new value.
        if (!hasFirstLoad) return;
        getRecyclerView().setRefreshing();
    }
}
