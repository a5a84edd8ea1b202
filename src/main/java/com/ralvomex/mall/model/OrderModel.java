package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

/**
 * A mall order with its goods. The order state decides the state text and the buttons shown:
 * 10 waits for payment (cancel, pay), 20 is paid, 30 is sent (confirm receipt), 40 is done
 * (evaluate), 0 is cancelled (delete).
 */
public class OrderModel extends BaseModel {
    public static final int STATE_CANCELED = 0;
    public static final int STATE_NEW = 10;
    public static final int STATE_PAY = 20;
    public static final int STATE_SEND = 30;
    public static final int STATE_SUCCESS = 40;

    public long orderId;
    public String orderSn;
    public int orderState;
    public String orderAmount;
    public String companyName;
    public String shippingCode;
    public String orderDescription;
    /** the time left to pay, as the server words it */
    public String surplusTime;
    public List<ShopModel> goods;
    public OrderExtraModel common;

    public String getOrderAmount() {
        return orderAmount == null ? null : "￥" + orderAmount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public OrderExtraModel getCommon() {
        return common;
    }

    /** The first goods item, which the order screens show. */
    public ShopModel getSingleShop() {
        return goods == null || goods.isEmpty() ? null : goods.get(0);
    }

    public String getOrderStateTxt() {
        switch (orderState) {
            case STATE_CANCELED:
                return "已取消";
            case STATE_NEW:
                return "待付款";
            case STATE_PAY:
                return "待发货";
            case STATE_SEND:
                return "待收货";
            case STATE_SUCCESS:
                return "已完成";
            default:
                return "";
        }
    }

    public String getLeftBtn() {
        switch (orderState) {
            case STATE_NEW:
                return "取消订单";
            case STATE_SEND:
                return "查看物流";
            default:
                return "";
        }
    }

    public boolean getLeftBtnVisible() {
        return orderState == STATE_NEW || orderState == STATE_SEND;
    }

    public String getRightBtn() {
        switch (orderState) {
            case STATE_CANCELED:
                return "删除订单";
            case STATE_NEW:
                return "去付款";
            case STATE_SEND:
                return "确认收货";
            case STATE_SUCCESS:
                return "评价";
            default:
                return "再次购买";
        }
    }

    /** Whether the order has gone out, so its delivery is shown. */
    public boolean needExp() {
        return orderState >= STATE_SEND;
    }
}
