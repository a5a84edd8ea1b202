/*
 * Holds one chat contact, which is either a member or a consult group, along with its team and
 * consult record, through plain getters and setters. xingHeadWord is filled only by
 * giveXingHeaderWord or by its setter, so one of them must run before the contacts are grouped by
 * letter. When both a member name and a group name are set, the member name decides the letter.
 */
package com.bs.cloud.model.consultexpert;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.PingYinUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * A contact of the doctor's chat lists: a doctor (member) or a consult group, with the team it
 * belongs to and the letter it is filed under.
 */
public class DocAndGroupVo extends BaseVo {
    private String memberObjId;
    private String memberName;
    private int memberHeader;
    private int teamId;
    private String teamName;
    private int groupId;
    private String groupName;
    private String consultRecordId;
    private String xingHeadWord;

    /**
     * Files the contact under the first letter of its name's pinyin (member, else group); "#"
     * when there is none.
     */
    public void giveXingHeaderWord() {
        // A member with an empty name falls back to the group's name, even if that is empty too.
        String name = StringUtil.isEmpty(memberName) ? groupName : memberName;
        // Only a non-empty name is passed to PingYinUtil; otherwise the pinyin is left empty.
        String pinyin = StringUtil.isEmpty(name) ? "" : PingYinUtil.getPingYin(name);
        // The first character of the pinyin is taken exactly as it comes back, so "wang" files
        // under "w". An empty name or empty pinyin files under "#".
        xingHeadWord = StringUtil.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
    }

    public String getMemberObjId() {
        return memberObjId;
    }

    public void setMemberObjId(String memberObjId) {
        this.memberObjId = memberObjId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getMemberHeader() {
        return memberHeader;
    }

    public void setMemberHeader(int memberHeader) {
        this.memberHeader = memberHeader;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getConsultRecordId() {
        return consultRecordId;
    }

    public void setConsultRecordId(String consultRecordId) {
        this.consultRecordId = consultRecordId;
    }

    public String getXingHeadWord() {
        return xingHeadWord;
    }

    /**
     * Overwrites the letter that giveXingHeaderWord computed, since both write the same field.
     */
    public void setXingHeadWord(String xingHeadWord) {
        this.xingHeadWord = xingHeadWord;
    }
}
