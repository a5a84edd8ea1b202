/*
 * Describes one signed service package together with the service items it contains. Dates are
 * formatted to yyyy-MM-dd through DateUtil, with an empty string for a null timestamp.
 */
package com.bs.cloud.model.service.add;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.List;

public class ServicePackageVo extends BaseVo {
    /**
     * Starts as true for every new instance.
     */
    public boolean isShowItem = true;//服务包内项目是否折叠显示

    public String mpiId;//people_id
    public String personName;//people_name
    public String signId;//签约service_id
    public String spId;//服务方id
    public String spName;//服务方名称
    public String spType;//服务方类型 0个人1机构
    public String spTypeText;//服务方类型
    public String serviceDesc;//": "服务项目描述",
    public String packCode;//": "服务包编码",
    public String pay;//": "是否扣费",
    public String payway;//": "扣费标准",
    public String price;//": "服务包价格",
    public String finishFlag;//": "服务包完成标志",
    public String suitableObject;//": "适用对象",
    public String isDirectService;//": "是否直接服务",
    public String spPackId;//医生代签包id
    public String spPackName;//医生代签服务包名称
    public String signPackId;//签约包id
    public String tenantId;//租户
    public Long startDate;//": "开始日期",
    public Long endDate;//": "结束日期",

    /**
     * Elements are the ServiceItemVo from this same package, com.bs.cloud.model.service.add, not
     * the servicepackage class of the same name.
     */
    public List<ServiceItemVo> signServiceslist;//服务包内详情

    public String giveStartDate() {
        if (startDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", startDate);
    }

    public String giveEndDatet() {
        if (endDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", endDate);
    }

    public ServiceItemVo giveServiceItemsVo(int result) {
        // result is used directly as a list index, so it must lie between 0 and the list size
        // minus 1.
        return signServiceslist.get(result);
    }


}
