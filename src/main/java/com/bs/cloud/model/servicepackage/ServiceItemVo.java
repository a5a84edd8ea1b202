package com.bs.cloud.model.servicepackage;

import com.bs.cloud.model.BaseVo;

/**
 * 服务包内的服务Vo
 *
 */
public class ServiceItemVo extends BaseVo {
    public String generatePlanFlag;//是否生成计划内标志
    public int generatePlanTime;//服务时长

    public int evaluationTplId;//评价模板id

    /**
     * 0 卫生室  1 医院/门诊
     */
    public String actOrgType;
    public String actOrgTypeText;
    public int price;//价格
    public String status;//0不可用 1 可用
    public String tenantId;
    public String serviceName;//服务名字
    public String spName;//服务方名称
    public String spType;//服务方类型
    public String spTypeText;//服务方类型Text
    public String serviceCode;//服务编码
    public String serviceDesc;//服务描述
    public String helpDoc;//帮助文档
    public int serviceId;
    public int spServiceId;//服务方服务id
    public int validPeriod;//有效期
    public int times;//服务次数

    /**
     * 是否是直接服务 标志 0代表否 1代表是
     */
    public String isDirectService;
    public int relateFormId;//关联表单
    public int allowanceRatio;//提成比例
}
