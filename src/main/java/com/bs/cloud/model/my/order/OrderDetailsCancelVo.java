/*
 * Holds who cancelled an order, why and when.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

//取消服务信息
public class OrderDetailsCancelVo extends BaseVo {
    public Long cancelDt;//取消时间
    public String cancelInfo;//取消原因
    public String cancelUserName;//取消人

    /**
     * Gives an empty string for a null cancelDt, otherwise the date as yyyy-MM-dd.
     */
    public String giveCancelDt() {
        if (cancelDt == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", cancelDt);
    }
}
