/*
 * Flat holder for one measurement that can be sorted by dataTime and reduced to a small JSON
 * object.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MonitorDataBean implements Serializable,Comparable<MonitorDataBean> {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields change; otherwise
	 * Java would derive a new one.
	 */
	private static final long serialVersionUID = 1046867980469709701L;

	public String id;
	public String modified;
	public String creater;
	public String created;
	public String modifier;

	public int status;
	public int bg_type;
	
	//血压测量的item
	public String pulse;

	/**
	 * 测量项名称
	 */
	public String title;

	public String value;// 血压、血氧、体温和体重数据
	public String upper;// 上限
	public String lower;// 下限
	public String date;
	/*描述*/
	public String desc;
	// 血压的
	public String systolic;
	public String diastolic;
	// 平均心率
	public String avgheartrate;

	public String tiwen;
	public String tizhong;
	public String fat;
	public String xueyang;

	// 血糖用
	public String fastingXT;// 空腹
	public String postprandialXT;// 餐后
	public String upper2;// 上限
	public String lower2;// 下限

	public String operator;// 录入人

	public String bg;// 血糖
	
	//精简版本返回
	public long ecn;//设备序列号
	public long dataTime;//测量时间
	public int year;//年
	public int month;//月
	public int day;//日
	public int hour;//时
	public int minute;//分
	public int second;//秒
	public int category;//检测类别
	public int source;//1:健康小屋 ,2:蓝牙
	public int meter_type;//血糖仪类型
	
	/**
	 * 将数据转换为json对象
	 * @return
	 */
	public JSONObject toJSON(){
		// ecn and category are always written. bg_type is added only when it is positive, so a
		// value of 0 or less means no type.
		JSONObject json = new JSONObject();
		JSONOpUtils.addObjToJSONObject(json, "ecn", ecn);
		JSONOpUtils.addObjToJSONObject(json, "category", category);

		if (bg_type > 0) {
			JSONOpUtils.addObjToJSONObject(json, "bg_type", bg_type);
		}
		
	 return json;
	}

	/**
	 * Sorts ascending by dataTime and returns 0 for equal times. It uses comparisons instead of
	 * subtraction, so a long difference cannot overflow the int result.
	 */
	@Override
	public int compareTo(MonitorDataBean another) {
		if (dataTime> another.dataTime) return 1;
		 else  if (dataTime< another.dataTime) return -1;
		return 0;
			}
}
