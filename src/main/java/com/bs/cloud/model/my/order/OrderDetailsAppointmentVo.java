/*
 * Holds the appointment section of an order's details and formats its three optional dates. Each
 * give method returns an empty string for a null date and otherwise a yyyy-MM-dd string from
 * DateUtil.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

//预约信息
public class OrderDetailsAppointmentVo extends BaseVo {
    public Long apptDt;//预约时间
    public String apptStatus;//预约状态

    /**
     * Numeric here, while ResidentsOrderRecordVo keeps apptId as a String.
     */
    public int apptId;//申请预约单时返回的预约单id
    public String tenantId;//租户Id，协议包内的服务项目对应的租户
    public String teamId;//家庭医生id
    public String teamName;//家庭医生名称，如果家庭团队为空时，匹配一个当前服务包下的家庭医生（只需1个即可）
    public String remark;//备注
    public Long servceDate;// 选中服务项目的实际执行日期，如果选择时间没有排班，此字段为空
    public String spServiceId;//服务项服务标识
    public Long execPlanDate;//选中服务项目的实际执行日期
    public int execPlanId;//选中服务项目的实际执行计划ID
    public String signServiceId;//签约服务标识
    public String packName;//协议包名称
    public String serviceName;//服务项名称
    public String contact;//联系人电话
    public String personName;//联系人姓名
    public String appointment;//预约码
    public String spPackId;//服务包标识


    public String giveExecPlanDate() {
        if (execPlanDate == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", execPlanDate);
    }
    public String giveApptDt() {
        if (apptDt == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", apptDt);
    }
    /**
     * Turns the unscheduled case, where servceDate is null, into an empty string.
     */
    public String giveServceDate() {
        if (servceDate == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", servceDate);
    }
    /**
     * True only when execPlanId is 0, the int default when no plan id was set; any other id, for
     * example 12, gives false.
     */
    public boolean isExePlanDate(){
        if (execPlanId == 0){
            return true;
        }
        return false;
    }
}
