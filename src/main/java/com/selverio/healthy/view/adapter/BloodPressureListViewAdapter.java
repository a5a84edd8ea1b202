/*
 * Renders one row of a list of health readings, picking its text and its up/down marker icons by
 * the reading type fixed at construction. getView fills the source label and time from a
 * MonitorDataBean, builds the value-plus-unit text through merge, then asks StandardValueUtils for
 * a "high" or "low" verdict and maps it to an orange up arrow or a green down arrow. Only blood
 * pressure uses both icons; the other known types use the left icon and hide the right, and an
 * unrecognised type hides both.
 */
package com.selverio.healthy.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.ALDBaseAdapter;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;

import java.util.List;

public class BloodPressureListViewAdapter extends ALDBaseAdapter<MonitorDataBean> {

	/**
	 * Reading type passed to the constructor. It selects the value format, the unit, the status
	 * check and whether the title follows the time, and is never changed afterwards.
	 */
	private int mBGtype;

	/**
	 * 列表适配器
	 * 
	 * @param context
	 * @param datas
	 * @param type
	 *            血压：type = 0; 血糖：type = 5; 体温：type = 2; 体重：type = 4; 血氧：type =
	 *            1;
	 */
	public BloodPressureListViewAdapter(Context context,
			List<MonitorDataBean> datas, int type) {
		super(context, datas);
		this.mBGtype = type;
	}

