/*
 * Holds the execution record of an order: actual service date, person, method, address and
 * description.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class OrderDetailsServiceVo extends BaseVo {
    public Long servceActDate;//服务时间
    public String servicePersonId;//服务人员id
    public String servicePersonName;//服务人员名称
    public String exeWay;//服务方式
    public String exeWayText;
    public String exeAddr;//服务地址
    public String exeDesc;//服务描述
    public String exeId;

    /**
     * Returns an empty string if servceActDate is null, otherwise the date formatted as
     * yyyy-MM-dd.
     */
    public String giveServceActDate() {
        if (servceActDate == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", servceActDate);
    }

}
