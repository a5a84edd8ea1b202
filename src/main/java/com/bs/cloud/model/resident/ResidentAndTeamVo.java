/*
 * Carries three lists in one object: body test history records, resident records and teams, each
 * null until set.
 */
package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.team.TeamVo;

import java.util.ArrayList;

/**
 * *** 请不要 创建这个 结构，当前用来过度
 * */
public class ResidentAndTeamVo extends BaseVo {

    public ArrayList<BodyTestHistoryVo> reocrds;//体验测 数据
    public ArrayList<ResidentRecordVo> list;//居民
    public ArrayList<TeamVo> teamList;//  团队数据
}
