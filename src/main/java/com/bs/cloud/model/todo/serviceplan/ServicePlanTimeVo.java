/*
 * Holds a plan month with its count; isAll marks the entry whose planMonth is the "全部" label
 * rather than a real month.
 */
package com.bs.cloud.model.todo.serviceplan;

import com.bs.cloud.model.BaseVo;

/**
 * 服务计划时间
 */

public class ServicePlanTimeVo extends BaseVo {

    public String planMonth; // 年月
    public String count; // 总数

    public boolean isAll() {
        if ("全部".equals(planMonth)) {
            return true;
        } else {
            return false;
        }
    }
}
