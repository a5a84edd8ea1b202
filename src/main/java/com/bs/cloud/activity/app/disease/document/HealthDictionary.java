/*
 * Holds the code tables of the resident health record, each pairing a no-argument table builder
 * with a same-named String overload that translates a code or a label through
 * DiseaseDictionary.containsValue(). Every call rebuilds its table: most come from inline pairs
 * via the private of(), some from ModelCache's ChoiceItem lists, and the nationality, province and
 * disease tables from private builders. One disease table backs the past-disease method and all
 * four family-history methods, and the surgery, trauma, transfusion and genetic tables each hold a
 * single entry.
 */
package com.bs.cloud.activity.app.disease.document;

import com.bs.cloud.cache.ModelCache;

import java.util.HashMap;

import static com.bs.cloud.activity.app.disease.DiseaseDictionary.containsValue;

/**
 * Code tables of the resident's health record. The no-argument method builds the table of code to
 * label; the String method looks a code (or a label) up in it.
 */
public class HealthDictionary {

    /** 性别 */
    public static HashMap<String, String> getSex() {
        return of("0", "未知的性别", "1", "男", "2", "女", "9", "未说明的性别");
    }

    /**
     * The method is overloaded on its argument: getSex() returns the table, getSex("1") returns 男
     * and getSex("男") returns "1"; an unknown string returns "".
     */
    public static String getSex(String key) {
        return containsValue(getSex(), key);
    }

    /** 血型 */
    public static HashMap<String, String> getBloodType() {
        // The table is built from the blood-type list cached in ModelCache at call time, so it
        // holds only what that cache holds.
        return of(ModelCache.getInstance().getBloodTypeList());
    }

    public static String getBloodType(String key) {
        return containsValue(getBloodType(), key);
    }

    /** RH血型 */
    public static HashMap<String, String> RHBloodType() {
        // RHBloodType follows the same overload pattern: with no argument it builds the table, and
        // with a String argument it looks the string up.
        return of("1", "阴性", "2", "阳性", "3", "不详");
    }

    public static String RHBloodType(String key) {
        return containsValue(RHBloodType(), key);
    }

    /** 文化程度 */
    public static HashMap<String, String> getLevelEducation() {
        // The codes are two-digit, in steps of ten, with 99 for 不详; getLevelEducation("60") gives
        // 高中.
        return of("10", "研究生", "20", "大学本科", "30", "大学专科和专科学校", "40", "中等专业学校",
                "50", "技工学校", "60", "高中", "70", "初中", "80", "小学", "90", "文盲或半文盲", "99", "不详");
    }

    public static String getLevelEducation(String key) {
        return containsValue(getLevelEducation(), key);
    }

    /** 职业 */
    public static HashMap<String, String> getWorkCode() {
        return of(ModelCache.getInstance().getJobTypeList());
    }

    public static String getWorkCode(String key) {
        return containsValue(getWorkCode(), key);
    }

    /** 婚姻 */
    public static HashMap<String, String> getMarital() {
        // Codes are compared as whole strings, so "2" finds nothing here while "20" gives 已婚.
        return of("10", "未婚", "20", "已婚", "30", "丧偶", "40", "离婚", "90", "未说明的婚姻状况");
    }

    public static String getMarital(String key) {
        return containsValue(getMarital(), key);
    }

    /** 国籍 */
    public static HashMap<String, String> getNationalityCode() {
        // The codes are three-digit: getNationalityCode("156") gives 中国, and an unlisted code
        // gives "", not 其他.
        return of("156", "中国", "344", "中国香港", "446", "中国澳门", "158", "中国台湾", "999", "其他");
    }

    public static String getNationalityCode(String key) {
        return containsValue(getNationalityCode(), key);
    }

    /** 民族 */
    public static HashMap<String, String> getNation() {
        // nations() builds this table, so its codes are two-digit strings starting at "01".
        return nations();
    }

    public static String getNation(String key) {
        return containsValue(getNation(), key);
    }

    /** 医疗费用支付方式 */
    public static HashMap<String, String> getPayWay() {
        // There are eight codes, 1 to 7 and then 9 for 其他; 8 is not a code and looks up to "".
        return of("1", "城镇职工基本医疗保险", "2", "城镇居民基本医疗保险", "3", "新型农村合作医疗", "4", "贫困救助",
                "5", "商业医疗保险", "6", "全公费", "7", "全自费", "9", "其他");
    }

