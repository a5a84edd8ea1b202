/*
 * Shows the recommended goods passed in through the "Key1" extra, lets the user tick valid items,
 * delete them one at a time by swiping, or clear them all, and keeps a running price total.
 * Selection lives on each ShopModel's isSelect2 flag, and only items whose isInvalid is "1" count
 * as selectable. setPrice, setCheckTextColor and setCheckAll all read listShopModel, so they are
 * called again after every selection or list change. When the user presses add, the selected ids
 * are checked with the server, and the chooser screen opens only if none of them has become
 * invalid. Emptying the list or leaving after a deletion sends a broadcast.
 */
package com.ralvomex.mall.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsStatusModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveRecyclerView;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveViewHolder;
import com.ralvomex.xlibs.core.recycler.removeitem.OnItemClickListener;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.TitleBar;
import com.ralvomex.xlibs.widget.XDialog;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerRemoveItemView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Pull-to-refresh is never used, so the list shown is exactly the one passed in the intent.
 */
public class CheckRecommendGoodsAct extends MallBaseRecyclerActivity<ShopModel> implements View.OnClickListener {

    /**
     * Rebuilt on each add press, then trimmed by getGoodsStatus as items turn out to be invalid,
     * before it is handed to the next screen.
     */
    ArrayList<ShopModel> selected = new ArrayList<>();
    /**
     * Header select-all state, toggled by image_all and recomputed by setCheckAll.
     */
    boolean isAllSelected;
    /**
     * The list received from the intent, and the source read by every total and selection check.
     */
    ArrayList<ShopModel> listShopModel;
    TextView tvPrice;
    /**
     * Set only when a single-item delete leaves other items behind, and read on leaving to decide
     * whether to broadcast the shortened list.
     */
    boolean hasDelete = false;

    @Override
    protected void initUI() {
        TitleBar titleBar = addActionBar("商品推荐");
        // Both title buttons go to onClick and are told apart by view id.
        titleBar.getRight("清空").setOnClickListener(this);
        titleBar.getLeft().setOnClickListener(this);
        // An unchecked cast, so the extra must be an ArrayList of ShopModel or this line throws.
        listShopModel = (ArrayList<ShopModel>) getIntent().getSerializableExtra("Key1");
        getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
        getRecyclerView().getRefreshableView().addItemDecoration(new RecyclerDivider().setPadding(ViewUtil.dip2px(mContext, 10), 0));

        $(R.id.tv_add).setOnClickListener(this);
        $(R.id.image_all).setOnClickListener(this);
        tvPrice = $(R.id.tv_sum_price);
        // The header checkbox is then clicked programmatically, which flips isAllSelected from
        // false to true and so selects every valid item on open.
        getAdapter().addItems(listShopModel);
        ((PullToRefreshRecyclerRemoveItemView) findViewById(R.id.recyclerview)).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the adapter's list, so position must index that list.
                final long id = getAdapter().getList().get(position).getGoodsCommonid();
                IntentHelper.openClass(mContext, new MallIntent() {
                    @Override
                    public String createUri(Context mContext) {
                        return mContext.getResources().getString(R.string.action_mall_detail);
                    }

                    @Override
                    public Intent createIntent() {
                        return new Intent().putExtra("Key1", id);
                    }
                });
            }

