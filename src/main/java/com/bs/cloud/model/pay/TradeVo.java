/*
 * Holds a trade number together with its trade info string.
 */
package com.bs.cloud.model.pay;

import com.bs.cloud.model.BaseVo;

public class TradeVo extends BaseVo {
    public String tradeNo;
    public String tradeInfo;
}
