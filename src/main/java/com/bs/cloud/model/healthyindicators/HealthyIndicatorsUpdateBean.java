/*
 * Carries one indicator definition for maintenance, with its limits, unit, code, data type and
 * category, plus creator, creation time and last modifier, all as strings.
 */
package com.bs.cloud.model.healthyindicators;

import com.bs.cloud.model.BaseVo;

/**
 * 分类标准维护
 */

public class HealthyIndicatorsUpdateBean  extends BaseVo {
	public String createDt;
	public String createUser;
	public String hpiName;
	public String hpiUnit;
	public String lastModify;
	public String lastModifyUser;
	public String lowerLimit;//最小值
	public String upperLimit;//最大值
	public String tenantId;
	public String typeId;//数据分类ID
	public String typeName;//数据分类标准名
	public String hpiId;
	public String id;
	public String hpiCode;//指标code
	public String operateType;// ENUMERATE（枚举化数值） NUMBER（数值）	(String, optional): 数据类型,
	public String mpiId;

}
