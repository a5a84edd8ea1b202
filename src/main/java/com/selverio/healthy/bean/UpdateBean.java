/*
 * Carries one member's identity and the devices measured for that member, and serialises them in
 * three forms. The device list is built with setDevice or setDevices. It is read by
 * devicesToString and devicesToJsonArray, and through them by toJson and toMap; each of these
 * walks devicesList, so the list must be set first. Equality and hashing use only card type, card
 * number and dataId.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApiException2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBean implements Serializable, Cloneable {

 	/**
 	 * Part of equals and hashCode together with cardType and cardNo; AijkApi2 caches it as "" when
 	 * it is empty.
 	 */
 	public String dataId;
	public String cardType;// 卡证件类型
	public String cardNo;// 卡证件号码
	public String name;// 健康卡姓名
	public String mobile;// 手机号码
	public String age;//年龄
	public String birthday;//出生日期 
	public String sex;// 性别
	public String measureDate;// 检测日期
	public String summary;// 总结
	public String suggest;//建议
	 //操作人
	public String inputer;

	

 // 检测项集合
 	public String devices;

	public String merchantSn;
	
	/**
	 * Null until a device is set. Every serialiser iterates it, so calling one while it is null
	 * throws NullPointerException.
	 */
	private List<Devices> devicesList;

	/**
	 * Keeps the caller's list itself, so later edits to that list show up here.
	 */
	public void setDevices(List<Devices> devices) {
		this.devicesList = devices;
	}
	
	/**
	 * Creates the list on first use and appends one device.
	 */
	public void setDevice(Devices devices){
		if(devicesList == null)
			devicesList = new ArrayList<Devices>();
		devicesList.add(devices);
	}
	
	public void clearDevice(){
		if(devicesList == null)
			return;
		devicesList.clear();
	}
	
	public List<Devices> getDevices() {
		return devicesList;
	}

	/**
	 * Each device needs a non-empty deviceSn and measureDate; otherwise the whole call throws with
	 * code 500 and devices keeps its old text. Title, model and summary are added only when
	 * non-empty.
	 */
	public String devicesToString() throws AijkApiException2 {
		JSONArray jsonArray = new JSONArray();
		for (Devices device : devicesList) {
			JSONObject obj  = new JSONObject();
			if (StringUtils.isEmpty(device.deviceSn)) {
				throw new AijkApiException2("500", "deviceSn 不能为空");
			}
			JSONOpUtils.addObjToJSONObject(obj, "deviceSn", device.deviceSn);
			if (!StringUtils.isEmpty(device.deviceTitle)) {
				JSONOpUtils.addObjToJSONObject(obj, "deviceTitle", device.deviceTitle);
			}
			if (!StringUtils.isEmpty(device.deviceModel)) {
				JSONOpUtils.addObjToJSONObject(obj, "deviceModel", device.deviceModel);
			}
			if (StringUtils.isEmpty(device.measureDate)) {
				throw new AijkApiException2("500", "measureDate 不能为空");
			}
			JSONOpUtils.addObjToJSONObject(obj, "measureDate", device.measureDate);
			if (!StringUtils.isEmpty(device.summary)) {
				JSONOpUtils.addObjToJSONObject(obj, "summary", device.summary);
			}
			JSONOpUtils.addObjToJSONObject(obj, "items", device.getJSONArrayItems());
			jsonArray.put(obj);
		}
		devices = jsonArray.toString();
		return devices;
	}
	
	/**
	 * Looser than devicesToString: only deviceSn is required, and measureDate may be left out.
	 * After the conditional puts, inputer, deviceModel and deviceTitle are put again without any
	 * emptiness check. This form does not update the devices field.
	 */
	public JSONArray devicesToJsonArray() throws AijkApiException2 {
		JSONArray jsonArray = new JSONArray();
		for (Devices device : devicesList) {
			JSONObject obj  = new JSONObject();
			if (StringUtils.isEmpty(device.deviceSn)) {
				throw new AijkApiException2("500", "deviceSn 不能为空");
			}
			JSONOpUtils.addObjToJSONObject(obj, "deviceSn", device.deviceSn);
			if (!StringUtils.isEmpty(device.deviceTitle)) {
				JSONOpUtils.addObjToJSONObject(obj, "deviceTitle", device.deviceTitle);
			}
			if (!StringUtils.isEmpty(device.deviceModel)) {
				JSONOpUtils.addObjToJSONObject(obj, "deviceModel", device.deviceModel);
			}
			if (!StringUtils.isEmpty(device.measureDate)) {
				JSONOpUtils.addObjToJSONObject(obj, "measureDate", device.measureDate);
			}
			if (!StringUtils.isEmpty(device.summary)) {
				JSONOpUtils.addObjToJSONObject(obj, "summary", device.summary);
			}
			JSONOpUtils.addObjToJSONObject(obj, "inputer", device.inputer);
			JSONOpUtils.addObjToJSONObject(obj, "deviceModel", device.deviceModel);
			JSONOpUtils.addObjToJSONObject(obj, "deviceTitle", device.deviceTitle);
			
			JSONOpUtils.addObjToJSONObject(obj, "items", device.getJSONArrayItems());
			jsonArray.put(obj);
		}
		return jsonArray;
	}

	/**
	 * Wraps every field in an outer object under the key data. No identity field is checked here,
	 * and devices comes from devicesToJsonArray, so only deviceSn is enforced.
	 */
	public JSONObject toJson() throws AijkApiException2 {
		JSONObject json = new JSONObject();
		JSONOpUtils.addObjToJSONObject(json, "cardNo", cardNo);
		JSONOpUtils.addObjToJSONObject(json, "cardType", cardType);
		JSONOpUtils.addObjToJSONObject(json, "name", name);
		JSONOpUtils.addObjToJSONObject(json, "mobile", mobile);
		JSONOpUtils.addObjToJSONObject(json, "birthday", birthday);
		JSONOpUtils.addObjToJSONObject(json, "age", age);
		JSONOpUtils.addObjToJSONObject(json, "sex", sex);
		JSONOpUtils.addObjToJSONObject(json, "merchantSn", merchantSn);
		JSONOpUtils.addObjToJSONObject(json, "measureDate", measureDate);
		JSONOpUtils.addObjToJSONObject(json, "summary", summary);
		JSONOpUtils.addObjToJSONObject(json, "suggest", suggest);
		JSONOpUtils.addObjToJSONObject(json, "dataId", dataId);
		JSONOpUtils.addObjToJSONObject(json, "devices", devicesToJsonArray());
 		JSONObject obj = new JSONObject();
		JSONOpUtils.addObjToJSONObject(obj, "data", json);
		return obj;
	}

	/**
	 * Checks cardType, cardNo, name, age and sex in that order and throws at the first empty one,
	 * before the map is filled. mobile, birthday and the other fields may go in as null.
	 * devicesToString also stores its text in the devices field.
	 */
	public Map<String, String> toMap() throws AijkApiException2 {
		Map<String, String> map = new HashMap<String, String>();
		
		if (StringUtil.isEmpty(cardType)) {
			throw new AijkApiException2("500", "cardType 不能为空");

		}
		if (StringUtil.isEmpty(cardNo)) {
			throw new AijkApiException2("500", "cardNo 不能为空");
		}
		if (StringUtil.isEmpty(name)) {
			throw new AijkApiException2("500", "name 不能为空");
		}
		if (StringUtil.isEmpty(age)) {
			throw new AijkApiException2("500", "age 不能为空");
		}
		if (StringUtil.isEmpty(sex)) {
			throw new AijkApiException2("500", "sex 不能为空");
		}
		
		map.put("cardNo", cardNo);
		map.put("cardType", cardType);
		map.put("name", name);
		map.put("mobile", mobile);
		map.put("birthday", birthday);
		map.put("age", age);
		map.put("sex", sex);
		map.put("merchantSn", merchantSn);
		map.put("measureDate", measureDate);
		map.put("summary", summary);
		map.put("suggest", suggest);
		map.put("devices", devicesToString());
		
		return map;
	}

	/**
	 * Two beans with the same cardType, cardNo and dataId are equal even if name or devices
	 * differ. A null field matches only null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UpdateBean that = (UpdateBean) o;

		if (cardType != null ? !cardType.equals(that.cardType)
				: that.cardType != null)
			return false;
		if (cardNo != null ? !cardNo.equals(that.cardNo) : that.cardNo != null)
			return false;
		return dataId != null ? dataId.equals(that.dataId) : that.dataId == null;
	}

	/**
	 * Hashes the same three fields as equals with the usual 31 multiplier, so equal beans get
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = cardType != null ? cardType.hashCode() : 0;
		result = 31 * result + (cardNo != null ? cardNo.hashCode() : 0);
		result = 31 * result + (dataId != null ? dataId.hashCode() : 0);
		return result;
	}

	/**
	 * Shallow copy from Object.clone: the clone shares the same devicesList, so clearDevice or
	 * setDevice on either one affects both. The class implements Cloneable, so super.clone does
	 * not throw and the null return is not reached.
	 */
	@Override
	public Object clone() {
		UpdateBean o = null;
		try {
			o = (UpdateBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
