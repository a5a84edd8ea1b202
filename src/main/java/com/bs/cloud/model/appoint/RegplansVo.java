/*
 * One schedule slot with a day, a shift code and booking counts. Its helpers render the button
 * text, shift name, date line and fee. The shift codes are the string constants declared here,
 * compared by value against planTime.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.NumUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 排班
 */
public class RegplansVo extends BaseVo {
    public static final String PLAN_TIME_AM = "1";
    public static final String PLAN_TIME_PM = "2";
    public static final String PLAN_TIME_NT = "3";
    /**
     * SOURCE retention means the annotation is dropped at compile time and does not check planTime
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanTimeType {
    }

    /**
     * orgId : 2001
     * charge : 8.0
     * seqId : 2764095
     * planType : 1
     * workDate : 1472400000000
     * planTime : 1
     */
    public String orgId;
    public double charge;
    public String seqId;
    @PlanTimeType
    public String planTime;//排什么班上午1，下午2，晚上3',
    @Deprecated
    public String planType;
    /**
     * Read together with totalCount by getText to tell an open slot from a full one.
     */
    public int availableCount;//剩余可挂号数
    public int totalCount;//总可以挂号数
    public Long workDate;
    public String address;

    public boolean hasNum() {
        return availableCount > 0;
    }

    /**
     * Any free place gives the booking label, and zero free with a positive total gives the full
     * label. Anything else gives "", e.g. the all-zero placeholder from AppointDocMainVo.getPlan.
     */
    public String getText() {
        if (availableCount > 0) {
            return "预约";
        } else if (totalCount > 0 && availableCount == 0) {
            return "约满";
        }
        return "";
    }

    /**
     * Unknown or null codes give an empty string.
     */
    public String getAmPm() {
        if (planTime == null) {
            return "";
        }

        switch (planTime) {
            case PLAN_TIME_AM:
                return "上午";
            case PLAN_TIME_PM:
                return "下午";
            case PLAN_TIME_NT:
                return "晚上";
        }
        return "";
    }

    /**
     * Joins date, weekday and shift name with no separator; a null workDate gives "".
     */
    public String getWorkDateStr() {
        if (workDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", workDate) + DateUtil.getWeek(workDate) + getAmPm();
    }

    public String getFeeStr() {
        return "￥" + NumUtil.numberFormat(charge);
    }

    @Override
    public String toString() {
        return "RegplansVo{" +
                "orgId='" + orgId + '\'' +
                ", workDate=" + workDate +
                ", seqId='" + seqId + '\'' +
                ", planTime='" + planTime + '\'' +
                ", planType='" + planType + '\'' +
                ", availableCount=" + availableCount +
                ", totalCount=" + totalCount +
                ", charge=" + charge +
                ", address='" + address + '\'' +
                '}';
    }
}
