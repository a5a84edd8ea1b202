package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The reply to a new order: its numbers, goods names and the sum to pay.
 */
public class OrderCreateModel extends BaseModel {
    public String orderSns;
    public String goodsNames;
    public String totalFees;
}
