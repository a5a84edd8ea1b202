/*
 * Holds code tables for the chronic-disease forms as maps from code to label, plus lookups that
 * translate in either direction. Each table method builds a fresh HashMap on every call, either
 * from inline code/label pairs or from a ChoiceItem list in ModelCache; two tables come from
 * VistDictionary. The lookup methods pass a table to containsValue(), and getMulti() applies it to
 * each part of a comma-separated code string.
 */
package com.bs.cloud.activity.app.disease;

import android.text.TextUtils;

import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Code tables of the chronic-disease (diabetes, hypertension) files. As in VistDictionary, the
 * no-argument method builds the table of code to label, and the String method looks a code (or a
 * label) up in it.
 */
public class DiseaseDictionary {

    /**
     * The label of a code, or the code of a label; "" when neither matches.
     */
    public static String containsValue(HashMap<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        // The method scans the entries rather than calling get(), so it works both ways: with
        // smoke(), "3" gives 吸烟 and 吸烟 gives "3". If a string is one entry's code and another
        // entry's label, HashMap iteration order decides which answer comes back.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(key, entry.getKey())) {
                return entry.getValue();
            }
            if (TextUtils.equals(key, entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The labels of comma-separated codes, joined by commas in the same order; unknown codes are
     * left out.
     */
    public static String getMulti(HashMap<String, String> map, String codes) {
        // Null or empty input returns "" before split() is reached.
        if (TextUtils.isEmpty(codes)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each part is trimmed before lookup: getMulti(smoke(), "1, 3,7") gives "从不吸烟,吸烟", and 7
        // is dropped because it matches nothing.
        for (String code : codes.split(",")) {
            String label = containsValue(map, code.trim());
            if (!TextUtils.isEmpty(label)) {
                // A comma goes before every label except the first, so skipped codes never leave
                // empty slots or a trailing comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(label);
            }
        }
        return sb.toString();
    }

    static HashMap<String, String> of(String... codeLabels) {
        HashMap<String, String> map = new HashMap<>();
        // The arguments are read as code, label pairs. An odd last argument has no label and is
        // ignored, and a repeated code keeps its last label.
        for (int i = 0; i + 1 < codeLabels.length; i += 2) {
            map.put(codeLabels[i], codeLabels[i + 1]);
        }
        return map;
    }

    static HashMap<String, String> of(ArrayList<ChoiceItem> items) {
        HashMap<String, String> map = new HashMap<>();
        for (ChoiceItem item : items) {
            // Each ChoiceItem's index becomes the code and its itemName the label; a repeated
            // index keeps the last item.
            map.put(item.index, item.itemName);
        }
        return map;
    }

    /** 检出途径 */
    public static HashMap<String, String> RecordSource() {
        return of("1", "门诊就诊", "2", "健康体检", "3", "健康档案", "4", "其他机构转诊", "9", "其他");
    }

    public static String getRecordSource(String key) {
        return containsValue(RecordSource(), key);
    }

    /** 经常就诊地点 */
    public static HashMap<String, String> ClinicAddress() {
        return of("1", "社区卫生服务中心(站)", "2", "区级医院", "3", "市级医院", "9", "其他");
    }

    public static String getClinicAddress(String key) {
        return containsValue(ClinicAddress(), key);
    }

    /** 早发心血管病家族史 */
    public static HashMap<String, String> Cy_isprecardis() {
        return of("0", "无", "1", "有", "2", "不详");
    }

    public static String getCy_isprecardis(String key) {
        return containsValue(Cy_isprecardis(), key);
    }

    /** 高血压症状 */
    public static HashMap<String, String> SyndromeHypertension() {
        // These symptom, complication and personal-history tables have no single-code getter in
        // this class, but getMulti() can label a comma-separated list of their codes.
        return of("0", "无症状", "1", "头痛头晕", "2", "恶心呕吐", "3", "眼花耳鸣", "4", "呼吸困难",
                "5", "心悸胸闷", "6", "鼻衄出血不止", "7", "四肢发麻", "8", "下肢水肿", "9", "其他");
    }

    /** 糖尿病症状 */
    public static HashMap<String, String> syndrome() {
        return of("0", "无症状", "1", "多饮", "2", "多食", "3", "多尿", "4", "视力模糊", "5", "感染",
                "6", "手脚麻木", "7", "下肢浮肿", "8", "体重明显下降", "9", "其他");
    }

    /** 并发症 */
    public static HashMap<String, String> cy_complications() {
        return of("0", "无", "1", "糖尿病肾病", "2", "糖尿病视网膜病变", "3", "糖尿病神经病变",
                "4", "糖尿病足", "5", "心脑血管病变", "9", "其他");
    }

    /** 个人史 */
    public static HashMap<String, String> personalHistory() {
        return of("0", "无", "1", "吸烟", "2", "饮酒", "3", "缺乏运动", "4", "高盐饮食", "5", "高脂饮食", "9", "其他");
    }

    /** 饮食习惯 */
    public static HashMap<String, String> eatingHabits() {
        // The table is built from the cached list at call time, so it matches whatever ModelCache
        // holds at that moment.
        return of(ModelCache.getInstance().getDietTypeList());
    }

    /** 吸烟状况 */
    public static HashMap<String, String> smoke() {
        return of("1", "从不吸烟", "2", "已戒烟", "3", "吸烟");
    }

    public static String getSmoke(String key) {
        return containsValue(smoke(), key);
    }

    /** 饮酒情况 */
    public static HashMap<String, String> cy_drink_info() {
        return of("1", "从不", "2", "偶尔", "3", "经常", "4", "每天");
    }

    public static String getCy_drink_info(String key) {
        return containsValue(cy_drink_info(), key);
    }

    /** 体育锻炼情况 */
    public static HashMap<String, String> cy_train_info() {
        return of(ModelCache.getInstance().getMotionTypeList());
    }

    public static String getCy_train_info(String key) {
        return containsValue(cy_train_info(), key);
    }

    /** 体重分类, the table of the follow-up visits. */
    public static HashMap<String, String> cy_weight_category() {
        // Delegating to VistDictionary means the chronic-disease files and the follow-up visits
        // share one table.
        return VistDictionary.getCy_weight_category();
    }

    public static String getCy_weight_category(String key) {
        return containsValue(cy_weight_category(), key);
    }

    /** 足背动脉搏动, the table of the follow-up visits. */
    public static HashMap<String, String> dpap() {
        return VistDictionary.getTdpap();
    }

    public static String getDpap(String key) {
        return containsValue(dpap(), key);
    }
}
