/*
 * Describes one region level, from province to street, and serializes itself to an org.json
 * JSONObject; toJSON writes each field through addObjToJSONObject, which skips nulls.
 */
package com.bs.cloud.model.region;

import com.bs.cloud.model.BaseVo;

import org.json.JSONObject;

public class BaseRegionVo extends BaseVo {
    public long id;
    public String regionCode;
    public String province;
    public String city;
    public String district;
    public String street;
    public String pyCode;
    public String parent;// 联动时向上 查找 支撑字段
    public String level;
    public String pinyin;
    /**
     * UI-only selection flag; toJSON and toString both leave it out.
     */
    public boolean isSelected;// 是否选中

    public BaseRegionVo() {
    }

    public BaseRegionVo(String city, String pinyin) {
        this.city = city;
        this.pinyin = pinyin;
    }

    public BaseRegionVo(String city) {
        this.city = city;
    }

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        // id is a primitive long, boxed here, so it is always written, as 0 when never set.
        addObjToJSONObject(obj, "id", id);
        addObjToJSONObject(obj, "regionCode", regionCode);
        addObjToJSONObject(obj, "province", province);
        addObjToJSONObject(obj, "city", city);
        addObjToJSONObject(obj, "district", district);
        addObjToJSONObject(obj, "street", street);
        addObjToJSONObject(obj, "pyCode", pyCode);
        addObjToJSONObject(obj, "parent", parent);
        addObjToJSONObject(obj, "level", level);
        addObjToJSONObject(obj, "pinyin", pinyin);
        return obj;
    }

    /**
     * Puts value under tag and returns true; returns false without writing when obj or value is
     * null, or when put throws, as JSONObject.put does for a non-finite number. A null string
     * field therefore leaves its key absent rather than writing JSON null.
     */
    public boolean addObjToJSONObject(JSONObject obj, String tag, Object value) {
        if (obj == null || null == value) {
            return false;
        }
        try {
            obj.put(tag, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "BaseRegionVo{" +
                "id=" + id +
                ", regionCode='" + regionCode + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", pyCode='" + pyCode + '\'' +
                ", parent='" + parent + '\'' +
                ", level='" + level + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
