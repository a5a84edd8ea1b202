package com.bs.cloud.model.my.workload;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * The services of one type a team carried out: the type's name, how many, and the count per
 * doctor.
 */
public class ServiceCountVo extends BaseVo {
    private String serviceName;
    private int servicedCount;
    private List<ServiceCountSubVo> children;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServicedCount() {
        return servicedCount;
    }

    public void setServicedCount(int servicedCount) {
        this.servicedCount = servicedCount;
    }

    public List<ServiceCountSubVo> getChildren() {
        return children;
    }

    public void setChildren(List<ServiceCountSubVo> children) {
        this.children = children;
    }
}