	/**
	 * The list may hand back a recycled convertView, so every branch below sets the visibility of
	 * both icons; otherwise an icon from a previously bound row would stay on screen.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jkjc_layout_bloodpressurelist, parent, false);
		}
		TextView txt_data = (TextView) ViewHolder.get(convertView,
				R.id.jkjc_list_data);
		ImageView icon_left = (ImageView) ViewHolder.get(convertView,
				R.id.jkjc_list_flag_left);
		ImageView icon_right = (ImageView) ViewHolder.get(convertView,
				R.id.jkjc_list_flag_right);

		MonitorDataBean monitorDataBean = getItem(position);
		// A source of 1 shows the manual-record label; any other value shows the
		// device-measurement label.
		setText(convertView, R.id.jkjc_list_srouce,
				monitorDataBean.source == 1 ? "手工记录" : "设备测量");
		String time_str = "";
		// A null or empty date shows "----". Otherwise the date is reformatted from year-month-day
		// with seconds to month, day, hour and minute.
		if (TextUtils.isEmpty(monitorDataBean.date)) {
			time_str = "----";
		} else {
			time_str = DateFormatUtils.formatDateStr(monitorDataBean.date,
					"yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
		}
		// Only for type 5, the title is appended to the time with "血糖" removed. A null or empty
		// title appends nothing.
		time_str = mBGtype == 5 ? time_str
				+ (!TextUtils.isEmpty(monitorDataBean.title) ? monitorDataBean.title
						.replace("血糖", "") : "") : time_str;
		setText(convertView, R.id.jkjc_list_time, time_str);
		String value = "";
		String unit = "";
		// Types 3 and 5 leave value and unit empty, so merge sets empty text; for type 5 that text
		// is replaced in the glucose branch below. In the single-value cases the trailing space
		// separates number and unit, giving for example "36.5 ℃".
		switch (mBGtype) {
		case 0:
			value = monitorDataBean.systolic + "/" + monitorDataBean.diastolic;
			unit = "mmhg";
			break;
		case 1:
			value = monitorDataBean.value + " ";
			unit = "%";
			break;
		case 2:
			value = monitorDataBean.value + " ";
			unit = "℃";
			break;
		case 3:
			break;
		case 4:
			value = monitorDataBean.value + " ";
			unit = "kg";
			break;
		default:
			break;
		}
		merge(txt_data, value, unit);
		// Each status string is compared with "high" and "low". Any other result leaves the
		// resource id at 0, which hides the icon.
		if (mBGtype == 0) {

			String dbpLimit = StandardValueUtils.getDiastolicStatus(mContext,
					monitorDataBean.diastolic);
			String sbpLimit = StandardValueUtils.getSystolicStatus(mContext,
					monitorDataBean.systolic);
			int dbp = 0;
			if (dbpLimit.equals("high")) {
				dbp = R.drawable.jkjc_img_up_orange;
			} else if (dbpLimit.equals("low")) {
				dbp = R.drawable.jkjc_img_down_green;
			}
			int sbp = 0;
			if (sbpLimit.equals("high")) {
				sbp = R.drawable.jkjc_img_up_orange;
			} else if (sbpLimit.equals("low")) {
				sbp = R.drawable.jkjc_img_down_green;
			}
			// The systolic marker goes on the left and the diastolic marker on the right, matching
			// the "systolic/diastolic" order of the value text.
			icon_left.setVisibility(sbp == 0 ? View.INVISIBLE : View.VISIBLE);
			icon_left.setImageResource(sbp);
			icon_right.setVisibility(dbp == 0 ? View.INVISIBLE : View.VISIBLE);
			icon_right.setImageResource(dbp);
		} else if (mBGtype == 1) {
			String oxyLimit = StandardValueUtils.getOxygenStatus(mContext,
					monitorDataBean.value);
			int oxy = 0;
			if (oxyLimit.equals("high")) {
				oxy = R.drawable.jkjc_img_up_orange;
			} else if (oxyLimit.equals("low")) {
				oxy = R.drawable.jkjc_img_down_green;
			}
			icon_left.setVisibility(oxy == 0 ? View.INVISIBLE : View.VISIBLE);
			// The image is set only when there is a marker. With 0 the icon is hidden and keeps
			// whatever image it last had.
			if (oxy > 0) {
				icon_left.setImageResource(oxy);
			}
			icon_right.setVisibility(View.INVISIBLE);
		} else if (mBGtype == 2) {
			String temprLimit = StandardValueUtils.getTemperatureStatus(
					mContext, monitorDataBean.value);
			int tempr = 0;
			if (temprLimit.equals("high")) {
				tempr = R.drawable.jkjc_img_up_orange;
			} else if (temprLimit.equals("low")) {
				tempr = R.drawable.jkjc_img_down_green;
			}
			icon_left.setVisibility(tempr == 0 ? View.INVISIBLE : View.VISIBLE);
			if (tempr > 0) {
				icon_left.setImageResource(tempr);
			}
			icon_right.setVisibility(View.INVISIBLE);
		} else if (mBGtype == 4) {
			String weilimit = StandardValueUtils.getWeightStatus(mContext,
					monitorDataBean.value);
			int weight = 0;
			if (weilimit.equals("high")) {
				weight = R.drawable.jkjc_img_up_orange;
			} else if (weilimit.equals("low")) {
				weight = R.drawable.jkjc_img_down_green;
			}
			icon_left
					.setVisibility(weight == 0 ? View.INVISIBLE : View.VISIBLE);
			if (weight > 0) {
				icon_left.setImageResource(weight);
			}
			icon_right.setVisibility(View.INVISIBLE);
		} else if (mBGtype == 5) {
			// isBeforeEat reads the title. Only an explicit true picks the fasting value and its
			// check; false or null fall through to the postprandial value.
			Boolean isBE = StandardValueUtils
					.isBeforeEat(monitorDataBean.title);
			if (isBE != null && isBE) {
				// This overwrites the merged text with the raw fasting value, so glucose rows
				// carry no grey unit span.
				txt_data.setText(monitorDataBean.fastingXT);
				String bloodGlucoseLimit = StandardValueUtils
						.getFastingBloodStatus(mContext,
								monitorDataBean.fastingXT);
				int blood = 0;
				if (bloodGlucoseLimit.equals("high")) {
					blood = R.drawable.jkjc_img_up_orange;
				} else if (bloodGlucoseLimit.equals("low")) {
					blood = R.drawable.jkjc_img_down_green;
				}
				icon_right.setVisibility(View.INVISIBLE);
				icon_left.setVisibility(blood == 0 ? View.INVISIBLE
						: View.VISIBLE);
				icon_left.setImageResource(blood);
			} else {
				txt_data.setText(monitorDataBean.postprandialXT);
				String bloodGlucoselimit = StandardValueUtils
						.getPostprandialBloodStatus(mContext,
								monitorDataBean.postprandialXT);
				int blood_glucose = 0;
				if (bloodGlucoselimit.equals("high")) {
					blood_glucose = R.drawable.jkjc_img_up_orange;
				} else if (bloodGlucoselimit.equals("low")) {
					blood_glucose = R.drawable.jkjc_img_down_green;
				}
				icon_right.setVisibility(View.INVISIBLE);
				icon_left.setVisibility(blood_glucose == 0 ? View.INVISIBLE
						: View.VISIBLE);
				icon_left.setImageResource(blood_glucose);
			}
		} else {
			icon_left.setVisibility(View.INVISIBLE);
			icon_right.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Appends the unit to the value in grey at 0.8 size. With "120/80" and "mmhg", the spans cover
	 * characters 6 to 10. An empty unit gives zero-length spans.
	 */
	void merge(TextView textView, String value, String unit) {
		SpannableString spannableString = new SpannableString(value + unit);
		// SPAN_EXCLUSIVE_INCLUSIVE lets the grey colour, and the size span below, extend over any
		// text later appended at the end.
		spannableString.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(
						mContext, R.color.jkjc_hintTxt)), value.length(),
				value.length() + unit.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		RelativeSizeSpan sizeSpan =  new RelativeSizeSpan(0.8f);  
        spannableString.setSpan(sizeSpan, value.length(), value.length() + unit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
		textView.setText(spannableString);
	}
}
