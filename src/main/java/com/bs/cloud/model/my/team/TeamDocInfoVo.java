/*
 * Carries one team member's profile as sent by the server, with plain getters and setters for each
 * field. Besides that data it keeps a UI flag, state, and two derived index keys: headerWord, the
 * pinyin of the member's name, and xingHeadWord, its first letter. xingHeadWord stays null until
 * giveXingHeaderWord or setXingHeadWord fills it, so giveXingHeaderWord has to run before
 * getXingHeadWord is read for indexing.
 */
package com.bs.cloud.model.my.team;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.PingYinUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 示例：
 * "teamId": 23,
 * "teamName": "团队1",
 * "memberRole": 1,
 * "memberType": "11",
 * "memberObjId": "11",
 * "memberName": "张三",
 * "orgId": "12",
 * "orgFullName": "三级专科医院",
 * "memberRoleText":"队长",
 * "memberTypeText":"全科"
 * avatarFileId头像id
 */
public class TeamDocInfoVo extends BaseVo {
    /**
     * 逻辑 闪动，ui
     */
    public boolean state;
    public int teamId;
    public String teamName;
    public int memberRole;
    public String memberType;
    public String memberObjId;
    public String memberName;
    public String orgId;
    public String orgFullName;
    public String memberRoleText;
    public String memberTypeText;
    public String avatarFileId;
    /**
     * Pinyin of memberName; set directly or filled lazily by giveXingHeaderWord when still empty.
     */
    private String headerWord;//汉字第一拼音

    /**
     * Single-letter index key taken from headerWord, or "#" when no letter can be derived.
     */
    private String xingHeadWord;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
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

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getMemberRoleText() {
        return memberRoleText;
    }

    public void setMemberRoleText(String memberRoleText) {
        this.memberRoleText = memberRoleText;
    }

    public String getMemberTypeText() {
        return memberTypeText;
    }

    public void setMemberTypeText(String memberTypeText) {
        this.memberTypeText = memberTypeText;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    /**
     * 是否队长
     */
    public boolean isCaptain(){
      // Role 0 marks the captain, so an object whose memberRole was never set also reports true.
      return   (memberRole==0);
    }

    /**
     * Derives xingHeadWord in three steps: reuse an existing headerWord, else compute it from
     * memberName through PingYinUtil and store it in headerWord, else fall back to "#". For
     * example headerWord "zhangsan" yields "z", and an empty memberName yields "#". The letter is
     * taken as is, with no case change.
     */
    public  void giveXingHeaderWord(){
        if(!StringUtil.isEmpty(headerWord)){
            xingHeadWord=headerWord.substring(0,1);
        }else if(!StringUtil.isEmpty(memberName)){
            // Storing the result in headerWord lets later calls skip the pinyin conversion.
            headerWord=PingYinUtil.getPingYin(memberName);
            if(!StringUtil.isEmpty(headerWord)){
                xingHeadWord=headerWord.substring(0,1);
            }else{
                xingHeadWord="#";
            }
        }else{
            xingHeadWord="#";
        }
    }


    public String getHeaderWord() {
        return headerWord;
    }

    public void setHeaderWord(String headerWord) {
        this.headerWord = headerWord;
    }

    public String getXingHeadWord() {
        return xingHeadWord;
    }

    public void setXingHeadWord(String xingHeadWord) {
        this.xingHeadWord = xingHeadWord;
    }
}
