/*
 * Models a team that is built from parsed data, from a team search row, or from an id alone, and
 * that is compared by teamId only.
 */
package com.bs.cloud.model.team;

import com.bs.cloud.model.BaseVo;

public class TeamVo extends BaseVo {
    public int teamId;
    public String teamName;
    public String memberObjId;
    public String memberName;
    public String telNo;
    public String info;
    public String memberType;
    public String memberTypeText;
    public String memberRole;
    public String memberRoleText;
    public String teamLeaderId;
    public String teamLeaderName;
    public String status;
    public int teamDoctCount;
    public int signCount;
    public String orgId;
    public String orgFullName;
    public String teamCode;
    public int avatarFileId;
    public int teamDocId;
    public boolean isSelected;//当前选中的是哪个团队

    /**
     * Copies only the team fields; the member fields, avatarFileId, teamDocId and isSelected keep
     * their defaults.
     */
    public TeamVo(SearchItemVo vo) {
        teamId = vo.teamId;
        teamName = vo.teamName;
        telNo = vo.telNo;
        info = vo.info;
        teamLeaderId = vo.teamLeaderId;
        teamLeaderName = vo.teamLeaderName;
        status = vo.status;
        teamDoctCount = vo.teamDoctCount;
        signCount = vo.signCount;
        orgId = vo.orgId;
        orgFullName = vo.orgFullName;
        teamCode = vo.teamCode;
    }

    /**
     * A bare team holding only its id, which is all that equals compares.
     */
    public TeamVo(int teamId) {
        this.teamId = teamId;
    }

    public TeamVo() {

    }

    public boolean isTeamIdSame(int teamId) {
        return this.teamId == teamId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Two teams with the same teamId are equal regardless of name or selection state.
        return this.teamId == ((TeamVo) obj).teamId;
    }
}
