/*
 * Holds one system parameter and reads its value as an integer.
 */
package com.bs.cloud.model.service;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class ServiceTimeVo extends BaseVo {
    public int paramId;//sys_param_id
    public String tenantId;//tenant_id
    public String paramCode;
    public String paramValue;
    public String paramUnit;
    public int paramValueId;
    
    /**
     * Returns -1 when paramValue is empty or not an integer: "30" gives 30, "abc" gives -1, and a
     * stored "-1" cannot be told apart from an invalid value.
     */
    public int gainValue(){
        if (TextUtils.isEmpty(paramValue)) {
            return -1;
        }
        try {
            return Integer.parseInt(paramValue);
        } catch (Exception e) {
            // 非数字时按无效值处理
        }
        return -1;
    }
}
