package com.bs.cloud.model.resident.sign;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 *姓名 团队
 */
@Deprecated
public class SpecificDoctorVo extends BaseVo {
    /**
     * Member profile; teamInformations holds one entry per team, each with its own role and
     * organisation.
     */
    public String memberType; // 成员类型
    public String memberName; // 成员名称
    public String memberTypeText;// 成员类型文本
    public String orgId;// 机构id
    public String orgFullName; // 机构全称
    public String certified;  // 认证，资质
    public String introduce;  // 介绍
    public List<SpecificDoctorTeamVo> teamInformations;
}
