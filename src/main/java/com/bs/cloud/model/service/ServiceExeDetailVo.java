package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 服务执行情况类
 *
 */
public class ServiceExeDetailVo extends BaseVo {

    public String mpiId;//mpiId":
    public String personName;//服务人姓名":
    public String tenantId;//tenantId":"租户编码",
    public String spId;//服务商id":
    public String spName;//服务商名称":
    public String spType;//服务商类型":
    public int signId;//人-签约表id":
    public int signPackId;//人-服务包表id":
    public int signServiceId;//人-服务项目表id":
    public int frequency;//服务频次数目":
    public String frequencyType;//服务频次类型":
    public String serviceName;//服务名称":
    public String serviceCode;//服务编码":
    public String serviceDesc;//服务描述":
    public String serviceStatus;//服务包状态":
    public int times;//服务项目次数":
    public int remainTimes;//服务项目剩余次数":
    public int price;//服务项目价格":
    public int duration;//"服务时长":
    public int evaluationTplId;//服务评价模板ID":
    public String appointmentFlag;//是否预约标志 1是 0 否
    public int spPackId;//服务商包id
    public String spPackName;//服务商包名称
    /**
     * Held as a String here, unlike the int flag of the same name in ServiceEvalutionVo.
     */
    public String addEvaluationFlag;//可以追加评价标志是否关闭 1 关闭, 0 未关闭不能追加评价显示置灰


    /**
     * 该服务 是否完成 0未完成 1 完成
     */
    public String finishFlag;

    public List<ServiceExeVo> serviceExecPlBeanList;

    /**
     * 次数
     */
    public String giveNumber() {
        // For example, times 5 and remainTimes 2 give "共5次，剩余2次"; times is shown as received.
        StringBuilder builder = new StringBuilder();
        builder.append("共").append(times).append("次，");
        // A zero or negative remainder is shown as 0, so -1 gives "剩余0次".
        builder.append("剩余").append(remainTimes <= 0 ? 0 : remainTimes).append("次");
        return builder.toString();
    }


}
