/*
 * Holds one record whose equals and hashCode rest only on recordId, so two records that both lack
 * a recordId count as equal and hash to 0.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

public class RIMAsk extends BaseVo {
	public String recordId;
	public String status;
	public String imId;
	public String addTime;
	public String groupId;

	@Override
	public int hashCode() {
		return recordId != null ? recordId.hashCode() : 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RIMAsk)) {
			return false;
		}
		return TextUtils.equals(((RIMAsk) o).recordId, recordId);
	}
}
