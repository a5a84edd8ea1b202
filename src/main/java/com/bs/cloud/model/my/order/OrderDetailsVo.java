/*
 * Groups an order's four detail sections: appointment, confirmation, cancellation and service
 * execution, each held in its own model.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;

public class OrderDetailsVo extends BaseVo {
    public OrderDetailsAppointmentVo appointment;  //预约信息
    public OrderDetailsConfirmVo sureappoints; //确定预约信息
    public OrderDetailsCancelVo cancelappoints;  //取消预约信息
    public OrderDetailsServiceVo excuteeappoints; //服务详情信息

}
