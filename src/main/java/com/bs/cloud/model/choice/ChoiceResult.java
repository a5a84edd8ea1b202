/*
 * Holds the picks from a choice dialog or dropdown. TYPE_SINGLE keeps one ChoiceItem in result;
 * TYPE_MULTI keeps a list in results. The type set at construction decides which of the two each
 * method reads and writes. With any other type, such as the default 0, the getters return "" and
 * the checks return false.
 */
package com.bs.cloud.model.choice;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择的结果  供自定义对话框使用
 * 或下拉框返回
 */
public class ChoiceResult extends BaseVo{

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public int type = 0;
    public ChoiceItem result;
    /**
     * Initialized here so that clear, addResult, getIndexValue and contains can use it without a
     * null check.
     */
    public List<ChoiceItem> results=new ArrayList<>();

    public ChoiceResult(int type) {
        this.type = type;
    }

    /**
     * Rebuilds a selection from a stored value by looking it up with list.indexOf, so matching
     * depends on ChoiceItem.equals. If numValue is empty, type is never assigned and stays 0.
     */
    public ChoiceResult(int type, String numValue, ArrayList<? extends ChoiceItem> list) {
        if (!StringUtil.isEmpty(numValue)) {
            this.type = type;
            switch (type) {
                case TYPE_SINGLE:
                    result = new ChoiceItem(numValue);
                    // A single value that is not found keeps the bare ChoiceItem built from
                    // numValue. In multi mode, unmatched values are dropped instead.
                    if (list.indexOf(result) != -1) {
                        result = list.get(list.indexOf(result));
                    }
                    break;
                case TYPE_MULTI:
                    // For example, "2,5" against a list that contains only 5 adds just the item
                    // for 5.
                    String[] nums = numValue.split(",");
                    if (nums != null && nums.length > 0) {
                        for (int i = 0; i < nums.length; i++) {
                            ChoiceItem temp = new ChoiceItem(nums[i]);
                            int index = list.indexOf(temp);
                            if (index != -1) {
                                results.add(list.get(index));
                            }
                        }
                    }
                    break;
            }
        }
    }


    public boolean isNotEmpty() {
        switch (type) {
            case TYPE_SINGLE:
                return result != null;
            case TYPE_MULTI:
                return results != null && results.size() > 0;
        }
        return false;
    }

    /**
     * type is kept, so the same object can be refilled through addResult.
     */
    public void clear() {
        result = null;
        results.clear();
    }

    /**
     * In single mode each call replaces the previous item. In multi mode items are appended with
     * no duplicate check.
     */
    public void addResult(ChoiceItem item) {
        switch (type) {
            case TYPE_SINGLE:
                result = item;
                break;
            case TYPE_MULTI:
                results.add(item);
                break;
        }
    }


    /**
     * Scratch buffer, recreated at the start of each call to getDisplayValue, getValue and
     * getIndexValue.
     */
    public StringBuffer sb;

    public String getDisplayValue() {
        sb = new StringBuffer();
        switch (type) {
            case TYPE_SINGLE:
                return result == null ? "" : result.itemName;
            case TYPE_MULTI:
                if (results != null) {
                    for (ChoiceItem item : results) {
                        sb.append(item.itemName).append(",");
                    }
                }
                // Drops the trailing comma; for example, names A and B give "A,B".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                // An empty multi selection shows the 请选择 prompt, while an empty single selection
                // gives "".
                if (sb.length() == 0) {
                    return "请选择";
                }
                return sb.toString();
            default:
                return "";
        }
    }

    public boolean contain(String content) {
        // An empty or null content returns false before any comparison.
        if (StringUtil.isEmpty(content)) {
            return false;
        }
        switch (type) {
            case TYPE_SINGLE:
                return result != null && content.equals(result.index);
            case TYPE_MULTI:
                for (ChoiceItem item : results) {
                    if (content.equals(item.index)) {
                        return true;
                    }
                }
                break;
        }
        return false;

    }

    public String getValue() {
        sb = new StringBuffer();
        switch (type) {
            case TYPE_SINGLE:
                // Prefers dicValue and falls back to index when dicValue is empty. For example,
                // items (index 3, dicValue "") and (index 4, dicValue "B") give "3,B".
                return result == null ? "" : String.valueOf(StringUtil.isEmpty(result.dicValue)?result.index:result.dicValue);
            case TYPE_MULTI:
                if (results != null) {
                    for (ChoiceItem item : results) {
                        sb.append(StringUtil.isEmpty(item.dicValue)?item.index:item.dicValue).append(",");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            default:
                return "";
        }
    }

    /**
     * Always joins index and ignores dicValue, which makes it the counterpart to getValue.
     */
    public String getIndexValue() {
        sb = new StringBuffer();
        switch (type) {
            case TYPE_SINGLE:
                return result == null ? "" : String.valueOf(result.index);
            case TYPE_MULTI:
                for (ChoiceItem item : results) {
                    sb.append(item.index).append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            default:
                return "";
        }
    }

    /**
     * Unlike contain, it has no empty check, so id must be non-null.
     */
    public boolean contains(String id) {
        switch (type) {
            case TYPE_SINGLE:
                return result != null && id.equals(result.index);
            case TYPE_MULTI:
                for (ChoiceItem item : results) {
                    if (id.equals(item.index)) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
