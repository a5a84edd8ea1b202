/*
 * Holds the team doctor list plus two DocAndGroupVo lists: groups and friends. The two private
 * lists are reached through plain getters and setters that return and store the same list objects.
 */
package com.bs.cloud.model.consultexpert;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.my.team.TeamDocInfoVo;

import java.util.List;

public class DoctorsVo extends BaseVo{
    public List<TeamDocInfoVo> teamDocts;
    private List<DocAndGroupVo> consultGroups;//群列表
    private List<DocAndGroupVo> doctBeans;//好友列表


    public List<DocAndGroupVo> getConsultGroups() {
        return consultGroups;
    }

    public void setConsultGroups(List<DocAndGroupVo> consultGroups) {
        this.consultGroups = consultGroups;
    }

    public List<DocAndGroupVo> getDoctBeans() {
        return doctBeans;
    }

    public void setDoctBeans(List<DocAndGroupVo> doctBeans) {
        this.doctBeans = doctBeans;
    }
}
