package com.bs.cloud.model;

import android.text.TextUtils;

import com.dallavan.baselib.util.StringUtil;

/**
 * A place a doctor takes appointments: registration department (with its org from DeptBaseVo)
 * and, for a doctor's own plan, the doctor.
 */
public class RegDeptBaseVo extends DeptBaseVo {
    public String regDeptName;
    public String doctorId;
    public String doctorName;

    public String getName() {
        return StringUtil.notNull(regDeptName);
    }

    public String getInfo() {
        return StringUtil.notNull(doctorName);
    }

    /**
     * The same org, registration department and doctor.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegDeptBaseVo)) {
            return false;
        }
        RegDeptBaseVo o = (RegDeptBaseVo) obj;
        return TextUtils.equals(orgId, o.orgId) && TextUtils.equals(regDeptId, o.regDeptId)
                && TextUtils.equals(doctorId, o.doctorId);
    }

    @Override
    public int hashCode() {
        return (orgId + "|" + regDeptId + "|" + doctorId).hashCode();
    }
}
