package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The delivery, invoice and message part of an order.
 */
public class OrderExtraModel extends BaseModel {
    public String reciverName;
    public String reciverPhone;
    public String address;
    public String shippingExpressName;
    /** 1 when an invoice was asked for */
    public int goodsVat;
    public String invoiceInfo;
    public String orderMessage;

    public String getAddress() {
        return address;
    }

    public boolean getGoodsVat() {
        return goodsVat == 1;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    /** The receiver's name and phone on one line. */
    public String getReciverTitle() {
        return (reciverName == null ? "" : reciverName) + "  " + (reciverPhone == null ? "" : reciverPhone);
    }

    public String getShippingExpressName() {
        return shippingExpressName;
    }
}
