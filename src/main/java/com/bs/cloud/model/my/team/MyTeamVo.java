/*
 * Summary of one team: its id, status, member list with headcount, and total and this-month
 * signing counts.
 */
package com.bs.cloud.model.my.team;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class MyTeamVo extends BaseVo {

    public List<TeamDocInfoVo> teamDocts;
    public String status;
    public int signCount;//签约居民：

    public int teamId;
    /**
     * 团队人数
     */
    public int teamDoctCount;
    public int monthNewSignCount;//:本月新增签约
}
