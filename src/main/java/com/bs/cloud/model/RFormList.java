/*
 * Pairs a section title with its child form items and an isClose flag.
 */
package com.bs.cloud.model;

import java.util.List;

public class RFormList extends BaseVo {
	public List<RFormItem> formItems;
}
