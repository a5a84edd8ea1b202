/*
 * Holds one person's health record as a set of nested section objects covering identity, archive,
 * community, symptoms, signs, smoking, drinking, exercise, diet, blood sugar, checks, histories,
 * complications and a drug list, each extending BaseModel and keeping every value as a string. A
 * section is reached through its getter on the outer record. For every section except Committee,
 * that getter creates an empty section on first access and stores it, so writes made through the
 * returned object land on this record. Most sections are inner classes bound to an enclosing
 * record, while PersonalHistory is static. Public fields without accessors are read and written
 * directly.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.ArrayList;

/**
 * phrId and empiId sit directly on the record and have no accessors, while every other field holds
 * one section. No setter here parses or validates its string, so numbers, dates and codes are
 * stored exactly as given.
 */
public class RDisease extends BaseModel {
    public String phrId;// 注册ID
    public String empiId;// 建档ID
    public BasisInformation basisInformation;// 基础信息
    public ArchivesInformation archivesInformation;// 档案信息
    public Committee committee;// 居委会信息
    public Symptoms symptoms;// 症状信息
    public Signs signs;// 体征信息
    public Smokes smokes;// 吸烟
    public Drinks drinks;// 喝酒
    public Moves moves;// 运动
    public Foods foods;// 饮食
    public BloodSugar bloodSugar;// 血糖
    public Checks checks;// 辅助检查
    /**
     * This field has no getter, so it stays null until assigned. It is a separate field from
     * cy_familyHistroy, which does have a lazy getter.
     */
    public PersonalHistory cy_family_history;// 家族史

    /**
     * getCy_personal_history creates this lazily, and it has no setter, so an instance can also be
     * placed here by assigning the public field.
     */
    public PersonalHistory cy_personal_history;// 个人病史

    /**
     * Has no setter. getCy_complications creates it on first read.
     */
    public Complications cy_complications;//并发症

    /**
     * Has no setter. getDrugs creates an empty list on first call and afterwards returns that same
     * stored list, so entries added to the returned list stay on the record.
     */
    public ArrayList<Drugs> drugs;// 服用药品

    /**
     * An inner (non-static) class, so an instance needs an enclosing RDisease, which
     * getBasisInformation supplies when it creates one. It repeats empiId and phrId from the outer
     * record without accessors, and nothing in this class copies values between the two pairs.
     */
    public class BasisInformation extends BaseModel {


        public String username;// 姓名
        public String dateDirth;// 出生日期
        public String sex;// 性别
        public String cardNo;// 证件号
        public String cardType;// 证件类型
        public String empiId;// 建档ID
        public String phrId;// 注册ID

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setDateDirth(String dateDirth) {
            this.dateDirth = dateDirth;
        }

        public String getDateDirth() {
            return dateDirth;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardType() {
            return cardType;
        }
    }

    /**
     * Only archivesNo, ofArchivesUser, ofArchivesDate and ofArchivesOrg have accessors. The unit,
     * address, date, confirmation-time and source fields are set through the public fields.
     * recordSource keeps its code as a string such as "1", not as a number.
     */
    public class ArchivesInformation extends BaseModel {


        public String archivesNo;//原纸质档案编号

        public String ofArchivesUser;//录入人
        public String ofArchivesDate;//录入时间

        public String manaUnitId;//管理单位

        public String clinicAddress;//就诊地点

        public String diagnosisUnit;//诊断单位

        public String  cy_confirmedTime;//  确认时间
        public String diagnosisDate;//诊断日期  diagnosisDate
        public String recordSource;// 人群来源 1门诊 2体检 3社区 4其他


        public String ofArchivesOrg;//录入机构 ofArchivesOrg

        public void setArchivesNo(String archivesNo) {
            this.archivesNo = archivesNo;
        }

        public String getArchivesNo() {
            return archivesNo;
        }

        public void setOfArchivesUser(String ofArchivesUser) {
            this.ofArchivesUser = ofArchivesUser;
        }

        public String getOfArchivesUser() {
            return ofArchivesUser;
        }

        public void setOfArchivesDate(String ofArchivesDate) {
            this.ofArchivesDate = ofArchivesDate;
        }

        public String getOfArchivesDate() {
            return ofArchivesDate;
        }


        public void setOfArchivesOrg(String ofArchivesOrg) {
            this.ofArchivesOrg = ofArchivesOrg;
        }

        public String getOfArchivesOrg() {
            return ofArchivesOrg;
        }
    }

