package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * One specification (size, package...) of a goods item, with its own price and storage.
 */
public class ShopSpecificationModel extends BaseModel {
    public long goodsId;
    public String goodsSpecName;
    public String goodsPrice;
    public String goodsMarketprice;
    public long goodsStorage;

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public long getGoodsStorage() {
        return goodsStorage;
    }
}