    public static String getPayWay(String key) {
        return containsValue(getPayWay(), key);
    }

    /** 常住类型 */
    public static HashMap<String, String> getRegisteredPermanent() {
        return of("1", "户籍", "2", "非户籍");
    }

    public static String getRegisteredPermanent(String key) {
        return containsValue(getRegisteredPermanent(), key);
    }

    /** 籍贯 */
    public static HashMap<String, String> getCyBirthPlace() {
        // Birthplace codes are the two-digit province prefixes from provinces(), so "33" gives
        // 浙江省.
        return provinces();
    }

    public static String getCyBirthPlace(String key) {
        return containsValue(getCyBirthPlace(), key);
    }

    /** 签约标志 */
    public static HashMap<String, String> getSignFlag() {
        // Flag tables key on the strings "0" and "1", so a numeric flag must be turned into its
        // string form before lookup.
        return of("0", "未签约", "1", "已签约");
    }

    public static String getSignFlag(String key) {
        return containsValue(getSignFlag(), key);
    }

    /** 户别 */
    public static HashMap<String, String> getCy_standing() {
        return of("1", "城镇", "2", "农村");
    }

    public static String getCy_standing(String key) {
        return containsValue(getCy_standing(), key);
    }

    /** 暂住证 */
    public static HashMap<String, String> getCy_temp_permit() {
        return of("0", "无", "1", "有");
    }

    public static String getCy_temp_permit(String key) {
        return containsValue(getCy_temp_permit(), key);
    }

    /** 是否户主 */
    public static HashMap<String, String> getMasterFlag() {
        // This has the same codes and labels as getsmokeFlag() and getDrinkFlag(), but each call
        // still builds its own map.
        return of("0", "否", "1", "是");
    }

    public static String getMasterFlag(String key) {
        return containsValue(getMasterFlag(), key);
    }

    /** 与户主关系 */
    public static HashMap<String, String> getRelaCode() {
        return of("0", "本人", "1", "配偶", "2", "子", "3", "女", "4", "孙子、孙女或外孙子、外孙女",
                "5", "父母", "6", "祖父母或外祖父母", "7", "兄、弟、姐、妹", "9", "其他");
    }

    public static String getRelaCode(String key) {
        return containsValue(getRelaCode(), key);
    }

    /** 特殊类型人群 */
    public static HashMap<String, String> getCy_special_group() {
        return of("1", "低保户", "2", "五保户", "3", "残疾人", "4", "失独家庭", "5", "计划生育特殊家庭", "9", "其他");
    }

    public static String getCy_special_group(String key) {
        return containsValue(getCy_special_group(), key);
    }

    /** 死亡标志 */
    public static HashMap<String, String> getDeadDate() {
        return of("0", "未死亡", "1", "已死亡");
    }

    public static String getDeadDate(String key) {
        return containsValue(getDeadDate(), key);
    }

    /** 阳光长城计划 */
    public static HashMap<String, String> getCy_sun_project() {
        return of("1", "慢病风险评估", "2", "健康生活方式指导", "3", "自我管理小组", "9", "其他");
    }

    public static String getCy_sun_project(String key) {
        return containsValue(getCy_sun_project(), key);
    }

    /** 档案核实 */
    public static HashMap<String, String> hide() {
        // This is another 0/1 table: hide("1") gives 已核实 and hide("已核实") gives "1".
        return of("0", "未核实", "1", "已核实");
    }

    public static String hide(String key) {
        return containsValue(hide(), key);
    }

    /** 是否吸烟 */
    public static HashMap<String, String> getsmokeFlag() {
        return of("0", "否", "1", "是");
    }

    public static String getsmokeFlag(String key) {
        return containsValue(getsmokeFlag(), key);
    }

    /** 吸烟量 */
    public static HashMap<String, String> getCy_smoke_num() {
        // The labels carry the ranges, so the stored value is the code 1, 2 or 3, not a count.
        return of("1", "每天1-10支", "2", "每天11-20支", "3", "每天20支以上");
    }

    public static String getCy_smoke_num(String key) {
        return containsValue(getCy_smoke_num(), key);
    }

    /** 是否饮酒 */
    public static HashMap<String, String> getDrinkFlag() {
        return of("0", "否", "1", "是");
    }

