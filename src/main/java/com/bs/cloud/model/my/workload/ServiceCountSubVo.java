/*
 * Carries one doctor's row in a service-type breakdown: the executing user's name, the count done
 * and the sum, each with a getter and a setter.
 */
package com.bs.cloud.model.my.workload;

import com.bs.cloud.model.BaseVo;

/**
 * One doctor's share of a service type: services carried out and the total.
 */
public class ServiceCountSubVo extends BaseVo {
    private String exeUserName;
    /**
     * servicedCount and servicedSum are stored as given; nothing here checks one against the
     * other.
     */
    private int servicedCount;
    private int servicedSum;

    public String getExeUserName() {
        return exeUserName;
    }

    public void setExeUserName(String exeUserName) {
        this.exeUserName = exeUserName;
    }

    public int getServicedCount() {
        return servicedCount;
    }

    public void setServicedCount(int servicedCount) {
        this.servicedCount = servicedCount;
    }

    public int getServicedSum() {
        return servicedSum;
    }

    public void setServicedSum(int servicedSum) {
        this.servicedSum = servicedSum;
    }
}
