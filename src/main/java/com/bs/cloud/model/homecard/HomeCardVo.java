/*
 * Represents a notification card with a business type, title, content and timestamp; the type
 * checks, the icon choice and the card code all compare bussniessType with the type constants.
 */
package com.bs.cloud.model.homecard;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

/**
 * 通知
 *
 */

public class HomeCardVo extends BaseVo {
	public static final String TYPE_SIGN = "SIGN";
	public static final String TYPE_APPOINT = "ORDER";
	public static final String TYPE_CONSULT = "CONSULT";
	public static final String TYPE_PERFILE = "PERF";
	public static final String TYPE_PLAN = "PLAN";
	public int bussniessObjId;
	public String bussniessType;
	public String content;
	public Long dateTime;
	public String title;

	/**
	 * Formats the timestamp through DateUtil with the pattern yyyy-MM-dd HH:mm:ss, and gives an
	 * empty string when no time is set.
	 */
	public String giveDateTime() {
		if(dateTime == null) {
			return "";
		}
		return DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", dateTime);
	}

	public boolean isSign() {
		// Calling equals on the constant means a null type yields false instead of throwing.
		if (TYPE_SIGN.equals(bussniessType)) {
			return true;
		}
		return false;
	}

	public boolean isAppoint() {
		if (TYPE_APPOINT.equals(bussniessType)) {
			return true;
		}
		return false;
	}

	public boolean isPlan() {
		if (TYPE_PLAN.equals(bussniessType)) {
			return true;
		}
		return false;
	}

	public boolean isPersionFiles() {
		if (TYPE_PERFILE.equals(bussniessType)) {
			return true;
		}
		return false;
	}

	public boolean isConsult() {
		if (TYPE_CONSULT.equals(bussniessType)) {
			return true;
		}
		return false;
	}

	/**
	 * PERF, unknown and null types have no icon of their own and fall back to the default
	 * drawable.
	 */
	public int getIcon() {
		if (bussniessType != null) {
			switch (bussniessType) {
				case TYPE_SIGN:
					return R.drawable.icon_matter_01;
				case TYPE_APPOINT:
					return R.drawable.icon_matter_02;
				case TYPE_PLAN:
					return R.drawable.icon_matter_03;
				case TYPE_CONSULT:
					return R.drawable.icon_matter_04;
			}
		}
		return R.drawable.doc_header;
	}

	/**
	 * Maps four of the types to the codes 101 to 104, while PERF and unknown types give null.
	 */
	public String getCardType() {
		switch (bussniessType) {
			case TYPE_SIGN:
				return "101";

			case TYPE_APPOINT:
				return "102";

			case TYPE_PLAN:
				return "103";

			case TYPE_CONSULT:
				return "104";

				default:
					return null;
		}
	}
}
