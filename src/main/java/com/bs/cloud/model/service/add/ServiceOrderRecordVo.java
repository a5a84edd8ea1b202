package com.bs.cloud.model.service.add;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class ServiceOrderRecordVo extends BaseVo {
    public int apptId;//预约id
    public String spServiceId;//服务方服务id
    public int execPlanId;//计划id
    public String tenantId;//租户标识
    public Long servceDate;//服务时间
    public Long execPlanDate;//生成日期
    public String mpiId;//服务者id
    public String contact;//联系人
    public String exeWay;//执行方式：0:机构、1:个人

    /**
     * Codes are Strings "0" to "3", not ints; apptStatusText carries the text to display.
     */
    public String apptStatus;//0:待确认 1:已确定 2:已受理 3:已反馈
    public String apptStatusText;//预约状态
    public String packName;//服务项目包名字
    public String cancelUserName;
    public String spPackId;//服务商包表id
    public String spPackName;//服务商包表名字
    public String signPackId;//人服务包表id



    /**
     * Only execPlanDate has a formatter; servceDate stays a raw timestamp.
     */
    public String giveExecPlanDate(){
        if(execPlanDate==null){
            return "";
        }else{
            return DateUtil.getDateTime("yyyy-MM-dd",execPlanDate);
        }
    }



    public String signServiceId;//人服务项目表id
    public String personName;//people_name
    public String serviceName;//服务项目名称
    public String sendFlag;//发送短信标志：是|否0:否1:是
    public String teamId;//团队
    public String teamName;//团队名称
    public String remark;//备注

}