    public static String getDrinkFlag(String key) {
        return containsValue(getDrinkFlag(), key);
    }

    /** 饮酒类型 */
    public static HashMap<String, String> getDrinkTypeCode() {
        return of("1", "白酒", "2", "啤酒", "3", "红酒", "4", "黄酒", "9", "其他");
    }

    public static String getDrinkTypeCode(String key) {
        return containsValue(getDrinkTypeCode(), key);
    }

    /** 饮酒量 */
    public static HashMap<String, String> getCy_drink_num() {
        return of("1", "每天2两以下", "2", "每天2-4两", "3", "每天4两以上");
    }

    public static String getCy_drink_num(String key) {
        return containsValue(getCy_drink_num(), key);
    }

    /** 饮酒频率 */
    public static HashMap<String, String> getDrinkFreqCode() {
        // This has the same codes and labels as DiseaseDictionary.cy_drink_info(), kept as a
        // separate table here.
        return of("1", "从不", "2", "偶尔", "3", "经常", "4", "每天");
    }

    public static String getDrinkFreqCode(String key) {
        return containsValue(getDrinkFreqCode(), key);
    }

    /** 饮食习惯类型 */
    public static HashMap<String, String> getEateHabit() {
        // Like DiseaseDictionary.eatingHabits(), this comes from ModelCache and has no String
        // lookup; DiseaseDictionary.containsValue() can be applied to its result.
        return of(ModelCache.getInstance().getDietTypeList());
    }

    /** 体育锻炼情况 */
    public static HashMap<String, String> getCy_practice() {
        return of("1", "经常", "2", "偶尔", "3", "不锻炼");
    }

    public static String getCy_practice(String key) {
        return containsValue(getCy_practice(), key);
    }

    /** 锻炼频率 */
    public static HashMap<String, String> getTrainFreqCode() {
        // This is built from ModelCache's motion-type list, the same source as
        // DiseaseDictionary.cy_train_info().
        return of(ModelCache.getInstance().getMotionTypeList());
    }

    public static String getTrainFreqCode(String key) {
        return containsValue(getTrainFreqCode(), key);
    }

    /** 锻炼类型 */
    public static HashMap<String, String> getCy_practice_type() {
        return of("1", "散步", "2", "跑步", "3", "球类", "4", "游泳", "5", "太极拳", "9", "其他");
    }

    public static String getCy_practice_type(String key) {
        return containsValue(getCy_practice_type(), key);
    }

    /** 每次锻炼时间 */
    public static HashMap<String, String> getCy_practice_time() {
        // Each time band is one code; getCy_practice_time("2") gives 30-60分钟.
        return of("1", "30分钟以下", "2", "30-60分钟", "3", "60分钟以上");
    }

    public static String getCy_practice_time(String key) {
        return containsValue(getCy_practice_time(), key);
    }

    /** 睡眠情况 */
    public static HashMap<String, String> getCy_sleep() {
        return of("1", "良好", "2", "一般", "3", "较差");
    }

    public static String getCy_sleep(String key) {
        return containsValue(getCy_sleep(), key);
    }

    /** 药物过敏史 */
    public static HashMap<String, String> allergyHistoryPastHisTypeCode() {
        // The four-digit codes all share the prefix 02, with 0209 as 其他, and like the other
        // history tables this one has no String lookup.
        return of("0201", "青霉素", "0202", "磺胺", "0203", "链霉素", "0209", "其他");
    }

    /** 暴露史 */
    public static HashMap<String, String> exposureHistoryPastHisTypeCode() {
        return of("1101", "化学品", "1102", "毒物", "1103", "射线", "1109", "其他");
    }

    /** 疾病史 */
    public static HashMap<String, String> diseasePastHisTypeCode() {
        // This shares diseases() with the four family-history tables, so a code reads the same for
        // the resident and for each relative.
        return diseases();
    }

    /** 手术史 */
    public static HashMap<String, String> surgeryPastHisTypeCode() {
        // This table has a single entry, so any code other than 0301 looks up to "".
        return of("0301", "手术");
    }

    /** 外伤史 */
    public static HashMap<String, String> traumaPastHisTypeCode() {
        return of("0601", "外伤");
    }

    /** 输血史 */
    public static HashMap<String, String> bloodTransfusionPastHisTypeCode() {
        return of("0401", "输血");
    }

