/*
 * Keeps fixed code-to-label tables used by pick lists and detail screens, and turns stored codes
 * into the Chinese text shown to users. One shared instance comes from getInstance. Each table
 * lives in an instance field that its getter fills on the first call and returns unchanged
 * afterwards, so every caller sees the same list objects. The lookup methods call the matching
 * getter, find the entry with indexOf on a ChoiceItem built from the code alone, and return its
 * itemName, or an empty string for a null or unknown code. Message icons and titles fall back to
 * defaults instead, the certificate-type lists are rebuilt on every call and filtered by
 * nationality code, and two methods search hospital tables by display name rather than by code.
 */
package com.bs.cloud.cache;

import com.bs.cloud.R;
import com.bs.cloud.model.choice.ChoiceItem;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

/**
 * The tables are instance fields and getInstance hands out one instance, so a table built once is
 * reused by every caller that goes through getInstance.
 */
public class ModelCache {

    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static ModelCache cache;

    /**
     * Creates the instance on first use and returns that same one afterwards. The outer null check
     * skips the lock once the instance exists. The inner check runs while holding the class lock,
     * so a thread that waited on the lock does not replace an instance another thread has just
     * assigned.
     */
    public static ModelCache getInstance() {
        if (null == cache) {
            synchronized (ModelCache.class) {
                if (null == cache) {
                    cache = new ModelCache();
                }
            }
        }
        return cache;
    }

    /**
     * -1:签约对象
     */
    ArrayList<ChoiceItem> signSuitList;

    /**
     * Builds the sixteen target-group entries, codes "01" to "16", on the first call and returns
     * that same ArrayList on every later call. The list is handed out as is, so an add, remove or
     * reorder by a caller changes what getSignSuitStr and getSignSuitStrMore find afterwards.
     */
    public ArrayList<ChoiceItem> getSignSuitList() {
        if (null == signSuitList) {
            signSuitList = new ArrayList<>();
            signSuitList.add(new ChoiceItem("01", "本市居民"));
            signSuitList.add(new ChoiceItem("02", "本市常住居民"));
            signSuitList.add(new ChoiceItem("03", "本市户籍居民"));
            signSuitList.add(new ChoiceItem("04", "本市非户籍居民"));
            signSuitList.add(new ChoiceItem("05", "孕产妇"));
            signSuitList.add(new ChoiceItem("06", "0-6岁儿童"));
            signSuitList.add(new ChoiceItem("07", "65岁以上老年人"));
            signSuitList.add(new ChoiceItem("08", "高血压人群"));
            signSuitList.add(new ChoiceItem("09", "35岁及以上原发性高血压人群"));
            signSuitList.add(new ChoiceItem("10", "糖尿病人"));
            signSuitList.add(new ChoiceItem("11", "35岁及以上2型糖尿病人"));
            signSuitList.add(new ChoiceItem("12", "重性精神疾病患者"));
            signSuitList.add(new ChoiceItem("13", "肺结核患者"));
            signSuitList.add(new ChoiceItem("14", "残疾人"));
            signSuitList.add(new ChoiceItem("15", "慢阻肺人群"));
            signSuitList.add(new ChoiceItem("16", "贫困人口"));
        }
        return signSuitList;
    }

