/*
 * Event carrying one resident record, which is set once in the constructor and afterwards only
 * readable through its getter.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.resident.ResidentRecordVo;

public class SelfCareCompletedEvent {
	private ResidentRecordVo residentRecordVo;

	public SelfCareCompletedEvent(ResidentRecordVo residentRecordVo) {
		this.residentRecordVo = residentRecordVo;
	}

	public ResidentRecordVo getResidentRecordVo() {
		return residentRecordVo;
	}
}
