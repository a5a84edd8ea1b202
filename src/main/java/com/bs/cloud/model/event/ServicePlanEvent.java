/*
 * Event carrying a team record, assigned by the constructor and kept in a public field.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.team.TeamRecordVo;

/**
 * 计划服务详情
 *
 */
public class ServicePlanEvent {

	public ServicePlanEvent(TeamRecordVo teamRecordVo) {
		this.teamRecordVo = teamRecordVo;
	}

	public TeamRecordVo teamRecordVo;

}
