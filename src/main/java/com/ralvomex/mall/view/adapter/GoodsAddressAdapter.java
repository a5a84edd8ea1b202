/*
 * RecyclerView adapter for delivery-address rows bound through data binding. After layout, each
 * row measures its address text and switches to a two-line address layout when the single line
 * would reach past the screen width less 100 pixels. Incoming lists pass through an optional
 * IDataLoaded hook before they are added. Rows are held by ItemRemoveViewHolder.
 */
package com.ralvomex.mall.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralvomex.mall.databinding.MallItemGoodsAddressBinding;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;

import java.util.List;

public class GoodsAddressAdapter extends BaseModelAdapter<GoodsAddressModel, MallItemGoodsAddressBinding> {
    /**
     * The limit and the measured right edge are adapter-wide fields, shared by all rows and
     * rewritten on each bind; the layout callback reads them when it fires.
     */
    int defaultLeft = 0;
    int addressRight = 0;
    private IDataLoaded dataLoaded;

    public GoodsAddressAdapter(Context context, IDataLoaded dataLoaded) {
        super(context);
        this.dataLoaded = dataLoaded;
    }

    @Override
    public MallItemGoodsAddressBinding createBindView(LayoutInflater inflater, ViewGroup parent,
                                                      int viewType) {
        return MallItemGoodsAddressBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindView(final MallItemGoodsAddressBinding model, int position, GoodsAddressModel item) {
        // isChoosed defaults to false so the bound layout never sees a null selection flag.
        if (item.isChoosed.get() == null)
            item.isChoosed.set(false);
        model.setBean(item);
        model.executePendingBindings();
        defaultLeft = ViewUtil.getScreenWidth(mContext) - 100;
        addressRight = 0;
        final View addressView = model.goodsAddressAddress;

        // Switch to the two-line address layout when the single line runs past the screen edge
        addressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(11)
            public void onGlobalLayout() {

                // The listener unregisters itself on its first call, so the check runs once per
                // bind rather than on every later layout.
                addressView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Right edge of the address view within its parent. For example, x 200 plus width
                // 900 gives 1100, which exceeds 980 on a 1080-pixel-wide screen and selects the
                // two-line views.
                addressRight = (int) (addressView.getX() + addressView.getWidth());

                if (defaultLeft < addressRight) {
                    model.goodsAddressAddress1.setVisibility(View.VISIBLE);
                    model.goodsAddressAddress2.setVisibility(View.VISIBLE);
                    model.goodsAddressAddress.setVisibility(View.GONE);
                } else {
                    model.goodsAddressAddress1.setVisibility(View.GONE);
                    model.goodsAddressAddress2.setVisibility(View.GONE);
                    model.goodsAddressAddress.setVisibility(View.VISIBLE);
                }
            }
        });


        // The divider is hidden on the last row, which also covers a one-row list.
        if (getItemCount() == 1 || position == getItemCount() - 1) {
            model.divider.setVisibility(View.GONE);
        } else {
            model.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addItems(List<GoodsAddressModel> datas) {
        // When a hook is set, the list it returns is what gets added in place of the incoming one.
        if (dataLoaded != null)
            datas = dataLoaded.dataLoad(datas);
        super.addItems(datas);
    }

    /**
     * Callback that receives each incoming list and returns the list that is actually added.
     */
    public interface IDataLoaded {
        List<GoodsAddressModel> dataLoad(List<GoodsAddressModel> datas);
    }
    @Override
    public BaseHolder<MallItemGoodsAddressBinding> onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        MallItemGoodsAddressBinding binding = createBindView(LayoutInflater.from(mContext), parent, viewType);

        // Each row's holder is an ItemRemoveViewHolder that wraps the inflated root and carries
        // the binding used by bindView.
        return new ItemRemoveViewHolder<MallItemGoodsAddressBinding>(binding.getRoot()).setViewDataBinding(binding);

    }
}
