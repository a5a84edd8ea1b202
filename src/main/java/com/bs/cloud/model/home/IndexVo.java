/*
 * Holds home page data, namely a doctor, a signed resident count, a person and a team list, with
 * helpers that read team names and ids from that list.
 */
package com.bs.cloud.model.home;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.model.user.UserInfoVo;

import java.util.ArrayList;

public class IndexVo extends BaseVo {
	public DocInfoVo doctor;
	public int signResidentCount;
	public ArrayList<TeamVo> teamList;
	public UserInfoVo person;

	/**
	 * Returns the name of the first team whose isTeamIdSame accepts id, or an empty string when
	 * none matches or the list is null.
	 */
	public String giveTeamName(int id) {
		if (teamList != null) {
			for (TeamVo vo : teamList) {
				if (vo.isTeamIdSame(id)) {
					return vo.teamName;
				}
			}
		}
		return "";
	}

	/**
	 * Joins team ids with commas and then drops the trailing comma, so teams 3 and 7 give "3,7",
	 * while a null or empty list gives "".
	 */
	public String giveTeamId() {
		StringBuilder id = new StringBuilder();
		if (teamList != null) {
			for (TeamVo vo : teamList) {
				id.append(vo.teamId);
				id.append(",");
			}
			if (id.length() > 0) {
				id.deleteCharAt(id.length() - 1);
			}
		}
		return id.toString();
	}

	public ArrayList<Integer> getTeamIds() {
		ArrayList<Integer> ids = new ArrayList<>();
		if (null != teamList && !teamList.isEmpty()) {
			for (TeamVo vo : teamList) {
				ids.add(vo.teamId);
			}
		}
		return ids;
	}

	/**
	 * team id判断
	 */
	public boolean isInTeam(int id) {
		if (null != teamList && !teamList.isEmpty()) {
			// ArrayList.contains compares with equals, so the result depends on how TeamVo defines
			// equality for an object built from an id alone.
			return teamList.contains(new TeamVo(id));
		}
		return false;
	}

}
