package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

/**
 * 服务执行情况类
 *
 */
public class ServiceExeVo extends BaseVo {

    public String exeDesc;//服务执行描述
    public String exeAddr;//服务执行地点":
    public String exeWayText;//执行方式":
    public Long exeDt;//执行时间
    public String exeUserId;//执行人id":
    public String exeUserName;//执行人名称
    public String source;//来源":
    public int exeId;//主键Id":
    /**
     * 服务方式  0 点对点服务 1 网格化服务
     */
    public String serviceRecordType;
    public String planfalg;//是否计划内标志0预约 1计划内
    public int apptId;//预约ID
    public int serviceId;//服务项目ID
    public int execPlanId;//计划服务ID
    public String execFlag;
    public Long execPlanDate;//计划内服务执行计划时间

    /**
     * A String here, while ServiceRecordVo keeps its evaluation flag as an int.
     */
    public String evaluationFlag;//评价标志

    /**
     * 计划内 执行时间给 执行信息
     */
    public String giveExeDt() {
        // Returns "" when exeDt is unset; only the date part is shown, in yyyy-MM-dd form.
        if (exeDt == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", exeDt);
    }

}
