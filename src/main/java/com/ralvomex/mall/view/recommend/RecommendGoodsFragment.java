/*
 * Shows a pull-to-refresh list of recommended goods, loaded either as hot goods or as followed
 * goods of one category, depending on the fragment arguments. A pull-down, and any resume after
 * the first while the page is visible, calls request. Request resets paging and installs a
 * callback that fills the adapter or shows an empty view. Loaded items pass through dealwith so
 * that goods already chosen in a RecommendGoodsContainerFragmentV2 parent appear selected. The add
 * button on each row toggles ShopModel.isSelect and reports each change to whichever of the two
 * container fragment types hosts this one.
 */
package com.ralvomex.mall.view.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.JavaReflect;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendGoodsFragment extends MallBaseRecyclerFragment<ShopModel> {
    /**
     * Category id sent with the followed-goods request and passed on to the mall management
     * screen; it stays 0 when the arguments lack "Key2".
     */
    long gcId;
    /**
     * When true the hot-goods endpoint is used, and gcId plays no part in loading.
     */
    boolean isHotGoods;
    String openUid;

    public RecommendGoodsFragment() {
    }

    /**
     * Unselects every loaded item and redraws the list; only the local flags change, and the
     * parent container is not told.
     */
    public void clearChoose() {
        if (getAdapter() != null) {
            if (getAdapter().getList() != null) {
                for (ShopModel shopModel : getAdapter().getList()) {
                    shopModel.isSelect = false;
                }
                getAdapter().notifyDataSetChanged();
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the base view is built, so both fields are set before any
        // load; without arguments they keep false and 0.
        if (getArguments() != null) {
            isHotGoods = getArguments().getBoolean("Key1", false);
            gcId = getArguments().getLong("Key2");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View showEmptyView(String toast, int img) {
        // The passed image is ignored and the error drawable is always used; the base one-argument
        // showEmptyView routes here too, so the failure empty view in request shows it as well.
        return super.showEmptyView(toast, R.drawable.mall_error);
    }

    @Override
    protected void initUI() {

    }

    @Override
    public void onListItemPartClick(View view, Object obj, int position) {
        // Item clicks open the goods detail page by the common goods id, not by list position.
        long id = ((ShopModel) obj).getGoodsCommonid();
        AIJKMallconfig.openGoodsDetail(mContext, id);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Both branches send the user id stored in SessionData under "ID", or an empty string when
        // none is stored; the followed-goods call also sends "1" and gcId as a string.
        if (isHotGoods) {
            request(HttpMall.class, "").HttpGetHotGoods((String) SessionData.getObject(mContext, "ID", ""));
        } else {
            request(HttpMall.class, "").HttpGetGoodsFollow("1", "" + gcId, (String) SessionData.getObject(mContext, "ID", ""));
        }
    }

    /**
     * Paging up is not used; request ends every success by switching the list to pull-from-start
     * mode only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onResume() {
        // The check runs before super.onResume because the base class clears isFirstResume there;
        // on the first resume the base startFirstLoad path covers loading, so this reload fires
        // only on later resumes and only for the page being viewed.
        if (!isFirstResume && getUserVisibleHint()) {
            if (isHotGoods) {
                request(HttpMall.class, "").HttpGetHotGoods((String) SessionData.getObject(mContext, "ID", ""));
            } else {
                request(HttpMall.class, "").HttpGetGoodsFollow("1", "" + gcId, (String) SessionData.getObject(mContext, "ID", ""));
            }

        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_activity_recyclerview_without_title;
    }

    /**
     * Rows show image, name and price; the add button is configured only when the
     * has_users_recmmend flag resource is true, otherwise it stays as the row layout defines it.
     */
    @Override
    protected BaseAdapter<ShopModel> initAdapter() {
        return new BaseAdapter<ShopModel>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.mall_layout_goods_recommed;
            }

            @Override
            public void bindView(final View convertView, final int Pos, final ShopModel bean) {
                NetImageView mall_item_img = ViewHolder.get(convertView, R.id.mall_item_img);
                mall_item_img.load(bean.getGoodsImage());
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                tv_name.setText(bean.getGoodsName());
                TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
                tv_price.setText(bean.getGoodsPrice());

                final TextView tv_add = ViewHolder.get(convertView, R.id.tv_add);
                if (getResources().getBoolean(R.bool.has_users_recmmend)) {
                    tv_add.setVisibility(View.VISIBLE);
                    if (bean.isSelect) {
                        tv_add.setBackgroundResource(R.drawable.mall_shape_yellow_solid_cornor);
                        tv_add.setText("已添加");
                    } else {
                        tv_add.setText("添加");
                        tv_add.setBackgroundResource(R.drawable.mall_shape_blue_solid_cornor);

                    }
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goods with zero or negative stock only show an out-of-stock toast
                            // and keep their current selection.
                            if (bean.goodsNum <= 0) {
                                showToast("暂无库存");
                                return;
                            }

                            // The flag is flipped on the model itself, so rebinding the row shows
                            // the same state.
                            bean.isSelect = !bean.isSelect;
                            if (bean.isSelect) {
                                tv_add.setBackgroundResource(R.drawable.mall_shape_yellow_solid_cornor);
                                tv_add.setText("已添加");
                                // Only the two container fragment types are informed; under any
                                // other parent the selection stays local to this list.
                                if (getParentFragment() instanceof RecommendGoodsContainerFragment) {
                                    ((RecommendGoodsContainerFragment) getParentFragment()).addShopModel(bean);
                                } else if (getParentFragment() instanceof RecommendGoodsContainerFragmentV2) {
                                    ((RecommendGoodsContainerFragmentV2) getParentFragment()).addShopModel(bean);
                                }
                            } else {
                                tv_add.setText("添加");
                                tv_add.setBackgroundResource(R.drawable.mall_shape_blue_solid_cornor);
                                if (getParentFragment() instanceof RecommendGoodsContainerFragment) {
                                    ((RecommendGoodsContainerFragment) getParentFragment()).deleteShopModel(bean);
                                } else if (getParentFragment() instanceof RecommendGoodsContainerFragmentV2) {
                                    ((RecommendGoodsContainerFragmentV2) getParentFragment()).deleteShopModel(bean);
                                }
                            }

                        }
                    });
                }


                setOnClick(ViewHolder.get(convertView, R.id.item_content), bean, Pos);
            }
        };
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public <X extends BaseOkHttp> X request(final Class<X> client, String tag, final boolean loadMore) {
        if (x == null) {
            try {
                x = JavaReflect.getObject(client, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A load-more call advances mPage; any other call restarts from page 1 and clears mHasNext
        // until the response sets it again.
        if (loadMore) {
            mPage++;
        } else {
            mHasNext = false;
            mPage = 1;
        }
        x.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int errNo, String errMsg) {
                showToast(errMsg);
                getRecyclerView().onRefreshComplete();
                // The empty view is shown on failure only for a refresh with nothing listed, so
                // items already on screen stay visible.
                if (!loadMore && getAdapter() != null && getAdapter().getItemCount() == 0) {
                    getRecyclerView().setEmptyView(showEmptyView(errMsg));
                }
            }

            @Override
            public void onSucsess(Call call, int errNo, int retCount, String msg, NetResult data) {
                getRecyclerView().onRefreshComplete();
                hideLoadView();
                // dealwith marks selections before the items reach the adapter; mHasNext comes
                // from the response, and the custom empty view is hidden until an empty refresh
                // shows it again.
                List<ShopModel> result = dealwith((List<ShopModel>) data.getResultList());
                mHasNext = data.isHasNext();
                GONE(emptyViewX);
                if (!Utils.isEmpty(result)) {
                    // A refresh replaces the whole list, while a load-more appends to it; for
                    // example, a second page of 10 items after 10 existing rows gives 20 rows.
                    if (loadMore) {
                        getAdapter().addItems(result);
                    } else {
                        getAdapter().clear();
                        getAdapter().addItems(result);
                    }
                } else {
                    if (loadMore) {
                        showToast("没有更多了");
                    } else {
                        // An empty refresh clears old rows first, so they never remain beside the
                        // empty view.
                        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                            getAdapter().clear();
                        }
                        // The custom empty view is inflated once and then reused; its add button
                        // opens mall management with gcId under "Key1".
                        if (emptyViewX == null) {
                            emptyViewX = LayoutInflater.from(mContext).inflate(R.layout.mall_layout_recommend_empty_view, null);
                            emptyViewX.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("Key1", gcId);
                                    AIJKMallconfig.openMallManage(mContext, bundle);

                                }
                            });
                        }

                        getRecyclerView().setEmptyView(emptyViewX);
                    }
                }
                // Pull-from-start leaves only pull-down refresh enabled after each success.
                getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        return (X) x;
    }

    View emptyViewX;

    /** Marks the goods that are already selected in the parent container. */
    private List<ShopModel> dealwith(List<ShopModel> resultList) {
        // With the flag resource false, the list is returned untouched. Only a V2 parent supplies
        // selections, so under any other parent every item is set unselected. Matching uses
        // contains, so ShopModel equality decides, and the same list is returned after being
        // changed in place.
        if (getResources().getBoolean(R.bool.has_users_recmmend)) {
            List<ShopModel> selecteds = new ArrayList<>();
            if (getParentFragment() instanceof RecommendGoodsContainerFragmentV2) {
                selecteds.addAll(((RecommendGoodsContainerFragmentV2) getParentFragment()).getSelected());
            }
            for (ShopModel shopModel : resultList) {
                if (selecteds.contains(shopModel)) {
                    shopModel.isSelect = true;
                } else {
                    shopModel.isSelect = false;
                }
            }
        }
        return resultList;
    }

}
