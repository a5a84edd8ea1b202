/*
 * Holds one scheduled service plan record with its person, team, package and address data, and
 * turns raw codes into display text and yes-or-no checks. giveTime builds on giveDate, which
 * formats execPlanDate. getAddress joins the region text fields with the street address. The
 * checks compare flags and codes against fixed values, including the two string constants at the
 * end of the class.
 */
package com.bs.cloud.model.todo.serviceplan;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 服务计划
 */

public class ServicePlanRecordVo extends BaseVo {


    public String mpiId; // 建档ID
    public String teamId; // 团队ID
    public String spPackName; // 签约服务计划包名称：通知项
    public String spType; // 服务团队类型
    public String spTypeText;
    public String spName; // 服务团队名称
    public String spId; // 服务团队ID
    public String signId; // 签约信息ID
    public int signServiceId; // 签约服务ID
    public String correlation; // 关联名称：区分咨询/预约/服务
    public int mpiSendFlag; // 推送标记：0-未推送MPI；1-已推送MPI
    public int spPackId; // 签约服务计划包ID
    public int spServiceId;
    public int serviceId; // 团队服务ID
    public String serviceName;// 签约服务计划项名称（团队服务名称）：用于展示团队服务；也是搜索关键字
    public Long execPlanDate; // 服务计划-执行日期
    public int execPlanId;
    public int weekDay;
    public int flag; // 活动处理进度
    public int apptId; // 预约ID
    public String tenantId; // 租户Id
    public String mpiMessage; // 查询参数

    public String personName; // 人名
    public String avatar; // 头像
    public String sex;
    public String sexText;
    public String dob;
    public String age;
    public String ageStr;
    public String doctorMessage; // 查询参数
    public String doctorSendFlag;
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String address;

    public String provinceText = "";
    public String cityText = "";
    public String districtText = "";
    public String streetText = "";

    public int sendFlag;//推送标记：0-未推送MPI；1-已推送MPI

    public String execFlag;//执行详情计划项ID

    public String planSource;//来源（计划项ID）

    /**
     * Only a sendFlag of 1 counts as pushed.
     */
    public boolean isPush() {
        return sendFlag == 1;
    }

    /**
     * A flag of 1 reads as executed, 2 as past due and 0 as failed, so any other value matches
     * none of the three checks.
     */
    public boolean isExecution() {
        return flag == 1;
    }

    public boolean isPastDue() {
        return flag == 2;
    }

    public boolean isFailed() {
        return flag == 0;
    }

    /**
     * Returns true only when sex is exactly "1"; null, empty or any other code gives false.
     */
    public boolean isMan() {
        if (StringUtil.isEmpty(sex)) {
            return false;
        } else if (sex.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the preformatted ageStr, so "30" in age gives "30岁" only when ageStr is empty, and
     * null comes back when both are empty.
     */
    public String giveAge() {
        if (!StringUtil.isEmpty(ageStr)) {
            return ageStr;
        }
        if (StringUtil.isEmpty(age)) {
            return null;
        }
        return age + "岁";
    }

    /**
     * For weekDay 1 to 7 the label follows two spaces, with 1 as Monday and 7 as Sunday. Any other
     * value returns the date alone, and a null date leaves just the spaces and label.
     */
    public String giveTime() {
        switch (weekDay) {
            case 1:
                return giveDate() + "  周一";
            case 2:
                return giveDate() + "  周二";
            case 3:
                return giveDate() + "  周三";
            case 4:
                return giveDate() + "  周四";
            case 5:
                return giveDate() + "  周五";
            case 6:
                return giveDate() + "  周六";
            case 7:
                return giveDate() + "  周日";
            default:
                return "" + giveDate();
        }
    }

    /**
     * A null timestamp yields empty text instead of reaching DateUtil.
     */
    public String giveDate() {
        if (execPlanDate == null) {
            return "";
        }

        return DateUtil.getDateTime("yyyy-MM-dd", execPlanDate);
    }

    /**
     * 是否是预约
     */
    public boolean isOrder() {
        // 预约ID
        return apptId != 0;
    }

    /**
     * Any nonzero value counts as sent, unlike isPush, which accepts only 1.
     */
    public boolean isMpiSendFlag() {
        return mpiSendFlag != 0;
    }

    /**
     * 是否是团队签约
     */
    public boolean isTeamId() { // spType
        // Putting the constant first lets a null spType return false instead of throwing.
        if (TEAM_TYPE.equals(spType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null or empty becomes empty text so the result can be shown directly; giveSpPackName follows
     * the same rule.
     */
    public String giveServiceName() {
        if (StringUtil.isEmpty(serviceName)) {
            return "";
        } else {
            return serviceName;
        }
    }

    public String giveSpPackName() {
        if (StringUtil.isEmpty(spPackName)) {
            return "";
        } else {
            return spPackName;
        }
    }

    /**
     * 是否是互动医生
     */
    public boolean isConsult() {
        if (CONSULT.equals(correlation)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the parts with no separators. The region fields start empty and a null address becomes
     * empty text, so "null" appears only if a region field is set to null.
     */
    public String getAddress() {
        return new StringBuffer().append(provinceText)
                .append(cityText)
                .append(districtText)
                .append(streetText)
                .append(address == null ? "" : address)
                .toString();
    }

    public final String CONSULT = "consultInteraction";
    public final String TEAM_TYPE = "2";
}
