package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

/**
 * Flags such as execFlag and spType are Strings, so compare them with "1" and "0", not ints.
 */
public class ServicePlanInfoVo extends BaseVo {
    public int execPlanId;//计划ID
    public String mpiId;//people_id
    public String personName;//people_name
    /**
     * 1 计划内 0 非计划内
     */
    public String execFlag;
    public int signId;//签约service_id
    public String spId;//服务方id
    public String spName;//服务方名称
    public String spType;//服务方类型  0个人1机构
    public int spPackId;//服务包id
    public String spPackName;//服务包名称
    public int signServiceId;//签约服务项目ID
    public int spServiceId;//服务id
    public int serviceId;//服务项目ID
    public String serviceName;// 服务项目名称
    public Long execPlanDate;//执行时间
    public String remindDate;//提醒时间
    public String teamId;//团队
    public String relateFormId;//关联表单
    public String tenantId;

    /**
     * An int, so it defaults to 0 when never assigned, and 0 cannot be told from an absent value.
     */
    public int apptId;//预约id
}
