/*
 * Describes one form field: its title and content text, a show, edit or select type, a date,
 * choose or list category, input flags and an optional option map. Builder-style methods set these
 * values and return the same item, so calls can be chained. map() splits comma-separated content
 * into the result map, and setResult() writes the joined values back into content.
 */
package com.bs.cloud.model;

import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralvomex.xlibs.model.BaseModel;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RFormItem extends BaseModel {
	public String title;
	public String content;
	public HashMap<String, String> source;
	public HashMap<String, String> result;
	public TextWatcher TextWatcherCompat;
	public int type;// 1 show ,0 edit,2 select
	public int category;// 10:date,11:choose,12:list
	public boolean isMust, isSelected;
	public boolean isMulti;// 多选
	public boolean isNumber, isDecimal;
	public int filter;
	public List<RFormItem> formItems;
	public List<HealthDocVo.AllergyHistory> originList;
	public String unit;
	public final static int TYPE_EDIT = 0, TYPE_SHOW = 1, TYPE_SELECT = 2,
			CATEGORY_DATE = 10, CATEGORY_CHOOSE = 11, CATEGORY_LIST = 12;

	public RFormItem() {
		super();
	}

	public RFormItem(String title, String content) {
		super();
		this.title = title;
		this.content = content;
	}

	public RFormItem(String title, String content, int type) {
		super();
		this.title = title;
		this.content = content;
		this.type = type;
	}

	/**
	 * Returns 9999 when no positive filter was set. For example, filter(20) gives 20, while 0 or
	 * -5 gives 9999.
	 */
	public int getFilter() {
		return filter > 0 ? filter : 9999;
	}

	public RFormItem choose() {
		category = CATEGORY_CHOOSE;
		this.type = TYPE_SELECT;
		return this;
	}

	public RFormItem must() {
		isMust = true;
		return this;
	}

	/**
	 * A null old value becomes empty, and a null new value empties both so they match. Equal
	 * strings clear isMust and leave content alone. For example, ifred("120", "130") sets isMust
	 * and content "130".
	 */
	public RFormItem ifred(String oldString, String newString) {
		if (oldString == null)
			oldString = "";
		if (newString == null)
			newString = oldString = "";
		if (oldString.equals(newString)) {
			isMust = false;
		} else {
			isMust = true;
			content = newString;
		}
		return this;
	}

	public RFormItem filter(int i) {
		this.filter = i;
		return this;
	}

	public RFormItem list(List<HealthDocVo.AllergyHistory> originList,
			List<RFormItem> formItems) {
		this.originList = originList;
		this.formItems = formItems;
		category = CATEGORY_LIST;
		this.type = TYPE_SELECT;
		return this;
	}

	/**
	 * Builds a three-item template: a choose field over source (multi when asked), a date field
	 * and a plain edit field. Arrays.asList makes this list fixed-size.
	 */
	public RFormItem list(List<HealthDocVo.AllergyHistory> originList,
			HashMap<String, String> source, boolean isMulti) {
		this.originList = originList;
		RFormItem t = new RFormItem("类别", "").choose().map(source);
		if (isMulti) {
			t.multi();
		}
		this.formItems = Arrays.asList(t, new RFormItem("确诊日期", "").date(),
				new RFormItem("结果描述", ""));
		category = CATEGORY_LIST;
		this.type = TYPE_SELECT;
		return this;
	}

	public RFormItem date() {
		category = CATEGORY_DATE;
		this.type = TYPE_SELECT;
		return this;
	}

	public RFormItem unit(String unit) {
		this.unit = unit;
		return this;
	}

	public RFormItem read() {
		type = TYPE_SHOW;
		return this;
	}

	public RFormItem number() {
		isNumber = true;
		return this;
	}

	public RFormItem decimal() {
		isDecimal = true;
		return this;
	}

	public RFormItem multi() {
		isMulti = true;
		return this;
	}

	/**
	 * Keeps any existing result entries. For content "A,B" it makes two puts, each keyed by what
	 * DiseaseDictionary.containsValue(source, item) returns, with the piece itself as the value,
	 * so pieces that yield the same key overwrite each other.
	 */
	public RFormItem map(HashMap<String, String> source) {

		this.source = source;
		if (result == null) {
			result = new HashMap<>();
		}
		if (!TextUtils.isEmpty(content)) {
			for (String item : content.split(",")) {
				String s = DiseaseDictionary.containsValue(source, item);
				result.put(s, item);
			}
		}
		return this;
	}

	public void setResult(HashMap<String, String> result) {
		this.result = result;
		this.content = getResultValue();
	}

	/**
	 * HashMap order is unspecified, so the joined values need not follow the order of insertion.
	 * An empty map gives empty text.
	 */
	private String getResultValue() {
		StringBuilder sb = new StringBuilder();
		if (result == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : result.entrySet()) {
			sb.append(entry.getValue()).append(",");
		}
		if (TextUtils.isEmpty(sb.toString())) {
			return "";
		}
		return sb.substring(0, sb.length() - 1);
	}

	public String getResultKey() {
		StringBuilder sb = new StringBuilder();
		if (result == null) {
			return "";
		}
		// With an empty map this loop returns nothing, and the joined path below then also yields
		// empty text.
		if (!isMulti) {
			// single choice: only the first key
			for (Map.Entry<String, String> entry : result.entrySet()) {
				return entry.getKey();
			}
		}
		for (Map.Entry<String, String> entry : result.entrySet()) {
			sb.append(entry.getKey()).append(",");
		}
		if (TextUtils.isEmpty(sb.toString())) {
			return "";
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * formItems must be set first, or this loop throws NullPointerException. Each entry is copied,
	 * so changing the scalar fields of a copy leaves the template untouched.
	 */
	public List<RFormItem> getFormItems() {
		List<RFormItem> list = new ArrayList<>();
		for (RFormItem i : formItems) {
			list.add(copy(i));
		}
		return list;
	}

	/**
	 * Reads only n, not this. source and result are shared references, while isMust, filter,
	 * formItems, originList and the watcher keep their defaults.
	 */
	public RFormItem copy(RFormItem n) {
		RFormItem f = new RFormItem();
		f.title = n.title;
		f.type = n.type;
		f.category = n.category;
		f.content = n.content;
		f.isDecimal = n.isDecimal;
		f.isMulti = n.isMulti;
		f.isNumber = n.isNumber;
		f.isSelected = n.isSelected;
		f.source = n.source;
		f.unit = n.unit;
		f.result = n.result;
		return f;
	}
}
