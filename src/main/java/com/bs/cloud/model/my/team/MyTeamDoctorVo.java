/*
 * Holds one doctor's member data and the teams they belong to; isAuth checks certification and
 * gainTeamInfo looks up one of those teams by id.
 */
package com.bs.cloud.model.my.team;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class MyTeamDoctorVo extends BaseVo {

    public String memberType;
    public String memberName;
    public String orgId;
    public String orgFullName;
    public String memberTypeText;
    public List<TeamInformationsBean> teamInformations;
    public String certified;
    public String introduce;
    public String dynamicContent;

    /**
     * 医生是否有实名认证了
     */
    public boolean isAuth(){
        // Only the exact string "1" counts as certified; null gives false.
        return  TextUtils.equals(certified,"1");
    }

    /**
     * 返回 根据 id 获取 数据
     */
    public TeamInformationsBean  gainTeamInfo(int teamId){
        if(null==teamInformations||teamInformations.isEmpty()){
            return null;
        }
        // Returns the first entry whose teamId matches, or null when none does.
        for (TeamInformationsBean bean:teamInformations) {
            if(bean.teamId==teamId){
                return bean;
            }
        }
        return null;
    }
}