    public String getSignSuitStr(String code) {
        if (code != null) {
            // List.indexOf returns the first element that equals a ChoiceItem built from the code
            // alone, so ChoiceItem's equality decides whether a code matches. For "05" the match
            // is at index 4, and the method returns 孕产妇.
            int index = getSignSuitList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getSignSuitList().get(index).itemName;
            }
        }
        // A null code and a code with no entry both end here, so callers get an empty string and
        // never null.
        return "";
    }

    /**
     * 支持多选签约对象
     */
    public String getSignSuitStrMore(String code) {
        // A null input falls through to the empty string at the end. Any other input is handled as
        // a comma-separated list of target-group codes.
        if (code != null) {
            StringBuilder signSuitStr = new StringBuilder();
            // String.split drops trailing empty pieces, so "01," is read as the single code "01".
            String[] codes = code.split(",");
            for (int i = 0; i < codes.length; i++) {
                String chooseCode = codes[i];
                // The separator goes before every piece except the first, so "05,07" becomes 孕产妇;
                // 65岁以上老年人 with no leading or trailing separator.
                if (i != 0) {
                    signSuitStr.append("; ");
                }
                // A code with no entry still adds its separator and an empty name. If "99" has no
                // entry, "01,99" yields "本市居民; " and the bad code is not skipped.
                String sign = getSignSuitStr(chooseCode);
                signSuitStr.append(sign);
            }
            return signSuitStr.toString();
        }
        return "";
    }

    /**
     * Relationship table read by getRelationItem and getRelationName. It holds the same nine codes
     * and labels as familyRelationList but is a separate list object, so changing one leaves the
     * other as it was.
     */
    ArrayList<ChoiceItem> relationList;

    public ArrayList<ChoiceItem> getRelationList() {
        if (null == relationList) {
            relationList = new ArrayList();
            relationList.add(new ChoiceItem("0", "本人"));
            relationList.add(new ChoiceItem("1", "配偶"));
            relationList.add(new ChoiceItem("2", "子"));
            relationList.add(new ChoiceItem("3", "女"));
            relationList.add(new ChoiceItem("4", "孙"));
            relationList.add(new ChoiceItem("5", "父母"));
            relationList.add(new ChoiceItem("6", "祖辈"));
            relationList.add(new ChoiceItem("7", "兄弟姐妹"));
            relationList.add(new ChoiceItem("8", "其他"));
        }
        return relationList;
    }

    /**
     * Returns the stored ChoiceItem itself rather than just its name, or null when the code is
     * null or has no entry. Callers must check for null before reading fields from it.
     */
    public ChoiceItem getRelationItem(String code) {
        if (code != null) {
            int index = getRelationList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getRelationList().get(index);
            }
        }
        return null;
    }

    /**
     * -1：家庭成员关系
     */
    ArrayList<ChoiceItem> familyRelationList;

    /**
     * Built on the first call with the same codes "0" to "8" as getRelationList, kept in its own
     * field, and read by getFamilyRelationName.
     */
    public ArrayList<ChoiceItem> getFamilyRelationList() {
        if (null == familyRelationList) {
            familyRelationList = new ArrayList();
            familyRelationList.add(new ChoiceItem("0", "本人"));
            familyRelationList.add(new ChoiceItem("1", "配偶"));
            familyRelationList.add(new ChoiceItem("2", "子"));
            familyRelationList.add(new ChoiceItem("3", "女"));
            familyRelationList.add(new ChoiceItem("4", "孙"));
            familyRelationList.add(new ChoiceItem("5", "父母"));
            familyRelationList.add(new ChoiceItem("6", "祖辈"));
            familyRelationList.add(new ChoiceItem("7", "兄弟姐妹"));
            familyRelationList.add(new ChoiceItem("8", "其他"));
        }
        return familyRelationList;
    }

    /**
     * -1：医生类别
     */
    ArrayList<ChoiceItem> docTypeList;

    /**
     * Doctor categories use codes "01" to "06" and then "09" for 其他. There are no "07" or "08"
     * entries, so those codes find nothing.
     */
    public ArrayList<ChoiceItem> getDocTypeList() {
        if (null == docTypeList) {
            docTypeList = new ArrayList();
            docTypeList.add(new ChoiceItem("01", "全科医生"));
            docTypeList.add(new ChoiceItem("02", "全科护士"));
            docTypeList.add(new ChoiceItem("03", "公卫医生"));
            docTypeList.add(new ChoiceItem("04", "公卫护士"));
            docTypeList.add(new ChoiceItem("05", "计生医生"));
            docTypeList.add(new ChoiceItem("06", "中医师"));
            docTypeList.add(new ChoiceItem("09", "其他"));
        }
        return docTypeList;
    }

    /**
     * -1:性别
     */
    ArrayList<ChoiceItem> sexList;

    public ArrayList<ChoiceItem> getSexList() {
        if (null == sexList) {
            sexList = new ArrayList();
            sexList.add(new ChoiceItem("1", "男"));
            sexList.add(new ChoiceItem("2", "女"));
        }
        return sexList;
    }

    /**
     * -1::体质类型
     */
    ArrayList<ChoiceItem> bodyTypeList;

    /**
     * Holds two code ranges in one list: "2" to "10" for constitution types and "22" to "25" for
     * self-care levels. Codes such as "1" or "11" to "21" have no entry, so getBodyTypeStr returns
     * an empty string for them.
     */
    public ArrayList<ChoiceItem> getBodyTypeList() {
        if (null == bodyTypeList) {
            bodyTypeList = new ArrayList();
            bodyTypeList.add(new ChoiceItem("2", "阳虚质"));
            bodyTypeList.add(new ChoiceItem("3", "阴虚质"));
            bodyTypeList.add(new ChoiceItem("4", "气虚质"));
            bodyTypeList.add(new ChoiceItem("5", "痰湿质"));
            bodyTypeList.add(new ChoiceItem("6", "湿热质"));
            bodyTypeList.add(new ChoiceItem("7", "血淤质"));
            bodyTypeList.add(new ChoiceItem("8", "特禀质"));
            bodyTypeList.add(new ChoiceItem("9", "气郁质"));
            bodyTypeList.add(new ChoiceItem("10", "平和质"));
            bodyTypeList.add(new ChoiceItem("22", "可自理"));
            bodyTypeList.add(new ChoiceItem("23", "轻度依赖"));
            bodyTypeList.add(new ChoiceItem("24", "中度依赖"));
            bodyTypeList.add(new ChoiceItem("25", "不能自理"));
        }
        return bodyTypeList;
    }

    public String getBodyTypeStr(String code) {
        if (code != null) {
            int index = getBodyTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getBodyTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:签约确认方式
     */
    ArrayList<ChoiceItem> signConfirmWayList;

    /**
     * Confirmation-way codes run "1" to "5" and then jump to "9" for 其他, so "6" to "8" have no
     * entry.
     */
    public ArrayList<ChoiceItem> getSignConfirmWayList() {
        if (null == signConfirmWayList) {
            signConfirmWayList = new ArrayList();
            signConfirmWayList.add(new ChoiceItem("1", "门诊"));
            signConfirmWayList.add(new ChoiceItem("2", "家庭"));
            signConfirmWayList.add(new ChoiceItem("3", "电话"));
            signConfirmWayList.add(new ChoiceItem("4", "短信"));
            signConfirmWayList.add(new ChoiceItem("5", "网络"));
            signConfirmWayList.add(new ChoiceItem("9", "其他"));
        }
        return signConfirmWayList;
    }

    public String getSignConfirmWayStr(String code) {
        if (code != null) {
            int index = getSignConfirmWayList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getSignConfirmWayList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Maps "1" to 男 and "2" to 女. Any code without an entry returns an empty string.
     */
    public String getSexTypeStr(String code) {
        if (code != null) {
            int index = getSexList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getSexList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Same lookup as getSexTypeStr, but it returns the stored item, or null when nothing matches.
     */
    public ChoiceItem getSexItem(String code) {
        if (code != null) {
            int index = getSexList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getSexList().get(index);
            }
        }
        return null;
    }

    /**
     * 选择消息图片
     */
    ArrayList<ChoiceItem> messageChoosePic;

    /**
     * Each itemName here is not a label but an Android drawable resource id, turned into a decimal
     * string with String.valueOf. A caller that needs the image has to parse it back to an int.
     * Codes "012" and "613" both point at msg_fwjl.
     */
    public ArrayList<ChoiceItem> getMessageChoosePicList() {
        if (null == messageChoosePic) {
            messageChoosePic = new ArrayList();
            messageChoosePic.add(new ChoiceItem("001", String.valueOf(R.drawable.msg_perfect_info)));
            messageChoosePic.add(new ChoiceItem("002", String.valueOf(R.drawable.msg_family)));
            messageChoosePic.add(new ChoiceItem("003", String.valueOf(R.drawable.msg_appoint)));
            messageChoosePic.add(new ChoiceItem("004", String.valueOf(R.drawable.msg_queue)));
            messageChoosePic.add(new ChoiceItem("007", String.valueOf(R.drawable.msg_report)));
            messageChoosePic.add(new ChoiceItem("014", String.valueOf(R.drawable.msg_report_history)));
            messageChoosePic.add(new ChoiceItem("088", String.valueOf(R.drawable.msg_report_family_doctor)));
            messageChoosePic.add(new ChoiceItem("015", String.valueOf(R.drawable.msg_evaluate)));
            messageChoosePic.add(new ChoiceItem("016", String.valueOf(R.drawable.msg_feedback)));
            messageChoosePic.add(new ChoiceItem("017", String.valueOf(R.drawable.msg_appeal)));
            messageChoosePic.add(new ChoiceItem("012", String.valueOf(R.drawable.msg_fwjl)));
            messageChoosePic.add(new ChoiceItem("520", String.valueOf(R.drawable.msg_zxhd)));
            messageChoosePic.add(new ChoiceItem("612", String.valueOf(R.drawable.msg_jkhd)));
            messageChoosePic.add(new ChoiceItem("611", String.valueOf(R.drawable.msg_jkjc)));
            messageChoosePic.add(new ChoiceItem("613", String.valueOf(R.drawable.msg_fwjl)));
        }
        return messageChoosePic;
    }

    /**
     * 消息标题
     */
    ArrayList<ChoiceItem> messageChooseTitle;

    /**
     * Titles use the same fifteen codes as the icon list, but in a different order. Lookups go by
     * code, so the order does not affect getMessageChooseTitle; it only matters if the list itself
     * is shown.
     */
    public ArrayList<ChoiceItem> getMessageChooseTitleList() {
        if (null == messageChooseTitle) {
            messageChooseTitle = new ArrayList();
            messageChooseTitle.add(new ChoiceItem("001", "完善信息"));
            messageChooseTitle.add(new ChoiceItem("002", "家庭管理"));
            messageChooseTitle.add(new ChoiceItem("003", "预约挂号"));
            messageChooseTitle.add(new ChoiceItem("004", "排队叫号"));
            messageChooseTitle.add(new ChoiceItem("007", "报告提醒"));
            messageChooseTitle.add(new ChoiceItem("014", "报告历史查询"));
            messageChooseTitle.add(new ChoiceItem("088", "家医签约"));
            messageChooseTitle.add(new ChoiceItem("520", "咨询互动"));
            messageChooseTitle.add(new ChoiceItem("612", "健康活动"));
            messageChooseTitle.add(new ChoiceItem("611", "健康监测"));
            messageChooseTitle.add(new ChoiceItem("613", "服务记录"));
            messageChooseTitle.add(new ChoiceItem("015", "满意度评价"));
            messageChooseTitle.add(new ChoiceItem("016", "意见反馈"));
            messageChooseTitle.add(new ChoiceItem("017", "用户申诉"));
            messageChooseTitle.add(new ChoiceItem("012", "用药提醒"));
        }
        return messageChooseTitle;
    }

    /**
     * Unlike the other lookups, an unknown senseId does not give an empty string. It falls back to
     * the id of default_message, so a message type with no icon of its own still shows one. Only a
     * null senseId returns an empty string, and that is not a parseable resource id.
     */
    public String getMessageChoosePic(String senseId) {
        if (senseId != null) {
            int index = getMessageChoosePicList().indexOf(new ChoiceItem(senseId));
            if (-1 != index) {
                return getMessageChoosePicList().get(index).itemName;
            } else {
                // 默认图标的资源 id
                return String.valueOf(R.drawable.default_message);
            }
        }
        return "";
    }

    /**
     * Same shape as getMessageChoosePic: a known code gives its title, an unknown one the fixed
     * text 系统通知, and null an empty string.
     */
    public String getMessageChooseTitle(String senseId) {
        if (senseId != null) {
            int index = getMessageChooseTitleList().indexOf(new ChoiceItem(senseId));
            if (-1 != index) {
                return getMessageChooseTitleList().get(index).itemName;
            } else {
                return "系统通知";
            }
        }
        return "";
    }

    /**
     * -1:医生职称
     */
    ArrayList<ChoiceItem> mDoctorTitle;

    public ArrayList<ChoiceItem> getDoctorTitleList() {
        if (null == mDoctorTitle) {
            mDoctorTitle = new ArrayList();
            mDoctorTitle.add(new ChoiceItem("231", "主任医师"));
            mDoctorTitle.add(new ChoiceItem("232", "副主任医师"));
            mDoctorTitle.add(new ChoiceItem("233", "主治医师"));
            mDoctorTitle.add(new ChoiceItem("234", "医师"));
            mDoctorTitle.add(new ChoiceItem("235", "医士"));
            mDoctorTitle.add(new ChoiceItem("999", "未说明"));
        }
        return mDoctorTitle;
    }

    /**
     * -1:eat_medicine_unit用药单位
     */
    ArrayList<ChoiceItem> eatMedicineUnit;

    /**
     * Holds each unit twice. Eight entries map code to name ("01" to 片), and eight more map name
     * to code (片 to "01"). A picker that shows this list as is lists all sixteen entries.
     */
    public ArrayList<ChoiceItem> getEatMedicineUnitList() {
        if (null == eatMedicineUnit) {
            eatMedicineUnit = new ArrayList();
            eatMedicineUnit.add(new ChoiceItem("01", "片"));
            eatMedicineUnit.add(new ChoiceItem("02", "包"));
            eatMedicineUnit.add(new ChoiceItem("03", "克"));
            eatMedicineUnit.add(new ChoiceItem("04", "颗"));
            eatMedicineUnit.add(new ChoiceItem("05", "粒"));
            eatMedicineUnit.add(new ChoiceItem("06", "支"));
            eatMedicineUnit.add(new ChoiceItem("07", "毫克"));
            eatMedicineUnit.add(new ChoiceItem("08", "毫升"));
            eatMedicineUnit.add(new ChoiceItem("片", "01"));
            eatMedicineUnit.add(new ChoiceItem("包", "02"));
            eatMedicineUnit.add(new ChoiceItem("克", "03"));
            eatMedicineUnit.add(new ChoiceItem("颗", "04"));
            eatMedicineUnit.add(new ChoiceItem("粒", "05"));
            eatMedicineUnit.add(new ChoiceItem("支", "06"));
            eatMedicineUnit.add(new ChoiceItem("毫克", "07"));
            eatMedicineUnit.add(new ChoiceItem("毫升", "08"));
        }
        return eatMedicineUnit;
    }

    public String getDoctorTitleStr(String code) {
        if (code != null) {
            int index = getDoctorTitleList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getDoctorTitleList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * 用药单位
     */
    public String getEatMedicineUnit(String code) {
        if (code != null) {
            // Because the table is doubled, "03" returns 克 and 克 returns "03". indexOf stops at
            // the first match, and the name keys differ from the numeric codes, so each direction
            // finds its own entry.
            int index = getEatMedicineUnitList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getEatMedicineUnitList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:hos_full_level医院等级
     */
    ArrayList<ChoiceItem> hosFullLevelList;

    /**
     * Codes 10–13 hold first-level grades, 20–23 second-level and 30–34 third-level, with full
     * names such as 二级甲等. getHosLevelList uses the same codes with short names, so the table a
     * caller picks decides the text. getFullLevelByName only knows these full names.
     */
    public ArrayList<ChoiceItem> getHosFullLevelList() {
        if (null == hosFullLevelList) {
            hosFullLevelList = new ArrayList();
            hosFullLevelList.add(new ChoiceItem("10", "一级"));
            hosFullLevelList.add(new ChoiceItem("11", "一级甲等"));
            hosFullLevelList.add(new ChoiceItem("12", "一级乙等"));
            hosFullLevelList.add(new ChoiceItem("13", "一级丙等"));
            hosFullLevelList.add(new ChoiceItem("20", "二级"));
            hosFullLevelList.add(new ChoiceItem("21", "二级甲等"));
            hosFullLevelList.add(new ChoiceItem("22", "二级乙等"));
            hosFullLevelList.add(new ChoiceItem("23", "二级丙等"));
            hosFullLevelList.add(new ChoiceItem("30", "三级"));
            hosFullLevelList.add(new ChoiceItem("31", "三级特等"));
            hosFullLevelList.add(new ChoiceItem("32", "三级甲等"));
            hosFullLevelList.add(new ChoiceItem("33", "三级乙等"));
            hosFullLevelList.add(new ChoiceItem("34", "三级丙等"));
        }
        return hosFullLevelList;

    }

    public String getHosFullLevelStr(String code) {
        if (code != null) {
            int index = getHosFullLevelList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getHosFullLevelList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:hos_nature医院性质
     */
    ArrayList<ChoiceItem> hosNatureList;

    public ArrayList<ChoiceItem> getHosNatureList() {
        if (null == hosNatureList) {
            hosNatureList = new ArrayList();
            hosNatureList.add(new ChoiceItem("01", "综合医院"));
            hosNatureList.add(new ChoiceItem("02", "体检中心"));
            hosNatureList.add(new ChoiceItem("03", "妇幼保健院"));
            hosNatureList.add(new ChoiceItem("04", "妇产(科)医院"));
            hosNatureList.add(new ChoiceItem("05", "儿童医院"));
            hosNatureList.add(new ChoiceItem("06", "肿瘤医院"));
            hosNatureList.add(new ChoiceItem("07", "心血管病医院"));
            hosNatureList.add(new ChoiceItem("08", "胸科医院"));
            hosNatureList.add(new ChoiceItem("09", "口腔医院"));
            hosNatureList.add(new ChoiceItem("10", "眼科医院"));
            hosNatureList.add(new ChoiceItem("11", "耳鼻喉科医院"));
            hosNatureList.add(new ChoiceItem("12", "血液病医院"));
            hosNatureList.add(new ChoiceItem("13", "精神病医院"));
            hosNatureList.add(new ChoiceItem("14", "传染病医院"));
            hosNatureList.add(new ChoiceItem("15", "皮肤病医院"));
            hosNatureList.add(new ChoiceItem("16", "结核病医院"));
            hosNatureList.add(new ChoiceItem("17", "麻风病医院"));
            hosNatureList.add(new ChoiceItem("18", "职业病医院"));
            hosNatureList.add(new ChoiceItem("19", "骨科医院"));
            hosNatureList.add(new ChoiceItem("20", "康复医院"));
            hosNatureList.add(new ChoiceItem("21", "整形美容"));
        }
        return hosNatureList;
    }

    public String getHosNatureStr(String code) {
        if (code != null) {
            int index = getHosNatureList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getHosNatureList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:hos_level医院等级
     */
    ArrayList<ChoiceItem> hosLevelList;

    /**
     * Same thirteen codes as getHosFullLevelList but with short labels: "21" gives 二甲 here and
     * 二级甲等 there.
     */
    public ArrayList<ChoiceItem> getHosLevelList() {
        if (null == hosLevelList) {
            hosLevelList = new ArrayList();
            hosLevelList.add(new ChoiceItem("10", "一级"));
            hosLevelList.add(new ChoiceItem("11", "一甲"));
            hosLevelList.add(new ChoiceItem("12", "一乙"));
            hosLevelList.add(new ChoiceItem("13", "一丙"));
            hosLevelList.add(new ChoiceItem("20", "二级"));
            hosLevelList.add(new ChoiceItem("21", "二甲"));
            hosLevelList.add(new ChoiceItem("22", "二乙"));
            hosLevelList.add(new ChoiceItem("23", "二丙"));
            hosLevelList.add(new ChoiceItem("30", "三级"));
            hosLevelList.add(new ChoiceItem("31", "三特"));
            hosLevelList.add(new ChoiceItem("32", "三甲"));
            hosLevelList.add(new ChoiceItem("33", "三乙"));
            hosLevelList.add(new ChoiceItem("34", "三丙"));
        }
        return hosLevelList;
    }

    public String getHosLevelStr(String code) {
        if (code != null) {
            int index = getHosLevelList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getHosLevelList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:appointment_status预约状态
     */
    ArrayList<ChoiceItem> appointStatusList;

    public ArrayList<ChoiceItem> getAppointStatusList() {
        if (null == appointStatusList) {
            appointStatusList = new ArrayList();
            appointStatusList.add(new ChoiceItem("1", "预约申请中"));
            appointStatusList.add(new ChoiceItem("2", "预约申请成功"));
            appointStatusList.add(new ChoiceItem("3", "预约申请失败"));
            appointStatusList.add(new ChoiceItem("4", "取消预约中"));
            appointStatusList.add(new ChoiceItem("5", "取消预约成功"));
            appointStatusList.add(new ChoiceItem("6", "取消预约失败"));
        }
        return appointStatusList;
    }

    public String getAppointStatusStr(String code) {
        if (code != null) {
            int index = getAppointStatusList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getAppointStatusList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:room_type住院病房类型
     */
    ArrayList<ChoiceItem> roomTypeList;

    /**
     * Room codes start at "0" for 普通房 and jump from "4" to "9" for 其它.
     */
    public ArrayList<ChoiceItem> getRoomTypeList() {
        if (null == roomTypeList) {
            roomTypeList = new ArrayList();
            roomTypeList.add(new ChoiceItem("0", "普通房"));
            roomTypeList.add(new ChoiceItem("1", "单人房"));
            roomTypeList.add(new ChoiceItem("2", "双人房"));
            roomTypeList.add(new ChoiceItem("3", "三人房"));
            roomTypeList.add(new ChoiceItem("4", "四人房"));
            roomTypeList.add(new ChoiceItem("9", "其它"));
        }
        return roomTypeList;
    }

    public String getRoomtTypeStr(String code) {
        if (code != null) {
            int index = getRoomTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getRoomTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:card_type卡类型
     */
    ArrayList<ChoiceItem> cardTypeList;

    /**
     * Lazily built table of two card kinds. It is separate from myCardTypeList, which holds
     * certificate types and is rebuilt on every call.
     */
    public ArrayList<ChoiceItem> getCardTypeList() {
        if (null == cardTypeList) {
            cardTypeList = new ArrayList();
            cardTypeList.add(new ChoiceItem("01", "社保卡"));
            cardTypeList.add(new ChoiceItem("02", "就诊卡"));
        }
        return cardTypeList;
    }

    /**
     * -1::blood_type血型
     */
    ArrayList<ChoiceItem> bloodTypeList;

    public ArrayList<ChoiceItem> getBloodTypeList() {
        if (null == bloodTypeList) {
            bloodTypeList = new ArrayList();
            bloodTypeList.add(new ChoiceItem("1", "A型"));
            bloodTypeList.add(new ChoiceItem("2", "B型"));
            bloodTypeList.add(new ChoiceItem("3", "O型"));
            bloodTypeList.add(new ChoiceItem("4", "AB型"));
            bloodTypeList.add(new ChoiceItem("5", "未知血型"));
        }
        return bloodTypeList;
    }

    public String getBloodTypeStr(String code) {
        if (code != null) {
            int index = getBloodTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getBloodTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:marriage婚姻情况
     */
    ArrayList<ChoiceItem> marriageTypeList;

    /**
     * Only "10" and "20" are listed, so any other marriage code makes getMarriageTypeStr return an
     * empty string.
     */
    public ArrayList<ChoiceItem> getMarriageTypeList() {
        if (null == marriageTypeList) {
            marriageTypeList = new ArrayList();
            marriageTypeList.add(new ChoiceItem("10", "未婚"));
            marriageTypeList.add(new ChoiceItem("20", "已婚"));
        }
        return marriageTypeList;
    }

    public String getMarriageTypeStr(String code) {
        if (code != null) {
            int index = getMarriageTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getMarriageTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:job职业
     */
    ArrayList<ChoiceItem> jobTypeList;

    /**
     * Job codes are not contiguous ("11", "13", "17", and so on), so a code between two listed
     * values has no entry.
     */
    public ArrayList<ChoiceItem> getJobTypeList() {
        if (null == jobTypeList) {
            jobTypeList = new ArrayList();
            jobTypeList.add(new ChoiceItem("11", "国家公务员"));
            jobTypeList.add(new ChoiceItem("13", "专业技术人员"));
            jobTypeList.add(new ChoiceItem("17", "职员"));
            jobTypeList.add(new ChoiceItem("21", "企业管理人员"));
            jobTypeList.add(new ChoiceItem("24", "工人"));
            jobTypeList.add(new ChoiceItem("27", "农民"));
            jobTypeList.add(new ChoiceItem("31", "学生"));
            jobTypeList.add(new ChoiceItem("37", "现役军人"));
            jobTypeList.add(new ChoiceItem("51", "自由职业者"));
            jobTypeList.add(new ChoiceItem("54", "个体经营者"));
            jobTypeList.add(new ChoiceItem("70", "无业人员"));
            jobTypeList.add(new ChoiceItem("80", "退(离)休人员"));
            jobTypeList.add(new ChoiceItem("90", "其他"));
        }
        return jobTypeList;
    }

    public String getJobTypeStr(String code) {
        if (code != null) {
            int index = getJobTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getJobTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:diet_type饮食习惯
     */
    ArrayList<ChoiceItem> dietTypeList;

    public ArrayList<ChoiceItem> getDietTypeList() {
        if (null == dietTypeList) {
            dietTypeList = new ArrayList();
            dietTypeList.add(new ChoiceItem("01", "荤素均衡"));
            dietTypeList.add(new ChoiceItem("02", "偏好吃荤"));
            dietTypeList.add(new ChoiceItem("03", "偏好吃素"));
            dietTypeList.add(new ChoiceItem("04", "偏好咸的"));
            dietTypeList.add(new ChoiceItem("05", "偏好油的"));
            dietTypeList.add(new ChoiceItem("06", "偏好甜的"));
        }
        return dietTypeList;
    }

    public String getDietTypeStr(String code) {
        if (code != null) {
            int index = getDietTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getDietTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:smoke_type吸烟习惯
     */
    ArrayList<ChoiceItem> smokeTypeList;

    public ArrayList<ChoiceItem> getSmokeTypeList() {
        if (null == smokeTypeList) {
            smokeTypeList = new ArrayList();
            smokeTypeList.add(new ChoiceItem("01", "每天吸烟"));
            smokeTypeList.add(new ChoiceItem("02", "偶尔吸烟"));
            smokeTypeList.add(new ChoiceItem("03", "从不吸烟"));
        }
        return smokeTypeList;
    }

    public String getSmokeTypeStr(String code) {
        if (code != null) {
            int index = getSmokeTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getSmokeTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:drink_type饮酒习惯
     */
    ArrayList<ChoiceItem> drinkTypeList;

    public ArrayList<ChoiceItem> getDrinkTypeList() {
        if (null == drinkTypeList) {
            drinkTypeList = new ArrayList();
            drinkTypeList.add(new ChoiceItem("01", "每天喝酒"));
            drinkTypeList.add(new ChoiceItem("02", "偶尔喝酒"));
            drinkTypeList.add(new ChoiceItem("03", "从不喝酒"));
        }
        return drinkTypeList;
    }

    public String getDrinkTypeStr(String code) {
        if (code != null) {
            int index = getDrinkTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getDrinkTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:motion_type运动习惯
     */
    ArrayList<ChoiceItem> motionTypeList;

    public ArrayList<ChoiceItem> getMotionTypeList() {
        if (null == motionTypeList) {
            motionTypeList = new ArrayList();
            motionTypeList.add(new ChoiceItem("01", "每天运动"));
            motionTypeList.add(new ChoiceItem("02", "每周一次以上"));
            motionTypeList.add(new ChoiceItem("03", "偶尔运动"));
            motionTypeList.add(new ChoiceItem("04", "不运动"));
        }
        return motionTypeList;
    }

    public String getMotionTypeStr(String code) {
        if (code != null) {
            int index = getMotionTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getMotionTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:appeal_step_type申诉步骤类型
     */
    ArrayList<ChoiceItem> appealStepTypeList;

    public ArrayList<ChoiceItem> getAppealStepTypeList() {
        if (null == appealStepTypeList) {
            appealStepTypeList = new ArrayList();
            appealStepTypeList.add(new ChoiceItem("0", "待处理"));
            appealStepTypeList.add(new ChoiceItem("1", "已取消"));
            appealStepTypeList.add(new ChoiceItem("2", "已受理"));
            appealStepTypeList.add(new ChoiceItem("3", "审核通过"));
            appealStepTypeList.add(new ChoiceItem("4", "审核不通过"));
        }
        return appealStepTypeList;
    }

    public String getAppealStepTypeStr(String code) {
        if (code != null) {
            int index = getAppealStepTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getAppealStepTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:appeal_type申诉类型
     */
    ArrayList<ChoiceItem> appealTypeList;

    public ArrayList<ChoiceItem> getAppealTypeList() {
        if (null == appealTypeList) {
            appealTypeList = new ArrayList();
            appealTypeList.add(new ChoiceItem("01", "账号申诉"));
            appealTypeList.add(new ChoiceItem("02", "证件申诉"));
        }
        return appealTypeList;
    }

    public String getAppealTypeStr(String code) {
        if (code != null) {
            int index = getAppealTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getAppealTypeList().get(index).itemName;
            }
        }
        return "";
    }


    /**
     * Reads the lazily cached cardTypeList, not the certificate lists. Here "01" gives 社保卡, while
     * getCertificateStr("01") gives 居民身份证.
     */
    public String getCardTypeStr(String code) {
        if (code != null) {
            int index = getCardTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getCardTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Generic form of the per-table lookups that works on whatever list the caller passes; for
     * example, getDisplayName("2", getBloodTypeList()) returns B型. The list is not checked, so a
     * null list with a non-null key throws NullPointerException at indexOf.
     */
    public String getDisplayName(String key, ArrayList<ChoiceItem> list) {
        if (key != null) {
            int index = list.indexOf(new ChoiceItem(key));
            if (-1 != index) {
                return list.get(index).itemName;
            }
        }
        return "";
    }

    public String getFamilyRelationName(String code) {
        if (code != null) {
            // Code "0" is answered directly, so this call neither builds familyRelationList nor
            // depends on it. The text is the same as the list's own entry for "0".
            if ("0".equals(code)) {
                return "本人";
            } else {
                int index = getFamilyRelationList().indexOf(new ChoiceItem(code));
                if (-1 != index) {
                    return getFamilyRelationList().get(index).itemName;
                }
            }
        }
        return "";
    }

    public String getRelationName(String code) {
        if (code != null) {
            // As in getFamilyRelationName, "0" returns 本人 without touching relationList. Other
            // codes go through the list.
            if ("0".equals(code)) {
                return "本人";
            } else {
                int index = getRelationList().indexOf(new ChoiceItem(code));
                if (-1 != index) {
                    return getRelationList().get(index).itemName;
                }
            }
        }
        return "";
    }

    /**
     * Nationality codes "01" to "04" are the same values that getMyCardTypeList(String) branches
     * on, so a stored nationality code can be passed straight to it.
     */
    public String getNationalityStr(String code) {
        if (code != null) {
            int index = getNationalityList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getNationalityList().get(index).itemName;
            }
        }
        return "";
    }

    public String getReportTypeStr(String code) {
        if (code != null) {
            int index = getReportType().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getReportType().get(index).itemName;
            }
        }
        return "";
    }

    public String getReportSourceStr(String code) {
        if (code != null) {
            int index = getReportSource().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getReportSource().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * -1:--报告类型
     */
    ArrayList<ChoiceItem> reportTypeList;

    public ArrayList<ChoiceItem> getReportType() {
        if (null == reportTypeList) {
            reportTypeList = new ArrayList<>();
            reportTypeList.add(new ChoiceItem("1", "检查报告"));
            reportTypeList.add(new ChoiceItem("2", "检验报告"));
        }
        return reportTypeList;
    }

    ArrayList<ChoiceItem> reportSourceList;

    /**
     * Source codes start at "00" for 未知, so "00" is a real entry here and yields a label rather
     * than an empty string.
     */
    public ArrayList<ChoiceItem> getReportSource() {
        if (null == reportSourceList) {
            reportSourceList = new ArrayList<>();
            reportSourceList.add(new ChoiceItem("00", "未知"));
            reportSourceList.add(new ChoiceItem("01", "门诊"));
            reportSourceList.add(new ChoiceItem("02", "急诊"));
            reportSourceList.add(new ChoiceItem("03", "留观"));
            reportSourceList.add(new ChoiceItem("04", "住院"));
            reportSourceList.add(new ChoiceItem("05", "体检"));
        }
        return reportSourceList;
    }

    /**
     * -1:国籍
     */
    ArrayList<ChoiceItem> nationalityList;

    public ArrayList<ChoiceItem> getNationalityList() {
        if (null == nationalityList) {
            nationalityList = new ArrayList<>();
            nationalityList.add(new ChoiceItem("01", "中国"));
            nationalityList.add(new ChoiceItem("02", "中国香港澳门"));
            nationalityList.add(new ChoiceItem("03", "中国台湾"));
            nationalityList.add(new ChoiceItem("04", "海外"));
        }
        return nationalityList;
    }

    /**
     * Both getMyCardTypeList overloads write to this field, each replacing it with a freshly built
     * list. After any call it holds the list from the most recent call, and no getter reads it
     * back as a cache.
     */
    ArrayList<ChoiceItem> myCardTypeList;

    /**
     * Builds a new list of all six certificate types on every call instead of reusing the field.
     * Each call returns a distinct object, so changes a caller makes to the result do not survive
     * the next call.
     */
    public ArrayList<ChoiceItem> getMyCardTypeList() {
        myCardTypeList = new ArrayList<>();
        myCardTypeList.add(new ChoiceItem("01", "居民身份证"));
        myCardTypeList.add(new ChoiceItem("03", "护照"));
        myCardTypeList.add(new ChoiceItem("04", "军官证"));
        myCardTypeList.add(new ChoiceItem("06", "港澳居民来往内地通行证"));
        myCardTypeList.add(new ChoiceItem("07", "台湾居民来往内地通行证"));
        myCardTypeList.add(new ChoiceItem("11", "出生证明"));
        return myCardTypeList;
    }

    /**
     * A match calls getMyCardTypeList twice and builds two separate lists. The second list is
     * indexed with the position found in the first, which works because both are built in the same
     * order. "06" gives 港澳居民来往内地通行证.
     */
    public String getCertificateStr(String code) {
        if (code != null) {
            int index = getMyCardTypeList().indexOf(new ChoiceItem(code));
            if (-1 != index) {
                return getMyCardTypeList().get(index).itemName;
            }
        }
        return "";
    }

    /**
     * Returns only the certificate types listed for one nationality code: "01" gives three
     * entries, and "02", "03" and "04" give one each. Any other value, including null, gives an
     * empty list because none of the equals checks match.
     */
    public ArrayList<ChoiceItem> getMyCardTypeList(String countryId) {
        myCardTypeList = new ArrayList<>();
        // 中国
        if ("01".equals(countryId)) {
            myCardTypeList.add(new ChoiceItem("01", "居民身份证"));
            myCardTypeList.add(new ChoiceItem("04", "军官证"));
            myCardTypeList.add(new ChoiceItem("11", "出生证明"));
        }
        // 中国香港澳门
        else if ("02".equals(countryId)) {
            myCardTypeList.add(new ChoiceItem("06", "港澳居民来往内地通行证"));
        }
        // 中国台湾
        else if ("03".equals(countryId)) {
            myCardTypeList.add(new ChoiceItem("07", "台湾居民来往内地通行证"));
        }
        // 海外
        else if ("04".equals(countryId)) {
            myCardTypeList.add(new ChoiceItem("03", "护照"));
        }
        return myCardTypeList;
    }

    /**
     * The list is filtered by countryId first, so a code that is listed for another nationality
     * does not match. ("02", "06") returns 港澳居民来往内地通行证, while ("02", "01") returns an empty
     * string. A match rebuilds the filtered list a second time to read the name.
     */
    public String getMyCardTypeStr(String countryId, String code) {
        int index = getMyCardTypeList(countryId).indexOf(new ChoiceItem(code));
        if (-1 != index) {
            return getMyCardTypeList(countryId).get(index).itemName;
        }
        return "";
    }

    /**
     * Tries the four nationality codes in order and stops at the first country list that holds the
     * code. Each of the six certificate codes sits in exactly one country's list, so for these
     * codes the result equals getCertificateStr. For example, "07" misses in "01" and "02" and is
     * found in "03", giving 台湾居民来往内地通行证. No match leaves the initial empty string, and
     * myCardTypeList ends up holding whichever country list was built last.
     */
    public String getMyCardTypeStr1(String code) {
        String[] countryIds = {"01", "02", "03", "04"};
        String name = "";
        for (String key : countryIds) {
            int index = getMyCardTypeList(key).indexOf(new ChoiceItem(code));
            if (-1 != index) {
                name = getMyCardTypeList(key).get(index).itemName;
                break;
            }
        }
        return name;
    }

    /**
     * Reverse lookup that finds the hospital-nature entry whose display name equals nature
     * exactly, by String.equals, and returns that item. For example, 儿童医院 gives the item with code
     * "05". A name with no equal entry returns null.
     */
    public ChoiceItem getNatureByName(String nature) {
        // The loop below reads hosNatureList directly, so the getter is called first to fill the
        // field if no earlier call has.
        if (null == hosNatureList) {
            getHosNatureList();
        }
        // StringUtil.isEmpty decides what counts as empty. A name it reports empty returns null
        // without scanning the list.
        if (!StringUtil.isEmpty(nature)) {
            ChoiceItem item;
            int size = hosNatureList.size();
            for (int i = 0; i < size; i++) {
                item = hosNatureList.get(i);
                if (nature.equals(item.itemName)) {
                    return item;
                }
                // Returning null at the last index gives the same result as letting the loop end
                // and reaching the final return null.
                if (i == size - 1) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same reverse lookup over hosFullLevelList. Only the full labels match, so 三级甲等 returns the
     * item with code "32", while the short form 三甲 from getHosLevelList returns null.
     */
    public ChoiceItem getFullLevelByName(String fullLevel) {
        if (null == hosFullLevelList) {
            getHosFullLevelList();
        }
        if (!StringUtil.isEmpty(fullLevel)) {
            ChoiceItem item;
            int size = hosFullLevelList.size();
            for (int i = 0; i < size; i++) {
                item = hosFullLevelList.get(i);
                if (fullLevel.equals(item.itemName)) {
                    return item;
                }
                if (i == size - 1) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Maps a star rating from 1 to 5 to a short Chinese verdict, from 小失望 at 1 to 很棒的 at 5.
     */
    public String getEvaluateStr(int star) {
        switch (star) {
            case 1:
                return "小失望";
            case 2:
                return "不满意";
            case 3:
                return "一般般";
            case 4:
                return "不错呦";
            case 5:
                return "很棒的";
            // A rating of 0 and any value outside 0 to 5, such as 6 or -1, all yield an empty
            // string. The explicit case 0 gives the same result as falling through to the final
            // return.
            case 0:
                return "";
        }
        return "";
    }

}
