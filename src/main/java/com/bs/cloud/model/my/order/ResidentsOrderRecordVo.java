/*
 * Describes one resident's appointment record and turns its raw fields into display values. The
 * status helpers compare apptStatus with the five code constants, and giveState runs through them
 * in order to pick a colour resource and label. giveAge prefers a ready-made ageStr and otherwise
 * builds one from age; the date helpers format nullable timestamps.
 */
package com.bs.cloud.model.my.order;

import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

public class ResidentsOrderRecordVo extends BaseVo {

    /**
     * Status codes compared against apptStatus; each one maps to exactly one branch of giveState.
     */
    public static final String WAIT_CONFIRM = "01"; //待确认
    public static final String ALREADY_CANCEL = "02"; //已取消
    public static final String ALREADY_CONFIRM = "03"; //待服务
    public static final String NOT_THROUGH = "04"; //未通过
    public static final String ALREADY_EXECUTE = "05"; //已服务

    public Long apptDt;//预约时间
    public String apptStatus;//预约状态
    public String apptStatusText;

    public String apptId;//申请预约单时返回的预约单id
    public String mpiId;//个人标识
    public String tenantId;//租户Id，协议包内的服务项目对应的租户
    public String teamId;//家庭医生id
    public String teamName;//家庭医生名称，如果家庭团队为空时，匹配一个当前服务包下的家庭医生（只需1个即可）
    public String remark;//备注
    public Long servceDate;// 选中服务项目的实际执行日期，如果选择时间没有排班，此字段为空
    public String spServiceId;//服务项服务标识
    public String signServiceId;//签约服务标识
    public String serviceName;//服务项名称
    public String personName;//联系人姓名
    public String packName;//协议包名称
    public String age;//年龄
    public String ageStr;
    public String sex;
    public String sexText;
    public String avatar;//头像

    /**
     * Example: with ageStr empty and age "35" it returns 35岁; with both empty it returns null, not
     * an empty string as the date helpers do.
     */
    public String giveAge() {
        if (!StringUtil.isEmpty(ageStr)) return ageStr;
        if (StringUtil.isEmpty(age)) return null;
        return age + "岁";
    }

    /**
     * Empty string for a null apptDt, otherwise yyyy-MM-dd.
     */
    public String giveApptDt() {
        if (apptDt == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", apptDt);
    }

    public String giveServceDate() {
        if (servceDate == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", servceDate);
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isMan() {
        if ("1".equals(sex)) {
            return true;
        }
        return false;
    }

    /**
     * Calling equals on the constant keeps a null apptStatus from throwing; it simply returns
     * false.
     */
    public boolean isWaitConfirm() {
        if (WAIT_CONFIRM.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyConfirm() {
        if (ALREADY_CONFIRM.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyCancel() {
        if (ALREADY_CANCEL.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isNotThrough() {
        if (NOT_THROUGH.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyExecute() {
        if (ALREADY_EXECUTE.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the statuses in fixed order and returns the colour resource id with its label, for
     * example "03" gives green with 待服务. A null or unknown status returns null, so callers must
     * check the result before use.
     */
    public Pair<Integer, String> giveState() {
        if (isWaitConfirm()) {
            return new Pair<>(R.color.orange, "待确认");
        } else if (isAlreadyConfirm()) {
            return new Pair<>(R.color.green, "待服务");
        } else if (isAlreadyCancel()) {
            return new Pair<>(R.color.gray_text, "已取消");
        } else if (isNotThrough()) {
            return new Pair<>(R.color.red, "未通过");
        } else if (isAlreadyExecute()) {
            return new Pair<>(R.color.black_text, "已服务");
        }
        return null;
    }

}
