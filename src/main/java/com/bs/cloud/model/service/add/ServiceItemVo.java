/*
 * Carries one service item inside a signed package, with counts, status flags, ownership IDs and
 * three Long timestamps. The three give methods turn startDate, endDate and createDt into
 * yyyy-MM-dd strings through DateUtil and return an empty string when the field is null.
 */
package com.bs.cloud.model.service.add;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class ServiceItemVo extends BaseVo {
    public String serviceId;//": 1,服务项目ID
    public String serviceName;//": "服务项目名称",
    public String serviceCode;//": "服务编码",
    public String serviceDesc;//": "服务项目描述",
    public String frequencyType;//": "频率类型：times、day、week、month...",
    public String spType;//": "人员类型",
    /**
     * remainTimes and times are the only int fields in this class; price and the IDs are kept as
     * strings.
     */
    public int remainTimes;//": "剩余次数",
    public String status;//": "服务项目状态：0不可用1可用",
    /**
     * status and serviceStatus share the same documented meaning, 0 unavailable and 1 available;
     * nothing in this class reads either one.
     */
    public String serviceStatus;//": "服务项目状态：0不可用1可用",
    public String spId;//人id
    public String spName;//医生服务包机构或个人名称
    public String spPackId;//医生服务包ID
    public String spPackName;//医生服务包名称
    public String createUser;//创建人",
    public String lastModifyUser;//最后修改人",
    public String lastModify;//最后修改时间
    public String signId;//签约id
    public String signPackId;//": "人-服务包表id",
    public String signServiceId;//": "人-服务项目表id",
    public int times;//": "服务项目次数",
    public String price;//": "服务项目价格",
    public String correlation;//": "服务项目关联性：0独立|1联...",
    public String mpiId;//": "people_id",
    public String personName;//": "people_name",
    public String tenantId;//": "tenant_id",
    public String helpDoc;//参考资料
    public String appointmentFlag;//是否预约标志 1是 0 否
    public String finishFlag;//是否完成标志

    public Long startDate;//": "开始日期",
    public Long endDate;//": "结束日期",
    public Long createDt;//": "创建时间",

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

    /**
     * Shows only the day, unlike ServiceRecordVo.giveCreateDate, which also includes hours and
     * minutes.
     */
    public String giveCreateDt() {
        if (createDt == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", createDt);
    }


}
