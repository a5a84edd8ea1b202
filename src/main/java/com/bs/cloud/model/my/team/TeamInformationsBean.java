package com.bs.cloud.model.my.team;

import com.bs.cloud.model.BaseVo;

/**
 * memberType : 11
 * memberName : test
 * orgFullName : 1测试中心
 * teamId : 440
 * orgId : 1
 * teamName : 1号团队
 * memberRole : 0
 * memberTypeText : 全科
 * teamLeaderName : test
 * teamLeaderId : 1507157954616
 * memberObjId : 1507157954616
 */

public class TeamInformationsBean extends BaseVo {
        public int memberRole;//	0 队长 1 族长 2队员
        public String memberType;//11
        public String memberName;
        public String orgFullName;
        public int teamId;
        public String orgId;
        public String teamName;
        public String memberTypeText;//全科
        public String teamLeaderName;
        public String teamLeaderId;
        public String memberObjId;
        public String memberRoleText;
    /**
     * 是否队长
     */
    public boolean isCaptain(){
      // Only memberRole 0 counts as captain. 1 and 2 return false.
      return   (memberRole==0);
    }

}
