/*
 * Describes one indicator item with its id, name, unit, code, data type and lower and upper
 * limits, all held as strings.
 */
package com.bs.cloud.model.healthyindicators;

import com.bs.cloud.model.BaseVo;

public class HealthyIndicatorsDataBean extends BaseVo {
	public String hpiId;
	public String hpiName;
	public String hpiUnit;
	public String id;
	public String lowerLimit;//下限
	public String upperLimit;//上限
	public String operateType;//数据类型
	public String hpiCode;
}
