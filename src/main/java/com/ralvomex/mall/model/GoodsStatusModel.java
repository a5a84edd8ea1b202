package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * Whether a recommended goods item is still on sale.
 */
public class GoodsStatusModel extends BaseModel {
    public long goodsCommonid;
    public String invalid;
}
