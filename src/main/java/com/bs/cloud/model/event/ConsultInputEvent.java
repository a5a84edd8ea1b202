/*
 * Event holding a consult detail and a state that defaults to "02".
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.consult.ConsultDetailSubVo;

/**
 * 录入会诊后刷新
 *
 */
public class ConsultInputEvent {

	public ConsultDetailSubVo detailVo;

	public String consultState = "02";
}
