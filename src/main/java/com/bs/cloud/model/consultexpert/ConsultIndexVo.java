/*
 * One entry in the consult index: group or member, last operation, unread count, read time and
 * team.
 */
package com.bs.cloud.model.consultexpert;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class ConsultIndexVo extends BaseVo {

    public String memberId;
    public String memberType;
    public String groupName;//群名
    public String operateContent;
    public long operateTime;
    public String groupConsultFlag;
    public int unReadCount = 0;
    public String teamId;//团队id,可能多个id逗号分隔 如 "1,"
    public String teamName;
    public String operateUserName;
    public long personHeader;
    public String consultRecordId;//咨询id
    public long readTime;//已读时间
    public String objName;
    public String objId;

    /**
     * Parses only the first comma-separated id, so "1," gives 1 and "3,5" gives 3. An empty teamId
     * gives 0, and a non-numeric first part throws NumberFormatException.
     */
    public int buildTeamId() {
        return TextUtils.isEmpty(teamId) ? 0 : Integer.parseInt(teamId.split(",")[0]);
    }
}
