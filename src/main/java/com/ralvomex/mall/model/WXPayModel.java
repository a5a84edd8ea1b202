package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The arguments of a WeChat payment, as the mall server gives them.
 */
public class WXPayModel extends BaseModel {
    public String appId;
    public String partnerId;
    public String packageValue;
    public String timeStamp;
    public String sign;
    public String nonceStr;
    public String prepayId;
}
