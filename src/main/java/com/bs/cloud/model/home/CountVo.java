package com.bs.cloud.model.home;

import com.bs.cloud.model.BaseVo;

public class CountVo extends BaseVo {

	/**
	 * Counts are primitive ints, so an unset count is 0, never null.
	 */
	public int signCount;//	Integer	签约待审核
	public int blocklogCount;	//	Integer	多选名单审核
	public int consultCount;//	Integer	会诊申请
	public int msgCount;//	Integer	消息公告
}