            @Override
            public void onDeleteClick(final int position) {
                XDialog.showSelectDialog(mContext, "提示", "确定删除该推荐商品？", new XDialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // The row may already be gone by the time the dialog is confirmed, so a
                        // stale position is ignored.
                        if (position >= getAdapter().getList().size()) {
                            return;
                        }
                        ShopModel shopModel = getAdapter().getList().get(position);
                        getAdapter().getList().remove(position);
                        if (getAdapter().getList().size() != 0) {
                            // This matches by goods common id, and the break is required, because
                            // removing from the list while its for-each keeps running would throw
                            // ConcurrentModificationException.
                            for (ShopModel model : listShopModel) {
                                if (shopModel.getGoodsCommonid() == model.getGoodsCommonid()) {
                                    listShopModel.remove(model);
                                    hasDelete = true;
                                    break;
                                }
                            }
                            // An empty argument makes setPrice recompute the total instead of
                            // showing a fixed value.
                            setPrice("");
                            setCheckTextColor();
                            setCheckAll();
                            getAdapter().notifyDataSetChanged();
                        } else {
                            // If the last item is deleted, the screen takes the same path as
                            // "clear all": it shows the tip view, hides the bottom bar and
                            // broadcasts the clear action.
                            getAdapter().getList().clear();
                            getAdapter().notifyDataSetChanged();
                            listShopModel.clear();
                            setPrice("0.00");
                            Intent intent = new Intent();
                            getRecyclerView().getRefreshableView().setVisibility(View.GONE);
                            $(R.id.tv_tip).setVisibility(View.VISIBLE);
                            $(R.id.linear_bottom).setVisibility(View.GONE);
                            intent.setAction("check.recommend.clear");
                            sendBroadcast(intent);
                        }
                        ((ItemRemoveRecyclerView) getRecyclerView().getRefreshableView()).reset();
                    }

                    @Override
                    public void cancel() {
                        ((ItemRemoveRecyclerView) getRecyclerView().getRefreshableView()).reset();
                    }
                });
            }
        });
        ((ImageView) $(R.id.image_all)).performClick();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected BaseAdapter<ShopModel> initAdapter() {
        // Rows are bound straight from ShopModel, and tapping the row checkbox changes the model
        // itself.
        return new BaseAdapter<ShopModel>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.mall_adapter_check_goods_recommed;
            }

            @Override
            public void bindView(View itemView, final int position, final ShopModel bean) {
                NetImageView img = ViewHolder.get(itemView, R.id.mall_item_img);
                img.load(bean.getGoodsImage());
                ViewHolder.<TextView>get(itemView, R.id.tv_name).setText(bean.getGoodsName());
                ViewHolder.<TextView>get(itemView, R.id.tv_price).setText(bean.getGoodsPrice());

                final ImageView imageCheck = ViewHolder.get(itemView, R.id.img_check);
                TextView textView = ViewHolder.get(itemView, R.id.tv_un_invalid);

                // The icon follows the model each time a row is bound, because recycled rows would
                // otherwise keep the previous item's state.
                if (bean.isSelect2) {
                    imageCheck.setBackgroundResource(R.drawable.mall_ic_checkbox_selected);
                } else {
                    imageCheck.setBackgroundResource(R.drawable.mall_ic_checkbox_unselected);
                }
                // For an invalid item ("0"), the checkbox is swapped for the invalid label, so
                // that item cannot be ticked from its row.
                if ("0".equals(bean.isInvalid)) {
                    imageCheck.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    imageCheck.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }
                imageCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped on the bound bean, and the footer is then refreshed
                        // from listShopModel.
                        bean.isSelect2 = !bean.isSelect2;
                        if (bean.isSelect2) {
                            imageCheck.setBackgroundResource(R.drawable.mall_ic_checkbox_selected);
                        } else {
                            imageCheck.setBackgroundResource(R.drawable.mall_ic_checkbox_unselected);
                        }
                        setPrice("");
                        setCheckTextColor();
                        setCheckAll();
                    }
                });
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows use ItemRemoveViewHolder, the holder type from the remove-item recycler
                // package whose view is reset after each delete dialog.
                return new ItemRemoveViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), null));
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_check_goods_recommend;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The branches are independent if statements keyed on the clicked view's id.
        if (vid == R.id.title_bar_right_txt) {
            XDialog.showSelectDialog(mContext, "提示", "确认要清空推荐商品吗？", new XDialog.DialogClickListener() {
                @Override
                public void confirm() {
                    // The adapter list and listShopModel are both cleared and the total is forced
                    // to "0.00". Listeners of the clear action are told by broadcast.
                    getAdapter().getList().clear();
                    getAdapter().notifyDataSetChanged();
                    listShopModel.clear();
                    setPrice("0.00");
                    Intent intent = new Intent();
                    getRecyclerView().getRefreshableView().setVisibility(View.GONE);
                    $(R.id.tv_tip).setVisibility(View.VISIBLE);
                    $(R.id.linear_bottom).setVisibility(View.GONE);
                    intent.setAction("check.recommend.clear");
                    sendBroadcast(intent);
                }

                @Override
                public void cancel() {

                }
            });
        }
        if (vid == R.id.tv_add) {
            // A fresh list is built each time, so a stale selection from an earlier attempt is not
            // reused.
            selected = new ArrayList<>();
            for (ShopModel model : listShopModel) {
                // Only selected items that are still valid are sent for the status check.
                if (model.isSelect2 && "1".equals(model.isInvalid)) {
                    selected.add(model);
                }
            }
            if (selected.size() <= 0) {
                showToast("你还没有选中商品");
                return;
            }
            // This builds a bracketed, comma-separated id list; for ids 101 and 205 it produces
            // "[101,205," and the trailing comma is cut to give "[101,205]".
            String commomids = "[";
            for (ShopModel model : selected) {
                commomids += "" + model.getGoodsCommonid() + ",";
            }
            if (commomids.length() > 1) {
                getGoodsStatus(commomids.substring(0, commomids.length() - 1) + "]");
            } else {
                showToast("你还没有选中商品");
            }
        }
        if (vid == R.id.image_all) {
            // Valid items take the new value, while invalid ones are always cleared.
            isAllSelected = !isAllSelected;
            for (ShopModel model : listShopModel) {
                if ("1".equals(model.isInvalid)) {
                    model.isSelect2 = isAllSelected;
                } else {
                    model.isSelect2 = false;
                }
                // The header icon is set inside the loop, so it changes only when the list has at
                // least one item.
                if (isAllSelected) {
                    ((ImageView) $(R.id.image_all)).setBackgroundResource(R.drawable.mall_ic_checkbox_selected);
                } else {
                    ((ImageView) $(R.id.image_all)).setBackgroundResource(R.drawable.mall_ic_checkbox_unselected);
                }
            }
            getAdapter().notifyDataSetChanged();
            setPrice("");
            setCheckTextColor();
        }
        if (vid == R.id.title_bar_left_txt) {
            // Deletions are reported with the remaining list under "Key4" before the screen
            // closes.
            if (hasDelete) {
                Intent intent = new Intent();
                intent.putExtra("Key4", listShopModel);
                intent.setAction("goods.has.delete");
                sendBroadcast(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title bar's left button. It returns false after finish, so no
        // other handler acts on the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDelete) {
                Intent intent = new Intent();
                intent.putExtra("Key4", listShopModel);
                intent.setAction("goods.has.delete");
                sendBroadcast(intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the bracketed id string together with the session "ID" value, which defaults to "". A
     * failed request does nothing.
     */
    private void getGoodsStatus(String ids) {
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int errcode, int errsubcode, String errmsg, NetResult result) {
                // Becomes true if any returned status marks a goods item invalid.
                boolean isInvalid = false;
                if (result.getResultList() != null) {
                    for (Object item : result.getResultList()) {
                        GoodsStatusModel statusModel = (GoodsStatusModel) item;
                        // Every list entry with a matching common id is updated, and entries with
                        // id 0 are never matched.
                        for (int i = listShopModel.size() - 1; i >= 0; i--) {
                            ShopModel model = listShopModel.get(i);
                            if (model.getGoodsCommonid() != 0 && model.getGoodsCommonid() == statusModel.goodsCommonid) {
                                // The server's validity value replaces the local one, so rows
                                // redraw with the current state.
                                model.isInvalid = statusModel.invalid;
                                //已经失效的需要剔除选中状态
                                if ("0".equals(statusModel.invalid)) {
                                    model.isSelect2 = false;
                                    selected.remove(model);
                                    isInvalid = true;
                                }
                            }
                        }
                    }
                }
                // If anything was invalidated, the footer and rows are refreshed and navigation
                // stops, so the user has to press add again with the reduced selection.
                if (isInvalid) {
                    showToast("部分商品已失效");
                    getAdapter().notifyDataSetChanged();
                    setPrice("");
                    setCheckTextColor();
                    setCheckAll();
                    return;
                }

                IntentHelper.openClass(mContext, new MallIntent() {
                    @Override
                    public String createUri(Context mContext) {
                        return mContext.getResources().getString(R.string.action_choose_resident);
                    }

                    @Override
                    public Intent createIntent() {
                        // The chooser gets only items that are still selected and valid under
                        // "Key4", with "Key5" set to true.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Key4", selected);
                        bundle.putBoolean("Key5", true);
                        return new Intent().putExtras(bundle);
                    }
                });
            }

            @Override
            public void onFailure(Call call, int errcode, String errmsg) {

            }
        }).HttpGetGoodsStatus(ids, (String) SessionData.getObject(mContext, "ID", ""));
    }

    /**
     * A non-empty argument is shown as it is after the ￥ sign. An empty one triggers a fresh sum
     * over the selected valid items, starting from "0.00" when nothing matches.
     */
    private void setPrice(String sumPrice) {
        String totalPrice = "0.00";
        if (!StringUtils.isEmpty(sumPrice)) {
            tvPrice.setText("￥" + sumPrice);
            return;
        }
        double sum = 0;
        for (ShopModel model : listShopModel) {
            // Per-item try/catch: a price that fails to parse, or a null isInvalid, skips only
            // that item, and the total keeps the last formatted sum. For example, selected valid
            // prices "12.5" and "3" sum to 15.5, which is formatted with 2 decimals.
            try {
                if (model.isSelect2 && model.isInvalid.equals("1")) {
                    sum = sum + Double.parseDouble(model.goodsPrice);
                }
                totalPrice = StringUtils.numberFormat(sum, 2, false);
            } catch (Exception e) {
            }
        }
        tvPrice.setText("￥" + totalPrice);
    }

    private void setCheckTextColor() {
        // The add button takes the accent colour as soon as one selected valid item is found, and
        // turns grey otherwise.
        for (ShopModel model : listShopModel) {
            if (model.isSelect2 && "1".equals(model.isInvalid)) {
                $(R.id.tv_add).setBackgroundColor(ContextCompat.getColor(mContext, R.color.mall_color_accent));
                return;
            }
        }
        $(R.id.tv_add).setBackgroundColor(Color.parseColor("#cccccc"));
    }

    private void setCheckAll() {
        // The header shows selected only when every valid item is selected. With no valid items at
        // all, it ends up selected and isAllSelected is true.
        for (ShopModel model : listShopModel) {
            if (!model.isSelect2 && "1".equals(model.isInvalid)) {
                ((ImageView) $(R.id.image_all)).setBackgroundResource(R.drawable.mall_ic_checkbox_unselected);
                isAllSelected = false;
                return;
            }
        }
        ((ImageView) $(R.id.image_all)).setBackgroundResource(R.drawable.mall_ic_checkbox_selected);
        isAllSelected = true;
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void onListItemPartClick(View partView, Object target, int pos) {

    }
}
