/*
 * Department record with ids, names, contact details and per-use flags. It carries no logic of its
 * own.
 */
package com.bs.cloud.model.common;

import com.bs.cloud.model.BaseVo;

import java.util.Date;

public class DeptVo extends BaseVo {
    public String localDeptId;
    public String localDeptPid;
    public String standardDeptId;
    public String localOrgId;
    public String deptId;
    public String deptType;
    public String orgId;
    public String deptName;
    public String deptMnemonic;
    /**
     * A new instance starts with status "1", so the value stays "1" unless something assigns it.
     */
    public String status = "1";
    public Date createDt;
    public String qrCode;
    public String inPatientAddr;
    public String orgFullName;
    public String contactNo;
    public String email;
    public String source;
    //是否重点科室1.是2.否
    public String inpormtant;
    public String zxFlag;
    public String inpatientUse;
    public String outpatientUse;
    //  医技科室
    public String technologyUse;
    public String inpatientPlaceUse;
    //  其他科室
    public String otherUse;
    //简介
    public String description;
    //门诊地址
    public String outPatientAddr;
}
