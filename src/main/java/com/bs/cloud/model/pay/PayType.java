/*
 * One payment option: its code, display text, account and organization id.
 */
package com.bs.cloud.model.pay;

import com.bs.cloud.model.BaseVo;

public class PayType extends BaseVo {
    public String payType;
    public String payTypeText;

    public String account;
    public String orgId;
}
