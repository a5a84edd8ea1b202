/*
 * Wraps a workload report: one SignNumVo with signing totals and a list of per-service counts,
 * each entry in the sample a name with a number.
 */
package com.bs.cloud.model.my.workload;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * code : 200
 * signNum : {"signCount":0,"terminateSignCount":0,"servicedCount":0}
 * serviceCount : [{"name":"药物使用推广服务人数","number":0},{"name":"科学营养宣传服务人数","number":0},{"name":"系统用药咨询服务人数","number":0},{"name":"健康生活指导服务人数","number":0},{"name":"个性化需求响应","number":0}]
 */

public class WorkloadVo extends BaseVo {
    /**
     * Stays null until set, and getSignNum returns it unchanged.
     */
    private SignNumVo signNum;
    private List<ServiceCountVo> serviceCount;

    public SignNumVo getSignNum() {
        return signNum;
    }

    public void setSignNum(SignNumVo signNum) {
        this.signNum = signNum;
    }

    public List<ServiceCountVo> getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(List<ServiceCountVo> serviceCount) {
        this.serviceCount = serviceCount;
    }
}
