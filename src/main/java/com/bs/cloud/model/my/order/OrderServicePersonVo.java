/*
 * Describes a team member offered as a service person, carrying an isChoice selection flag.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;

public class OrderServicePersonVo extends BaseVo {
    public String memberObjId;//成员ID

    public String memberName;//成员姓名
    public String teamId;//团队id
    public String teamDocId;
    public String memberType;//成员类型 1医生 2护士 3社区顾问 4顾问
    public String memberRole; // 1：服务经理（队长）0: 其他
    public String memberRoleText;

    public boolean isChoice;

    public OrderServicePersonVo() {
    }

    /**
     * Sets only id and name; the other strings stay null and isChoice stays false.
     */
    public OrderServicePersonVo(String memberObjId, String memberName) {
        this.memberObjId = memberObjId;
        this.memberName = memberName;
    }


}
