/*
 * Holds one team membership of a doctor: the member's role and type, the team, and the
 * organisation the team belongs to.
 */
package com.bs.cloud.model.resident.sign;

import com.bs.cloud.model.BaseVo;

/**
 * 姓名、团队
 */
@Deprecated
public class SpecificDoctorTeamVo extends BaseVo {
    private final String CAPTAINS_CODE = "0";//0:队长
    public String memberObjId;
    public String memberType;
    public String memberTypeText;
    public String memberRole;
    public String memberRoleText;
    public String memberName; // 姓名
    public String teamId; // 团队id
    public String teamName; // 团队名字
    public String orgId; // 机构id
    public String orgFullName; // 机构名称


    /**
     * True only when memberRole is exactly "0"; a null role gives false because the constant is
     * the one that calls equals.
     */
    public boolean isCaptains() {
        if (CAPTAINS_CODE.equals(this.memberRole)) {
            return true;
        }
        return false;
    }


}
