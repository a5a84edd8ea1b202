/*
 * Adapter for mall product cards. Each bound row gets a square product image half the screen width
 * wide, with the shop model and image URL set on the binding and the root view wired to the base
 * adapter's click handling.
 */
package com.ralvomex.mall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallFragmentShopItemsBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;

public class MallAdapter extends BaseModelAdapter<ShopModel, MallFragmentShopItemsBinding> {
    private int imgWidth;

    public MallAdapter(Context context) {
        super(context);
        // Half the screen width, computed once in the constructor; a 1080-pixel screen gives
        // 540-pixel square images.
        imgWidth = ViewUtil.getScreenWidth(context) / 2;
    }

    @Override
    public MallFragmentShopItemsBinding createBindView(LayoutInflater inflater, ViewGroup parent,
                                                       int viewType) {
        return MallFragmentShopItemsBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindView(MallFragmentShopItemsBinding model, int position, ShopModel item) {

        NetImageView img = (NetImageView) ViewHolder.get(model.getRoot(), R.id.mall_item_img);
        img.getLayoutParams().width = imgWidth;
        img.getLayoutParams().height = imgWidth;
        // The image is resized to the same square size as its layout params before the URL is
        // bound.
        img.resize(imgWidth, imgWidth);
        model.setShop(item);
        model.setUrl(item.getGoodsImage());
        model.executePendingBindings();
        // The root click is registered with the item and its position through the base adapter's
        // setOnClick.
        setOnClick(model.getRoot(), item, position);


    }


}
