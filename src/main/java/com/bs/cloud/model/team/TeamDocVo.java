/*
 * Models one team member doctor, either parsed whole or copied from a doctor search row, with
 * flags for certification and leadership.
 */
package com.bs.cloud.model.team;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class TeamDocVo extends BaseVo {
    public String dynamicContent;//团队动态

    public ArrayList<TeamVo> teamInformations;//相关的团队数据

    public int teamDocId;
    public int teamId;
    public String memberRole;
    public String memberType;
    public String memberObjId;
    public String memberName;
    public String createDt;
    public String memberTypeText;
    public String memberRoleText;
    public int avatarFileId;
    public String orgId;
    public String orgFullName;
    public String introduce;
    public String qrCode;
    public String certified;

    public TeamDocVo() {

    }

    /**
     * Copies the doctor fields of a search row; dynamicContent and teamInformations stay null.
     */
    public TeamDocVo(SearchItemVo vo) {
        teamDocId = vo.teamDocId;
        teamId = vo.teamId;
        memberRole = vo.memberRole;
        memberType = vo.memberType;
        memberObjId = vo.memberObjId;
        memberName = vo.memberName;
        createDt = vo.createDt;
        memberTypeText = vo.memberTypeText;
        memberRoleText = vo.memberRoleText;
        avatarFileId = vo.avatarFileId;
        orgId = vo.orgId;
        orgFullName = vo.orgFullName;
        introduce = vo.introduce;
        qrCode = vo.qrCode;
        certified = vo.certified;
    }

    /**
     * Only the exact string "1" counts as certified; null or any other value gives false.
     */
    public boolean isAuth() {
        return TextUtils.equals(certified, "1");
    }

    /**
     * Only memberRole "0" marks the team leader; null gives false.
     */
    public boolean isTeamLeader() {
        return TextUtils.equals(memberRole, "0");//0：团队长
    }
}
