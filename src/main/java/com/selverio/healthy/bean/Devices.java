/*
 * Carries one device's measurement for upload: public header fields plus a private list of Items.
 * setItem appends to that list, and getJSONArrayItems turns it into a JSON array with one object
 * per item, in the order the items were added.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device's measurement to upload: the device, when it measured, and its items.
 */
public class Devices implements Serializable {

    public String deviceSn;
    public String deviceTitle;
    public String deviceModel;
    public String measureDate;
    public String summary;
    public String inputer;
    private List<Items> items = new ArrayList<>();

    /**
     * Appends rather than replaces, so adding the same item twice lists it twice.
     */
    public void setItem(Items item) {
        items.add(item);
    }

    public JSONArray getJSONArrayItems() {
        JSONArray array = new JSONArray();
        for (Items item : items) {
            JSONObject obj = new JSONObject();
            JSONOpUtils.addObjToJSONObject(obj, "itemSn", item.itemSn);
            JSONOpUtils.addObjToJSONObject(obj, "itemTitle", item.itemTitle);
            JSONOpUtils.addObjToJSONObject(obj, "measureValue", item.measureValue);
            JSONOpUtils.addObjToJSONObject(obj, "measureUnits", item.measureUnits);
            JSONOpUtils.addObjToJSONObject(obj, "measureTip", item.measureTip);
            // The bounds go as text: a float 5.5 becomes "5.5", and a bound never set becomes
            // "0.0".
            JSONOpUtils.addObjToJSONObject(obj, "upper", String.valueOf(item.upper));
            JSONOpUtils.addObjToJSONObject(obj, "lower", String.valueOf(item.lower));
            array.put(obj);
        }
        return array;
    }
}
