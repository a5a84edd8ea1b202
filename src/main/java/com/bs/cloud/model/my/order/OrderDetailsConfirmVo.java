/*
 * Holds the confirmation step of an order: reviewer, assigned service person and service method,
 * with helpers that format the review date and map the method code to a Chinese label.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class OrderDetailsConfirmVo extends BaseVo {
    public Long chkDt;
    public String chkInfo;
    public String chkUserId;
    public String chkUserName;
    public String servicePersonId;//服务人员id
    public String servicePersonName;//服务人员姓名
    public String exeWay;//服务方式 1门诊、2家庭、3电话、4短信、5网络、9其他
    public String exeWayText;//服务方式文字

    /**
     * Empty string when chkDt is null, otherwise formatted as yyyy-MM-dd.
     */
    public String giveChkDt() {
        if (chkDt == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", chkDt);
    }
    /**
     * Maps exeWay codes to labels, for example "3" gives 电话; unknown codes give an empty string.
     * exeWay must not be null, since a switch on a null String throws NullPointerException.
     */
    public String wayService() {
        switch (exeWay) {
            case "1":
                return "门诊";
            case "2":
                return "家庭";
            case "3":
                return "电话";
            case "4":
                return "短信";
            case "5":
                return "网络";
            case "9":
                return "其他";
            default:
                return "";
        }
    }
}
