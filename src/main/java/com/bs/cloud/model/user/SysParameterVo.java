/*
 * Holds one system parameter as three strings: its name, its value and its state code. The class
 * only stores these values; the state is kept as text, and nothing here tests it.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

/**
 * A system parameter: its value, and whether it is in force ("1").
 */
public class SysParameterVo extends BaseVo {
    private String parameterName;
    private String parameterValue;
    private String parameterState;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getParameterState() {
        return parameterState;
    }

    public void setParameterState(String parameterState) {
        this.parameterState = parameterState;
    }
}
