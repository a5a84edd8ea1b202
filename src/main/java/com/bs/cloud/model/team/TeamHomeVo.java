/*
 * Groups a team's details, its member doctors and its signable service packages for one team page.
 */
package com.bs.cloud.model.team;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;

import java.util.ArrayList;

public class TeamHomeVo extends BaseVo {
    public TeamVo teamInfoBean;//团队信息
    public ArrayList<TeamDocVo> teamDoctList;//团队成员
    public ArrayList<ServicePackageVo> spPackList;//签约服务包
}
