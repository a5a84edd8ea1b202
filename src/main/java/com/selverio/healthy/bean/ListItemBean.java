/*
 * Holds one health-check record and turns its per-item JSON strings into a single MonitorDataBean
 * for a measurement type. convert walks every value of dataMap and parses title, value, lower and
 * upper from each. It skips items whose value is "0" and copies the rest into the result by type
 * code: 0 blood pressure, 1 blood oxygen, 2 temperature, 4 weight, 5 blood sugar.
 */
package com.selverio.healthy.bean;

import com.selverio.healthy.utils.StandardValueUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康检测item bean
 * 
 */
public class ListItemBean implements Serializable {

	public String device_sn; //设备标识
	public String device_id; //item编号
	public String device_title; //测量项目名称
	public String value; //检测值
	public Map<String, String> dataMap = new HashMap<String,String>();
	public String measure_sn; //测量批次
	public String measure_date; //测量时间
	public String classify_sn; //指标分类
	public String merchant_id; //商户流水号
	public String id; //检测项id
	public String inputer; //录入人
	public String device_model; //设备型号
	public String item_id; //检测项编号
	public String name; //检测人姓名
	public String mobile; //检测人手机
	public String card_no; //卡证件号码
	public String card_type; //卡证件类型
	public String oo_value; //转换后检测值
 	
	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}
	
	public Map<String, String> getDataMap() {
		return dataMap;
	}

	/**
	 * Every item writes into the same result, so a later item overwrites an earlier one's fields.
	 * HashMap order is unspecified, so when several items match, which one wins is not fixed. Type
	 * 3 or an unknown code sets only the metadata fields.
	 */
	public MonitorDataBean convert(int type){
		String noDataStr = "0";
		MonitorDataBean newData = new MonitorDataBean();
		
		Iterator<String> it = dataMap.keySet().iterator();
		
		while(it.hasNext()) {  
            String v = dataMap.get(it.next());
			// 每一项单独解析，缺少的字段按"0"处理
			String date = "";
			String value = noDataStr;
			String lower = noDataStr;
			String upper = noDataStr;
 			JSONObject obj;
 			// Keys are read one by one, so a failure keeps what was read before it. For example,
 			// {"title":"体重","value":"60","lower":"50"} with no upper gives value 60, lower 50 and
 			// upper "0".
 			try {
 				obj = new JSONObject(v);
				date = obj.getString("title");  
 				value = obj.getString("value");  
				lower = obj.getString("lower");
				upper = obj.getString("upper");
			} catch (JSONException e) {
				e.printStackTrace();
				upper = noDataStr;
			} 
 			
 			// Items whose value is "0" are skipped and leave the result untouched; this includes
 			// items whose value key was missing.
 			if (noDataStr.equals(value)) {
				continue;
 			}
			
 			switch (type) {
			case 0://血压
				if ("收缩压".equals(date)) {
					newData.systolic = value;
					newData.lower = lower;
					newData.upper = upper;
				}else if ("舒张压".equals(date)) {
					newData.diastolic = value;
					newData.lower2 = lower;
					newData.upper2 = upper;
				}
				break;
			case 1://血氧
				// For blood oxygen, only lower is copied alongside the value.
				if ("血氧饱和度".equals(date)) {
					newData.value = value;
					newData.lower = lower;
 				}
				break;
			case 2://体温
				if ("体温".equals(date)) {
					newData.value = value;
					newData.lower = lower;
					newData.upper = upper;
 				}
				break;
				
			case 4://体重
				if ("体重".equals(date)) {
					newData.value = value;
					newData.lower = lower;
					newData.upper = upper;
				}
				break;
				
			case 5://血糖
				
				Boolean  isFasting = StandardValueUtils.isBeforeEat(date);
				// A null from isBeforeEat is treated like false, so unrecognised titles land in
				// postprandialXT with lower2 and upper2.
				if (isFasting != null && isFasting) {
					newData.fastingXT = value;
					newData.lower = lower;
					newData.upper = upper;
 				}else{
 					newData.postprandialXT = value;
					newData.lower2 = lower;
					newData.upper2 = upper;
 				}
				
				break;
			default:
				break;
			}  
			
			// Device serial "00" gives source 1; anything else, including null, gives 2.
			if ("00".equals(this.device_sn)) {
				newData.source = 1;
			}else{
				newData.source = 2;
			}
			// title takes the last non-skipped item's title even when the type switch did not
			// match that title.
			newData.title = date;
			newData.id = this.device_id;
			newData.date = this.measure_date;
			newData.operator = this.inputer;
        }
		return newData;
	}

	
}
