package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

/**
 * A team member's work review: the member, the org, the period, who checked it and its status
 * (0 not yet checked).
 */
public class MyWorkReviewInfoVo extends BaseVo {
    public String memberObjId;
    public String memberName;
    public String memberTypeText;
    public String avatarFileId;
    public String orgId;
    public String orgFullName;
    public String startTime;
    public String endTime;
    public String checkDocName;
    public int status;

    public String getMemberObjId() {
        return memberObjId;
    }
}