    /**
     * Single-field section whose getter does not create it, so it remains null until setCommittee
     * is called or the field is assigned.
     */
    public class Committee extends BaseModel {


        public String committeeName;// 居委会

        public void setCommitteeName(String committeeName) {
            this.committeeName = committeeName;
        }

        public String getCommitteeName() {
            return committeeName;
        }
    }

    /**
     * syndrome, pcrm and pcrmPhone have accessors. cy_other_symptoms and cy_otherId have none and
     * are used as public fields.
     */
    public class Symptoms extends BaseModel {


        public String syndrome;// 综合征
        public String pcrm;// 主责医生
        public String pcrmPhone;// 主责医生电话

        public String cy_other_symptoms; // 其他症状
        public String cy_otherId;

        public void setSyndrome(String syndrome) {
            this.syndrome = syndrome;
        }

        public String getSyndrome() {
            return syndrome;
        }

        public void setPcrm(String pcrm) {
            this.pcrm = pcrm;
        }

        public String getPcrm() {
            return pcrm;
        }

        public void setPcrmPhone(String pcrmPhone) {
            this.pcrmPhone = pcrmPhone;
        }

        public String getPcrmPhone() {
            return pcrmPhone;
        }
    }


    /**
     * Every measurement is text, and bmi and goalBmi are stored values rather than computed from
     * weight and height here. Accessors cover sbp through otherPositiveSigns, while heartRate and
     * the four cy_ fields are only reachable as public fields. cy_weight_category keeps its 1–4
     * code as a string.
     */
    public class Signs extends BaseModel {


        public String sbp;// 收缩压
        public String dbp;// 舒张压
        public String weight;// 体重
        public String goalWeight;// 目标体重
        public String height;// 身高
        public String bmi;// BMI
        public String goalBmi;// 目标BMI
        public String dpap;
        public String otherPositiveSigns;// 其他阳性体征
        public String heartRate;// 心率

        public String cy_hisdiastolic; // 动脉粥样硬化-低密度脂蛋白
        public String cy_hisconstriction; // 动脉粥样硬化-高密度脂蛋白
        public String cy_waist;//腰围
        public String cy_weight_category; // 1 偏瘦 2 正常 3 偏胖 4 肥胖

        public void setSbp(String sbp) {
            this.sbp = sbp;
        }

        public String getSbp() {
            return sbp;
        }

        public void setDbp(String dbp) {
            this.dbp = dbp;
        }

