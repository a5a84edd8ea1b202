/*
 * Groups indicator items under one type, holding the type id and name plus a list of item beans.
 */
package com.bs.cloud.model.healthyindicators;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 指栏数据
 */

public class HealthyIndicatorsBean extends BaseVo {
	public String typeId;
	public String typeName;

	/**
	 * Null until assigned; the getter hands back this same list object.
	 */
	public List<HealthyIndicatorsDataBean> itemList;

	public List<HealthyIndicatorsDataBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<HealthyIndicatorsDataBean> itemList) {
		this.itemList = itemList;
	}
}