    /** 家族史(父亲) */
    public static HashMap<String, String> familyHistory_fatherPastHisTypeCode() {
        // Each family-history method calls diseases() afresh, so editing the map one method
        // returns leaves the others unchanged.
        return diseases();
    }

    /** 家族史(母亲) */
    public static HashMap<String, String> familyHistory_motherTypeCode() {
        return diseases();
    }

    /** 家族史(兄弟姐妹) */
    public static HashMap<String, String> familyHistory_brotherPastHisTypeCode() {
        return diseases();
    }

    /** 家族史(子女) */
    public static HashMap<String, String> familyHistory_childTypeCode() {
        return diseases();
    }

    /** 遗传病史 */
    public static HashMap<String, String> geneticHistoryTypeCode() {
        return of("0801", "遗传病");
    }

    /** 残疾情况 */
    public static HashMap<String, String> disabilityPastHisTypeCode() {
        // The codes run from 0901 to 0906, plus 0909 for 其他残疾; any other code gives "" from a
        // lookup through containsValue().
        return of("0901", "视力残疾", "0902", "听力残疾", "0903", "言语残疾", "0904", "肢体残疾",
                "0905", "智力残疾", "0906", "精神残疾", "0909", "其他残疾");
    }

    private static HashMap<String, String> of(String... codeLabels) {
        HashMap<String, String> map = new HashMap<>();
        // Arguments are read as code, label pairs: of("1", "户籍", "2") stores only 1 to 户籍, since
        // the unpaired last argument fails i + 1 < length. A repeated code keeps its later label.
        for (int i = 0; i + 1 < codeLabels.length; i += 2) {
            map.put(codeLabels[i], codeLabels[i + 1]);
        }
        return map;
    }

    private static HashMap<String, String> of(java.util.List<com.bs.cloud.model.choice.ChoiceItem> items) {
        HashMap<String, String> map = new HashMap<>();
        for (com.bs.cloud.model.choice.ChoiceItem item : items) {
            // ChoiceItem.index becomes the code and itemName the label; a repeated index keeps the
            // last item's name.
            map.put(item.index, item.itemName);
        }
        return map;
    }

    /** The 56 nationalities, coded 01 to 56. */
    private static HashMap<String, String> nations() {
        String[] names = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            // %02d zero-pads the 1-based position: names[0], 汉族, becomes "01" and names[9], 朝鲜族,
            // becomes "10". The array order is therefore the code order, and inserting a name
            // would shift every later code.
            map.put(String.format("%02d", i + 1), names[i]);
        }
        return map;
    }

    /** Provinces by the first two digits of their region code. */
    private static HashMap<String, String> provinces() {
        // The codes are not contiguous: there is nothing from 16 to 20, so getCyBirthPlace("16")
        // returns "". Keys are strings, so a longer region code must be cut to its first two
        // digits before lookup.
        return of("11", "北京市",
                "12", "天津市",
                "13", "河北省",
                "14", "山西省",
                "15", "内蒙古自治区",
                "21", "辽宁省",
                "22", "吉林省",
                "23", "黑龙江省",
                "31", "上海市",
                "32", "江苏省",
                "33", "浙江省",
                "34", "安徽省",
                "35", "福建省",
                "36", "江西省",
                "37", "山东省",
                "41", "河南省",
                "42", "湖北省",
                "43", "湖南省",
                "44", "广东省",
                "45", "广西壮族自治区",
                "46", "海南省",
                "50", "重庆市",
                "51", "四川省",
                "52", "贵州省",
                "53", "云南省",
                "54", "西藏自治区",
                "61", "陕西省",
                "62", "甘肃省",
                "63", "青海省",
                "64", "宁夏回族自治区",
                "65", "新疆维吾尔自治区",
                "71", "台湾省",
                "81", "香港特别行政区",
                "82", "澳门特别行政区");
    }

    /** Diseases of a past or family history. */
    private static HashMap<String, String> diseases() {
        // The codes are 01 to 12 plus 99. 01 is 无, so a recorded "none" is a code like any other,
        // and containsValue on this table with 无 gives "01".
        return of("01", "无", "02", "高血压", "03", "糖尿病", "04", "冠心病", "05", "慢性阻塞性肺疾病", "06", "恶性肿瘤",
                "07", "脑卒中", "08", "重性精神疾病", "09", "结核病", "10", "肝炎", "11", "先天畸形", "12", "职业病", "99", "其他");
    }
}
