/*
 * Holds three integer signing totals, used as WorkloadVo's signNum, with plain getters and
 * setters.
 */
package com.bs.cloud.model.my.workload;

import com.bs.cloud.model.BaseVo;

/**
 * signCount : 0.0 签约总人数（签约和续约成功几次累加）
 * terminateSignCount : 0.0  解约总人数
 * servicedCount : 0.0  签约服务总人数
 */

public class SignNumVo extends BaseVo{
    /**
     * Declared int although the sample writes the values as 0.0; each field stays 0 until set.
     */
    private int signCount;
    private int terminateSignCount;
    private int servicedCount;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getTerminateSignCount() {
        return terminateSignCount;
    }

    public void setTerminateSignCount(int terminateSignCount) {
        this.terminateSignCount = terminateSignCount;
    }

    public int getServicedCount() {
        return servicedCount;
    }

    public void setServicedCount(int servicedCount) {
        this.servicedCount = servicedCount;
    }
}