        public String getDbp() {
            return dbp;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWeight() {
            return weight;
        }

        public void setGoalWeight(String goalWeight) {
            this.goalWeight = goalWeight;
        }

        public String getGoalWeight() {
            return goalWeight;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHeight() {
            return height;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getBmi() {
            return bmi;
        }

        public void setGoalBmi(String goalBmi) {
            this.goalBmi = goalBmi;
        }

        public String getGoalBmi() {
            return goalBmi;
        }

        public void setDpap(String dpap) {
            this.dpap = dpap;
        }

        public String getDpap() {
            return dpap;
        }

        public void setOtherPositiveSigns(String otherPositiveSigns) {
            this.otherPositiveSigns = otherPositiveSigns;
        }

        public String getOtherPositiveSigns() {
            return otherPositiveSigns;
        }
    }

    /**
     * All five smoking fields have a getter and setter pair and hold free text.
     */
    public class Smokes extends BaseModel {


        public String smoke;// 吸烟习惯
        public String smokeAge;// 吸烟年龄
        public String daySmoke;// 日吸支数
        public String quitSmoke;// 全年最近戒烟时间
        public String goalSmoke;

        public void setSmoke(String smoke) {
            this.smoke = smoke;
        }

        public String getSmoke() {
            return smoke;
        }

        public void setSmokeAge(String smokeAge) {
            this.smokeAge = smokeAge;
        }

        public String getSmokeAge() {
            return smokeAge;
        }

        public void setGoalSmoke(String goalSmoke) {
            this.goalSmoke = goalSmoke;
        }

        public String getGoalSmoke() {
            return goalSmoke;
        }

        public void setDaySmoke(String daySmoke) {
            this.daySmoke = daySmoke;
        }

        public String getDaySmoke() {
            return daySmoke;
        }

        public void setQuitSmoke(String quitSmoke) {
            this.quitSmoke = quitSmoke;
        }

        public String getQuitSmoke() {
            return quitSmoke;
        }
    }

    /**
     * The seven drinking fields from drink to drunken have accessors. cy_drink_info does not.
     */
    public class Drinks extends BaseModel {


        public String drink;// 饮酒习惯
        public String drinkType;// 类型
        public String goalDayDrink;// 目标饮酒量
        public String drinkAge;// 年龄
        public String quitDrink;// 戒酒类型
        public String dayDrink;// 近1年饮酒量
        public String drunken;// 是否饮醉

        public String cy_drink_info; // 饮酒详细信息
        public void setDrink(String drink) {
            this.drink = drink;
        }

        public String getDrink() {
            return drink;
        }

        public void setDrinkType(String drinkType) {
            this.drinkType = drinkType;
        }

        public String getDrinkType() {
            return drinkType;
        }

        public void setGoalDayDrink(String goalDayDrink) {
            this.goalDayDrink = goalDayDrink;
        }

        public String getGoalDayDrink() {
            return goalDayDrink;
        }

        public void setDrinkAge(String drinkAge) {
            this.drinkAge = drinkAge;
        }

        public String getDrinkAge() {
            return drinkAge;
        }

        public void setQuitDrink(String quitDrink) {
            this.quitDrink = quitDrink;
        }

        public String getQuitDrink() {
            return quitDrink;
        }

        public void setDayDrink(String dayDrink) {
            this.dayDrink = dayDrink;
        }

        public String getDayDrink() {
            return dayDrink;
        }

        public void setDrunken(String drunken) {
            this.drunken = drunken;
        }

        public String getDrunken() {
            return drunken;
        }
    }

    /**
     * The six fields weekMove, moveTime, keepMoveTime, moveType, goalMoveTime and goalMoveNo have
     * accessors. train and cy_train_info are public fields only.
     */
    public class Moves extends BaseModel {


        public String train;// 接受过运动指导
        public String weekMove;// 最近一周
        public String moveTime;// 单次运动时间
        public String keepMoveTime;// 最近1年坚持锻炼时间
        public String moveType;// 运动习惯
        public String goalMoveTime;// 目标运动时间
        public String goalMoveNo;// 目标运动次数

        public String cy_train_info; // 接受运动指导

        public void setWeekMove(String weekMove) {
            this.weekMove = weekMove;
        }

        public String getWeekMove() {
            return weekMove;
        }

        public void setGoalMoveNo(String goalMoveNo) {
            this.goalMoveNo = goalMoveNo;
        }

        public String getGoalMoveNo() {
            return goalMoveNo;
        }

        public void setMoveTime(String moveTime) {
            this.moveTime = moveTime;
        }

        public String getMoveTime() {
            return moveTime;
        }

        public void setGoalMoveTime(String goalMoveTime) {
            this.goalMoveTime = goalMoveTime;
        }

        public String getGoalMoveTime() {
            return goalMoveTime;
        }

        public void setKeepMoveTime(String keepMoveTime) {
            this.keepMoveTime = keepMoveTime;
        }

        public String getKeepMoveTime() {
            return keepMoveTime;
        }

        public void setMoveType(String moveType) {
            this.moveType = moveType;
        }

        public String getMoveType() {
            return moveType;
        }
    }

    /**
     * Each of the five diet fields has a getter and setter pair.
     */
    public class Foods extends BaseModel {


        public String eatingHabits;// 饮食习惯
        public String dayFood;// 蔬菜水果摄入
        public String goalDayFood;// 目标蔬菜水果摄入
        public String salt;// 吃3克以上盐
        public String goalSalt;// 目标摄入盐/天

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public String getSalt() {
            return salt;
        }

        public void setGoalSalt(String goalSalt) {
            this.goalSalt = goalSalt;
        }

        public String getGoalSalt() {
            return goalSalt;
        }

        public void setDayFood(String dayFood) {
            this.dayFood = dayFood;
        }

        public String getDayFood() {
            return dayFood;
        }

        public void setGoalDayFood(String goalDayFood) {
            this.goalDayFood = goalDayFood;
        }

        public String getGoalDayFood() {
            return goalDayFood;
        }

        public void setEatingHabits(String eatingHabits) {
            this.eatingHabits = eatingHabits;
        }

        public String getEatingHabits() {
            return eatingHabits;
        }
    }

    /**
     * The three glucose readings are stored as strings, so comparing them or checking ranges
     * requires parsing by the caller.
     */
    public class BloodSugar extends BaseModel {


        public String fastingPlasmaGlucose;// 空腹血糖
        public String foodTwoBloodSugar;// 餐后2小时血糖
        public String sbspv;// 随机血糖


        public void setFastingPlasmaGlucose(String fastingPlasmaGlucose) {
            this.fastingPlasmaGlucose = fastingPlasmaGlucose;
        }

        public String getFastingPlasmaGlucose() {
            return fastingPlasmaGlucose;
        }

        public void setFoodTwoBloodSugar(String foodTwoBloodSugar) {
            this.foodTwoBloodSugar = foodTwoBloodSugar;
        }

        public String getFoodTwoBloodSugar() {
            return foodTwoBloodSugar;
        }

        public void setSbspv(String sbspv) {
            this.sbspv = sbspv;
        }

        public String getSbspv() {
            return sbspv;
        }
    }

    /**
     * A record holds one Checks object, so it carries a single check item, result, date and
     * person, unlike the drug section, which is a list.
     */
    public class Checks extends BaseModel {


        public String checkItem;// 检查项目
        public String checkResult;// 检查结果
        public String checkDate;// 检查时间
        public String checkPerson;// 录入人

        public void setCheckItem(String checkItem) {
            this.checkItem = checkItem;
        }

        public String getCheckItem() {
            return checkItem;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckPerson(String checkPerson) {
            this.checkPerson = checkPerson;
        }

        public String getCheckPerson() {
            return checkPerson;
        }
    }

    /**
     * One entry of the drug list. Only medicationAdherence, adr and tdoadr have accessors, so the
     * name, date, dosage, unit, frequency, count, day and insulin morning, noon and night fields
     * are set directly. As an inner class, a new entry has to be created with an enclosing record,
     * for example record.new Drugs().
     */
    public class Drugs extends BaseModel {


        public String medicineName;// 药品名称
        public String medicineDate;// 服药时间
        public String medicineDosage;// 药品剂量
        public String medicineUnit;// 药品剂量单位
        public String medicineUnitDesc;// 药品其他单位
        public String medicineFrequency;// 用药频率
        public String totalCount;// 合计
        public String days;// 配药天数

        public String medicationAdherence;// 依从性
        public String adr;// 是否有药品不良反应
        public String otherMedicineDesc;// 其他药品描述
        public String tdoadr;// 胰岛素不良反应
        public String cy_insulin_morning; // 早
        public String cy_insulin_noon; // 中
        public String cy_insulin_night; // 晚

        public void setMedicationAdherence(String medicationAdherence) {
            this.medicationAdherence = medicationAdherence;
        }

        public String getMedicationAdherence() {
            return medicationAdherence;
        }

        public void setAdr(String adr) {
            this.adr = adr;
        }

        public String getAdr() {
            return adr;
        }

        public void setTdoadr(String tdoadr) {
            this.tdoadr = tdoadr;
        }

        public String getTdoadr() {
            return tdoadr;
        }
    }

    /**
     * Static, so it can be built with new PersonalHistory() without an RDisease. The same type
     * backs cy_family_history, cy_personal_history and cy_familyHistroy. These hold independent
     * objects unless the same one is assigned to more than one of them. It has no accessors.
     */
    public static class PersonalHistory extends BaseModel {
        public String cy_family_history; // 家族疾病 //family_history
        public String cy_familyHistroyf; // 父 fatherdisease
        public String cy_familyHistroym; // 母 motherdisease
        public String cy_familyHistroybrother; // 兄弟姐妹 brotherdisease
        public String cy_familyHistroychild; // 子女 childrendisease

        public String cy_personal_history;// 个人病史 personal_history
        public String cy_isprecardis; // 是否为早发心血管疾病 isprecardis  // isprecardis = 0 不是

        public String cy_father_history; //父亲病史
        public String cy_mother_history; //母亲病史
    }

    /**
     * Holds one field per complication type plus a cy_complications field. It has no accessors and
     * is reached through getCy_complications.
     */
    public class Complications extends BaseModel {
        public String cy_foot_year; //足病
        public String cy_vascular_year; // 血管病
        public String cy_nerve_year; // 神经病
        public String cy_retinal_year; // 视网膜病
        public String cy_kidney_year; // 肾病
        public String cy_skin_year; // 皮肤病

        public String cy_complications;
    }

    // 糖尿病
    public PersonalHistory cy_familyHistroy;

    /**
     * On the first call with a null field it builds an empty PersonalHistory, stores it and
     * returns it, and later calls return that same object. An object already assigned to the
     * public field is returned as is.
     */
    public PersonalHistory getCy_familyHistroy() {
        if (cy_familyHistroy ==  null) {
            cy_familyHistroy = new PersonalHistory();
        }
        return cy_familyHistroy;
    }


    /**
     * Same create-on-first-read pattern. Because there is no setter, replacing the section means
     * assigning the public field.
     */
    public Complications getCy_complications() {
        if (cy_complications == null) {
            cy_complications = new Complications();
        }
        return cy_complications;
    }

    /**
     * Returns the stored cy_personal_history, creating an empty one only when the field is null.
     */
    public PersonalHistory getCy_personal_history() {
        if (cy_personal_history == null) {
            cy_personal_history = new PersonalHistory();
        }
        return cy_personal_history;
    }


    /**
     * Accepts null. The next getBasisInformation call then builds a fresh, empty section.
     */
    public void setBasisInformation(BasisInformation basisInformation) {
        this.basisInformation = basisInformation;
    }

    /**
     * The new BasisInformation() here is bound to this record as its enclosing instance, because
     * the inner class cannot exist without one.
     */
    public BasisInformation getBasisInformation() {
        if (basisInformation == null) {
            basisInformation = new BasisInformation();
        }
        return basisInformation;
    }

    /**
     * Replaces the whole archive section, and the old object is no longer referenced by this
     * record.
     */
    public void setArchivesInformation(ArchivesInformation archivesInformation) {
        this.archivesInformation = archivesInformation;
    }

    /**
     * Creates and stores an empty ArchivesInformation when none is set, so callers can write
     * fields on the result without a null check.
     */
    public ArchivesInformation getArchivesInformation() {
        if (archivesInformation == null) {
            archivesInformation = new ArchivesInformation();
        }
        return archivesInformation;
    }

    public void setCommittee(Committee committee) {
        this.committee = committee;
    }

    /**
     * No lazy creation here: returns null until a Committee has been set, so callers must check
     * the result.
     */
    public Committee getCommittee() {
        return committee;
    }

    public void setSymptoms(Symptoms symptoms) {
        this.symptoms = symptoms;
    }

    /**
     * Creates an empty Symptoms on first read. The fields without accessors can then be written
     * directly on the returned object.
     */
    public Symptoms getSymptoms() {
        if (symptoms == null) {
            symptoms = new Symptoms();
        }
        return symptoms;
    }

    public void setSigns(Signs signs) {
        this.signs = signs;
    }

    /**
     * Returns the stored Signs, creating an empty one when the field is null. Values written on it
     * persist because the same object is kept.
     */
    public Signs getSigns() {
        if (signs == null) {
            signs = new Signs();
        }
        return signs;
    }

    public void setSmokes(Smokes smokes) {
        this.smokes = smokes;
    }

    /**
     * Same lazy pattern: a null field is replaced by a new empty Smokes before returning.
     */
    public Smokes getSmokes() {
        if (smokes == null) {
            smokes = new Smokes();
        }
        return smokes;
    }

    public void setDrinks(Drinks drinks) {
        this.drinks = drinks;
    }

    /**
     * Creates an empty Drinks on first read and stores it.
     */
    public Drinks getDrinks() {
        if (drinks == null) {
            drinks = new Drinks();
        }
        return drinks;
    }

    public void setMoves(Moves moves) {
        this.moves = moves;
    }

    /**
     * Creates an empty Moves on first read and stores it.
     */
    public Moves getMoves() {
        if (moves == null) {
            moves = new Moves();
        }
        return moves;
    }

    public void setFoods(Foods foods) {
        this.foods = foods;
    }

    /**
     * Creates an empty Foods on first read and stores it.
     */
    public Foods getFoods() {
        if (foods == null) {
            foods = new Foods();
        }
        return foods;
    }

    public void setBloodSugar(BloodSugar bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    /**
     * Creates an empty BloodSugar on first read and stores it.
     */
    public BloodSugar getBloodSugar() {
        if (bloodSugar == null) {
            bloodSugar = new BloodSugar();
        }
        return bloodSugar;
    }

    public void setChecks(Checks checks) {
        this.checks = checks;
    }

    /**
     * Creates an empty Checks on first read and stores it.
     */
    public Checks getChecks() {
        if (checks == null) {
            checks = new Checks();
        }
        return checks;
    }


    /**
     * Never returns null. Because the returned list is the stored one, clearing or adding to it
     * changes this record's drugs directly.
     */
    public ArrayList<Drugs> getDrugs() {
        if (drugs == null) {
            drugs = new ArrayList<>();
        }
        return drugs;
    }

}
