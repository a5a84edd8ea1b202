/*
 * One service item inside a signed package, with total and remaining use counts, an appointment
 * flag and a finish flag, turned by the give methods into display strings, a progress ratio and
 * one order state code.
 */
package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;

public class ServiceItemsVo extends BaseVo {
    public final String ORDER = "1";
    public final String UNORDER = "0";
    public final String NOTNUMBER = "2";
    public final String OUTDATE = "3";
    private final int FINISH = 1;
    /**
     * 当前次数剩余
     */
    public int remainTimes;
    //	                    是否在预约时间范围 配置= 1 是可以预约  0 是不可以预约 后台给定
    public String appointmentFlag;

    public String serviceDesc;//	服务项目内容（前端传值格式）
    public String helpDoc;//	帮助文档（编辑器）
    public String tel;//showTip
    public String serviceName;//服务项目名称
    public String signServiceId;//签约服务项目/强化干预/便民服务id
    public String spServiceId;//服务 包下面的 id
    public int times;
    public int finishFlag;//完成标示状态 1 为完成 其余不完成


    /**
     * 获取当前状态 0 未预约 1 已预约
     */
    public boolean isAppointmentFlag() {
        if ("1".equals(appointmentFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Later checks override earlier ones, so finished beats used up, which beats the appointment
     * flag. Example: appointmentFlag "1", remainTimes 0, finishFlag 0 gives "2"; with finishFlag 1
     * it gives "3". The codes match ORDER, UNORDER, NOTNUMBER and OUTDATE.
     */
    public String giveOrderState() {
        String orderState = isAppointmentFlag() ? "1" : "0";
        if (isRemainTimes()) {
            orderState = "2";
        }
        if (isFinishFlag()) {
            orderState = "3";
        }
        return orderState;
    }

    public boolean isFinishFlag() {
        if (FINISH == finishFlag) {
            return true;
        }
        return false;
    }

    public boolean isRemainTimes() {
        return remainTimes <= 0;
    }

    public String giveRemainTimes() {
        if (remainTimes <= 0) {
            return String.valueOf(0);
        }
        return String.valueOf(remainTimes);
    }

    public String giveTimes() {
        if (times <= 0) {
            return String.valueOf(0);
        }
        return String.valueOf(times);
    }

    /**
     * Used count is times minus remainTimes, floored at 0; times 5 with 2 remaining gives "3".
     */
    public String giveDownNum() {
        int result = times - remainTimes;
        if (result <= 0) {
            return String.valueOf(0);
        }
        return String.valueOf(result);
    }

    /**
     * 获取 进度数据 返回数据为0
     */
    public float giveProgress() {
        // Returns the fraction still remaining, not the fraction done: remainTimes 2 of times 5
        // gives 0.4. Either count at 0 or below gives 0, which also avoids dividing by zero.
        if (0 < remainTimes && 0 < times) {
            return ((float) remainTimes / (float) times);
        }
        return 0;
    }
}
