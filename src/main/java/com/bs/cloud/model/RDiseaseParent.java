package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

/**
 * A collapsible group header over a list of form rows.
 */
public class RDiseaseParent extends BaseModel {
	public String title;
	public List<RFormItem> childs;
	/**
	 * Defaults to false, so a new group starts expanded.
	 */
	public boolean isClose;
}
