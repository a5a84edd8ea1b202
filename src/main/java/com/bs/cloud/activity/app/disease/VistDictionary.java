/*
 * Code tables for chronic-disease follow-up forms. Each pair of methods has a builder that returns
 * a fresh HashMap from numeric code strings to Chinese labels, and a String overload that looks up
 * an argument in that map through containsValue. The lookup works in both directions: a code gives
 * its label, a label gives its code, and anything else gives an empty string. Nothing is cached,
 * so every call builds a new map and a caller can change the returned map without affecting later
 * calls.
 */
package com.bs.cloud.activity.app.disease;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 慢病名称
 */
public class VistDictionary {
    /**
     * template and FollowType build identical maps of visit modes; only FollowType is used by a
     * lookup method here.
     */
    public static HashMap<String, String> template() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "门诊");
        mtem.put("2", "家庭");
        mtem.put("3", "电话");
        return mtem;
    }

    public static HashMap<String, String> FollowType() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "门诊");
        mtem.put("2", "家庭");
        mtem.put("3", "电话");
        return mtem;
    }

    /**
     * For example, getFollowType("2") returns "家庭", and getFollowType("家庭") returns "2".
     */
    public static String getFollowType(String key) {
        return containsValue(FollowType(), key);
    }

    /**
     * Builder and lookup share the name getRiskiness and differ only in the argument; the same
     * holds for most pairs below. Code "0" stands for none here.
     */
    public static HashMap<String, String> getRiskiness() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("0", "无");
        mtem.put("1", "男性＞55岁或女性＞65岁");
        mtem.put("2", "吸烟");
        mtem.put("3", "血脂异常");
        mtem.put("4", "早发心血管疾病家族史");
        mtem.put("5", "超重或肥胖");
        return mtem;
    }

    public static String getRiskiness(String key) {
        return containsValue(getRiskiness(), key);
    }

    public static HashMap<String, String> getTargetHurt() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("0", "无");
        mtem.put("1", "左心室肥厚");
        mtem.put("2", "动脉壁内膜增厚或动脉粥样硬化性斑块");
        mtem.put("3", "血清肌酐轻度升高");
        mtem.put("4", "微量白蛋白尿");
        return mtem;
    }

    /**
     * Like getRiskiness, this table reserves "0" for none, so a lookup of "0" returns "无".
     */
    public static String getTargetHurt(String key) {
        return containsValue(getTargetHurt(), key);
    }

    public static HashMap<String, String> getSaltAction() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "轻");
        mtem.put("2", "中");
        mtem.put("3", "重");
        return mtem;
    }

    public static String getSaltAction(String key) {
        return containsValue(getSaltAction(), key);
    }

    public static HashMap<String, String> getLoseWeight() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "不需要");
        mtem.put("2", "需要");
        return mtem;
    }

    public static String getLoseWeight(String key) {
        return containsValue(getLoseWeight(), key);
    }

    public static HashMap<String, String> getCy_Floor() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "低危");
        mtem.put("2", "中危");
        mtem.put("3", "高危");
        return mtem;
    }

    public static String getCy_Floor(String key) {
        return containsValue(getCy_Floor(), key);
    }

    /**
     * For example, getCy_Level("3级") returns "3" and getCy_Level("4") returns "" because no such
     * code exists.
     */
    public static HashMap<String, String> getCy_Level() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "1级");
        mtem.put("2", "2级");
        mtem.put("3", "3级");
        return mtem;
    }

    public static String getCy_Level(String key) {
        return containsValue(getCy_Level(), key);
    }

    /**
     * The builder lacks the get prefix while its lookup is getCy_present_assess.
     */
    public static HashMap<String, String> Cy_present_assess() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "血糖控制良好");
        mtem.put("2", "血糖控制不佳");
        return mtem;
    }

    public static String getCy_present_assess(String key) {
        return containsValue(Cy_present_assess(), key);
    }

    /**
     * Codes run 1 to 9, then jump to "14" for other, with "99" for none; 10 to 13 are absent, so
     * they return "" here.
     */
    public static HashMap<String, String> getDangercalHypertension() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("99", "无");
        mtem.put("1", "收缩压≥180mmHg");
        mtem.put("2", "舒张压≥110mmHg");
        mtem.put("3", "意识改变");
        mtem.put("4", "剧烈头痛或头晕");
        mtem.put("5", "恶心呕吐");
        mtem.put("6", "视力模糊、眼痛");
        mtem.put("7", "心悸胸闷");
        mtem.put("8", "喘憋不能平卧");
        mtem.put("9", "血压高于正常的妊娠期或哺乳期妇女");
        mtem.put("14", "其他");
        return mtem;
    }

    public static String getDangercalHypertension(String key) {
        return containsValue(getDangercalHypertension(), key);
    }

    /**
     * Uses the same "99" none and "14" other codes as the hypertension table, with 1 to 13 filled
     * in between.
     */
    public static HashMap<String, String> getDangercal() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("99", "无");
        mtem.put("1", "血糖大于16.7mmol/L或血糖小于3.9mmol/L");
        mtem.put("2", "收缩压≥180mmHg和/或舒张压≥110mmHg");
        mtem.put("3", "有意识改变");
        mtem.put("4", "呼气有烂苹果样丙酮味");
        mtem.put("5", "心悸、出汗");
        mtem.put("6", "食欲减退、恶心、呕吐");
        mtem.put("7", "多饮、多尿");
        mtem.put("8", "腹痛");
        mtem.put("9", "深大呼吸、皮肤潮红");
        mtem.put("10", "持续性心动过速");
        mtem.put("11", "体温超过39度");
        mtem.put("12", "视力突然骤降");
        mtem.put("13", "妊娠期及哺乳期同时血糖高于正常");
        mtem.put("14", "其他");
        return mtem;
    }

    public static String getDangercal(String key) {
        return containsValue(getDangercal(), key);
    }

    /**
     * Here "9" means no symptoms and "10" other.
     */
    public static HashMap<String, String> getSymptomsHypertension() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "头痛头晕");
        mtem.put("2", "恶心呕吐");
        mtem.put("3", "眼花耳鸣");
        mtem.put("4", "呼吸困难");
        mtem.put("5", "心悸胸闷");
        mtem.put("6", "鼻衄出血不止");
        mtem.put("7", "四肢发麻");
        mtem.put("8", "下肢水肿");
        mtem.put("9", "无症状");
        mtem.put("10", "其他");
        return mtem;
    }

    public static String getSymptomsHypertension(String key) {
        return containsValue(getSymptomsHypertension(), key);
    }

    /**
     * Unlike the hypertension table, "8" means no symptoms and "0" other, so the same label "无症状"
     * maps back to "8" here but to "9" there.
     */
    public static HashMap<String, String> getSymptoms() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("8", "无症状");
        mtem.put("1", "多饮");
        mtem.put("2", "多食");
        mtem.put("3", "多尿");
        mtem.put("4", "视力模糊");
        mtem.put("5", "感染");
        mtem.put("6", "下肢浮肿");
        mtem.put("7", "手脚麻木");
        mtem.put("9", "体重明显下降");
        mtem.put("0", "其他症状");
        return mtem;
    }

    public static String getSymptoms(String key) {
        return containsValue(getSymptoms(), key);
    }

    public static HashMap<String, String> getCy_labor() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "休息状态");
        mtem.put("2", "轻体力劳动");
        mtem.put("3", "中体力劳动");
        mtem.put("4", "重体力劳动");
        return mtem;
    }

    public static String getCy_labor(String key) {
        return containsValue(getCy_labor(), key);
    }

    /**
     * Only codes 1, 2 and 9 exist; 3 to 8 return "".
     */
    public static HashMap<String, String> getVisitEffect() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "继续随访");
        mtem.put("2", "暂时失访");
        mtem.put("9", "终止管理");
        return mtem;
    }

    public static String getVisitEffect(String key) {
        return containsValue(getVisitEffect(), key);
    }

    public static HashMap<String, String> getCy_weight_category() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "消瘦或体重不足");
        mtem.put("2", "理想");
        mtem.put("3", "超重或肥胖");
        return mtem;
    }

    public static String getCy_weight_category(String key) {
        return containsValue(getCy_weight_category(), key);
    }

    public static HashMap<String, String> getTdpap() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "未触及");
        mtem.put("2", "触及");
        mtem.put("3", "触及正常");
        mtem.put("4", "减弱（双侧 左侧 右侧）");
        mtem.put("5", "消失（双侧 左侧 右侧）");
        return mtem;
    }

    public static String getTdpap(String key) {
        return containsValue(getTdpap(), key);
    }

    /**
     * Same labels as getObeyDoctor, so "良好" maps back to "1" in both.
     */
    public static HashMap<String, String> getPsychologyChange() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "良好");
        mtem.put("2", "一般");
        mtem.put("3", "差");
        return mtem;
    }

    public static String getPsychologyChange(String key) {
        return containsValue(getPsychologyChange(), key);
    }

    public static HashMap<String, String> getObeyDoctor() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "良好");
        mtem.put("2", "一般");
        mtem.put("3", "差");
        return mtem;
    }

    public static String getObeyDoctor(String key) {
        return containsValue(getObeyDoctor(), key);
    }

    public static HashMap<String, String> getMedicine() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "规律");
        mtem.put("2", "间断");
        mtem.put("3", "不服药");
        return mtem;
    }

    public static String getMedicine(String key) {
        return containsValue(getMedicine(), key);
    }

    /**
     * Here "1" means none and "2" present, whereas getRiskiness and getTargetHurt use "0" for
     * none.
     */
    public static HashMap<String, String> getAdverseReactions() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "无");
        mtem.put("2", "有");
        return mtem;
    }

    public static String getAdverseReactions(String key) {
        return containsValue(getAdverseReactions(), key);
    }

    public static HashMap<String, String> getGlycopenia() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "无");
        mtem.put("2", "偶尔");
        mtem.put("3", "频繁");
        return mtem;
    }

    public static String getGlycopenia(String key) {
        return containsValue(getGlycopenia(), key);
    }

    public static HashMap<String, String> getCy_complications_change() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "无变化");
        mtem.put("2", "新发");
        mtem.put("3", "原有加重");
        return mtem;
    }

    public static String getCy_complications_change(String key) {
        return containsValue(getCy_complications_change(), key);
    }

    /**
     * Lists complication kinds, while getCy_complications_change lists whether a complication is
     * new or worse.
     */
    public static HashMap<String, String> getCy_complications_change1() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "肾脏病变");
        mtem.put("2", "神经病变");
        mtem.put("3", "血管病变");
        mtem.put("4", "视网膜病变");
        mtem.put("5", "足病");
        mtem.put("6", "皮肤感染");
        return mtem;
    }

    public static String getCy_complications_change1(String key) {
        return containsValue(getCy_complications_change1(), key);
    }

    public static HashMap<String, String> getVisitType() {
        HashMap<String, String> mtem = new HashMap<String, String>();
        mtem.put("1", "控制满意");
        mtem.put("2", "控制不满意");
        return mtem;
    }

    public static String getVisitType(String key) {
        return containsValue(getVisitType(), key);
    }

    /**
     * Walks the entries in HashMap order and, for each one, compares the argument first with its
     * key and then with its value, returning the other half of the first match. In every table the
     * keys are digit strings and the labels are distinct and non-numeric, so one argument matches
     * at most one entry. TextUtils.equals treats two nulls as equal, and no table holds null, so a
     * null argument matches nothing. Example: containsValue(getCy_Level(), "2级") finds the value
     * on entry "2" and returns "2".
     */
    private static String containsValue(HashMap<String, String> map, String key) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(key, entry.getKey())) {
                return entry.getValue();
            }
            if (TextUtils.equals(key, entry.getValue())) {
                return entry.getKey();
            }
        }
        // Unknown codes, unknown labels and null all end here, so callers get an empty string
        // rather than null.
        return "";
    }

}
