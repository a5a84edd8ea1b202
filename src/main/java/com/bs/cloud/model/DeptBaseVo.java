/*
 * Department record with its organisation, local identifiers, usage notes and two nested lists of
 * further departments; all fields are public and are filled in from outside this class.
 */
package com.bs.cloud.model;

import java.util.ArrayList;

public class DeptBaseVo extends BaseVo {

    public String orgId;
    public String deptId;
    public String deptName;
    public String source;//科室来源
    public String zxFlag;//是否为咨询科室（普通科室也可以提供在线咨询服务）
    public Long createDt;
    /**
     * Starts as "1" for every new instance, unlike the other strings here, which start as null.
     */
    public String status="1";
    public int codeStatus;//是否有号源审核标志

    public String orgFullName;//机构名称
    public String orgShortName;
    public String localDeptId;
    public String localOrgId;
    public String localDeptPid;

    public String  inPatientAddr;
    public String  inpatientUse;//住院使用
    public String  deptType;
    public String  description;
    public String  outpatientUse;//门诊使用
    public String  email;
    public String  outPatientAddr;
    public String  standardDeptId;
    public String  otherUse;//其他使用
    public String  contactNo;
    public String  technologyUse;//技术使用翻译
    public String  qrCode;
    public String  deptMnemonic;
    public String  inpormtant;
    public String  inpatientPlaceUse;//住院病区根据码表编码翻译
    public String  regDeptId;
    public ArrayList<DeptBaseVo> regs;
    public String  regDeptName;
    public ArrayList<DeptBaseVo> deptRegVoList;

    public boolean isSelected;//多科室预约 科室选择是否入"问诊科室"

    /**
     * True only when codeStatus is exactly 1; the int default of 0, or any other value, yields
     * false.
     */
    public boolean isHasCodeSrouce() {
        return codeStatus == 1;
    }
}
