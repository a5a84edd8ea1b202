/*
 * Holds one person's health record as four sections: personal details, the record header with body
 * measurements, lists of past-history entries, and lifestyle answers. The outer object only groups
 * the sections; each section is its own nested type, and any of the four may be null until set.
 * Every field is public, and the getters and setters read and write those fields directly with no
 * copying, checking or conversion, so a list handed to a setter is the very list later returned.
 * All leaf values, including dates and measurements, are kept as strings, leaving parsing and
 * validation to callers.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

public class HealthDocVo extends BaseVo {
    /**
     * Null until set, as are the other three sections; nothing here creates a default instance, so
     * check for null before reading nested fields.
     */
    public Baseinfo baseinfo;//个人信息
    /**
     * Carries the record header together with body measurements such as height, weight and blood
     * pressure.
     */
    public Healthrecord healthrecord;//健康档案信息
    /**
     * Groups twelve separate lists of past-history entries, one per category.
     */
    public PastHistory pastHistory;//过往病史
    /**
     * Smoking, drinking, diet, exercise and sleep answers, each stored as text.
     */
    public LifeStyle lifeStyle;//生活方式

    /**
     * Returns the stored section itself rather than a copy, so edits made through the result
     * change this record.
     */
    public Baseinfo getBaseinfo() {
        return baseinfo;
    }

    /**
     * Replaces the whole section; passing null removes it.
     */
    public void setBaseinfo(Baseinfo baseinfo) {
        this.baseinfo = baseinfo;
    }

    /**
     * Same reference semantics as the other section getters: the caller receives the live object.
     */
    public Healthrecord getHealthrecord() {
        return healthrecord;
    }

    /**
     * Overwrites any previous header and measurements in one step; null is accepted.
     */
    public void setHealthrecord(Healthrecord healthrecord) {
        this.healthrecord = healthrecord;
    }

    /**
     * May return null when no history was supplied.
     */
    public PastHistory getPastHistory() {
        return pastHistory;
    }

    /**
     * Stores the caller's object directly, so the caller and this record then share it.
     */
    public void setPastHistory(PastHistory pastHistory) {
        this.pastHistory = pastHistory;
    }

    /**
     * Returns null until a lifestyle section is set.
     */
    public LifeStyle getLifeStyle() {
        return lifeStyle;
    }

    /**
     * Replaces all lifestyle answers at once; single answers are changed on the returned LifeStyle
     * instead.
     */
    public void setLifeStyle(LifeStyle lifeStyle) {
        this.lifeStyle = lifeStyle;
    }

    //个人信息
    public static class Baseinfo extends BaseModel {
        /**
         * Every personal detail is a public string, and each accessor pair below reads or writes
         * its field directly with no format check, trimming or null handling.
         */
        public String empiId;//empi_id
        public String title;   //姓名
        public String sex;//性别
        /**
         * A string, not a date type, so its format is whatever the source supplied and no age or
         * range check happens here.
         */
        public String dateOfBirth;//生日
        /**
         * Stored as given; no length or checksum validation is done here.
         */
        public String idCard;//证件号码
        /**
         * Free text; the separate RH fields below are not derived from it.
         */
        public String bloodType;//血型
        public String levelEducation;//文化程度
        public String workCode;//职业
        public String marital;//婚否
        public String nationalityCode;//"nationality_code"
        public String nation;//"nation"
        public String payWay;//"pay_way"
        public String contactTitle;//"contact_title"
        public String contactMobile;//"contact_mobile"
        /**
         * Independent of phoneNumber, contactMobile and cySourcePhone; updating one never changes
         * the others.
         */
        public String mobile;//"mobile"
        public String workPlace;//"work_place"
        public String cySecondWork;//"cy_second_work"
        /**
         * Text like the birth date, so comparing two such dates as strings orders them only if
         * both use the same zero-padded format.
         */
        public String startWorkDate;//"start_work_date"
        public String cyBirthPlace;//"cy_birth_place"
        public String cySourcePhone;//"cy_source_phone"
        public String phoneNumber;//"phone_number"
        public String censusAddress;//"census_address"
        public String address;//"address"
        public String email;//"email"
        public String zipCode;//"zipCode"
        public String registeredPermanent;//"registered_permanent"
        public String cardNo;//就诊卡号
        /**
         * Two RH fields differ only in case; the RH accessors at the end of this class work on
         * RHBloodType, and rhbloodType is reachable only as a public field.
         */
        public String RHBloodType;//RH血型
        public String rhbloodType;//rh血型


        /**
         * Returns null when no card number was set; callers displaying it must handle that.
         */
        public String getCardNo() {
            return cardNo;
        }

        /**
         * Accepts null or empty strings without complaint.
         */
        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        /**
         * Returns the mobile field only, not phoneNumber or contactMobile.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCySecondWork() {
            return cySecondWork;
        }

        public void setCySecondWork(String cySecondWork) {
            this.cySecondWork = cySecondWork;
        }

        public String getStartWorkDate() {
            return startWorkDate;
        }

        public void setStartWorkDate(String startWorkDate) {
            this.startWorkDate = startWorkDate;
        }

        public String getCyBirthPlace() {
            return cyBirthPlace;
        }

        public void setCyBirthPlace(String cyBirthPlace) {
            this.cyBirthPlace = cyBirthPlace;
        }

        public String getCySourcePhone() {
            return cySourcePhone;
        }

        public void setCySourcePhone(String cySourcePhone) {
            this.cySourcePhone = cySourcePhone;
        }

        public String getCensusAddress() {
            return censusAddress;
        }

        public void setCensusAddress(String censusAddress) {
            this.censusAddress = censusAddress;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmpiId() {
            return empiId;
        }

        public void setEmpiId(String empiId) {
            this.empiId = empiId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw sex value; no code-to-text translation happens in this class.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Returns the stored text unchanged; any date parsing is left to the caller.
         */
        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getIdCard() {
            return idCard;
        }

        /**
         * Overwrites the stored number with no validation, including for null.
         */
        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getBloodType() {
            return bloodType;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public String getLevelEducation() {
            return levelEducation;
        }

        public void setLevelEducation(String levelEducation) {
            this.levelEducation = levelEducation;
        }

        public String getWorkCode() {
            return workCode;
        }

        public void setWorkCode(String workCode) {
            this.workCode = workCode;
        }

        public String getMarital() {
            return marital;
        }

        public void setMarital(String marital) {
            this.marital = marital;
        }

        /**
         * Code fields such as this one stay as codes; no lookup to display text exists here.
         */
        public String getNationalityCode() {
            return nationalityCode;
        }

        public void setNationalityCode(String nationalityCode) {
            this.nationalityCode = nationalityCode;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getContactTitle() {
            return contactTitle;
        }

        public void setContactTitle(String contactTitle) {
            this.contactTitle = contactTitle;
        }

        /**
         * Reads contactMobile only; the person's own numbers live in mobile and phoneNumber.
         */
        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getWorkPlace() {
            return workPlace;
        }

        public void setWorkPlace(String workPlace) {
            this.workPlace = workPlace;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getRegisteredPermanent() {
            return registeredPermanent;
        }

        public void setRegisteredPermanent(String registeredPermanent) {
            this.registeredPermanent = registeredPermanent;
        }

        /**
         * Returns address only; censusAddress is a separate field with its own accessor pair.
         */
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        /**
         * Writes RHBloodType, the same field getRhbloodType returns, so a set followed by a get
         * round-trips the value.
         */
        public void setRhbloodType(String rhbloodType) {
            this.RHBloodType = rhbloodType;
        }

        public String getRhbloodType() {
            return RHBloodType;
        }
    }

    //健康档案
    public static class Healthrecord extends BaseModel {
        /**
         * As with the personal details, every header and measurement value is a string, and the
         * accessors below read and write the public fields directly without conversion.
         */
        public String phrId;//"phr_id"
        public String signFlag;//"sign_flag"
        public String createUnit;//"create_unit"
        public String createUser;//"create_user"
        public String cy_create_nurse;//cy_create_nurse
        /**
         * Creation and last-change dates are strings, so nothing here keeps lastModifyDate at or
         * after createDate.
         */
        public String createDate;//"create_date"
        public String lastModifyDate;//"last_modify_date"
        public String cyRecordPlace;//"cy_record_place"
        public String cy_sun_project;//cy_sun_project
        public String hide;//"hide"
        /**
         * Body measurements in this class are all text; arithmetic on them needs parsing and
         * handling of null, empty or non-numeric values first.
         */
        public String cy_hip;//"cy_hip"
        /**
         * Weight and height are not combined here; nothing recomputes a BMI when either changes.
         */
        public String weight;//"weight"
        public String height;//"height"
        /**
         * The two blood-pressure readings are separate strings; nothing relates or validates them
         * against each other.
         */
        public String cy_dias_blood_press;//"cy_dias_blood_press"
        public String cy_syst_blood_press;//"cy_syst_blood_press"
        public String deadReason;//"dead_reason"
        /**
         * Set separately from deadDate and deadReason; changing the flag leaves the other two
         * untouched.
         */
        public String deadFlag;//"dead_flag"
        /**
         * Has no accessor pair, so it is read and written only as a public field.
         */
        public String deadDate;//"dead_date"
        public String partnerName;//"partner_name"
        /**
         * Stored on its own rather than derived from weight and height, so it can disagree with
         * them.
         */
        public String cy_bmi;//"cy_bmi"
        public String cy_wh_scale;//"cy_wh_scale"
        public String cy_waist;//"cy_waist"
        public String motherName;//"mother_name"
        public String fatherName;//"father_name"
        public String cy_special_group;//"cy_special_group"
        public String manaUnitId;//"mana_unit_id"
        /**
         * Holds an identifier as text; nothing here resolves it to another record.
         */
        public String manaDoctorId;//"mana_doctor_id"
        public String cy_hospital;//"cy_hospital"
        public String cy_neig_commi;//"cy_neig_commi"
        public String cy_police_station;//"cy_police_station"
        public String relaCode;//"RelaCode"
        public String masterFlag;//"MasterFlag"
        public String regionCode;//"region_code"
        public String cy_temp_permit;//cy_temp_permit
        public String cy_standing;//cy_standing
        /**
         * Like cy_hip, cy_wh_scale and deadDate, it has no accessor pair and is reachable only as
         * a public field.
         */
        public String cy_come_date;

        /**
         * Returns null until an id is set.
         */
        public String getPhrId() {
            return phrId;
        }

        public void setPhrId(String phrId) {
            this.phrId = phrId;
        }

        /**
         * Returns the raw flag text; interpreting its values is left to callers.
         */
        public String getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(String signFlag) {
            this.signFlag = signFlag;
        }

        public String getCy_standing() {
            return cy_standing;
        }

        public void setCy_standing(String cy_standing) {
            this.cy_standing = cy_standing;
        }

        public String getCy_temp_permit() {
            return cy_temp_permit;
        }

        public void setCy_temp_permit(String cy_temp_permit) {
            this.cy_temp_permit = cy_temp_permit;
        }

        /**
         * Returns the stored code as is; no lookup or formatting happens.
         */
        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getMasterFlag() {
            return masterFlag;
        }

        public void setMasterFlag(String masterFlag) {
            this.masterFlag = masterFlag;
        }

        public String getRelaCode() {
            return relaCode;
        }

        public void setRelaCode(String relaCode) {
            this.relaCode = relaCode;
        }

        public String getCy_police_station() {
            return cy_police_station;
        }

        public void setCy_police_station(String cy_police_station) {
            this.cy_police_station = cy_police_station;
        }

        public String getCy_neig_commi() {
            return cy_neig_commi;
        }

        public void setCy_neig_commi(String cy_neig_commi) {
            this.cy_neig_commi = cy_neig_commi;
        }

        public String getCy_hospital() {
            return cy_hospital;
        }

        public void setCy_hospital(String cy_hospital) {
            this.cy_hospital = cy_hospital;
        }

        public String getManaDoctorId() {
            return manaDoctorId;
        }

        public void setManaDoctorId(String manaDoctorId) {
            this.manaDoctorId = manaDoctorId;
        }

        public String getManaUnitId() {
            return manaUnitId;
        }

        public void setManaUnitId(String manaUnitId) {
            this.manaUnitId = manaUnitId;
        }

        public String getCy_special_group() {
            return cy_special_group;
        }

        public void setCy_special_group(String cy_special_group) {
            this.cy_special_group = cy_special_group;
        }

        public String getFatherName() {
            return fatherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public String getMotherName() {
            return motherName;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        /**
         * Reports only deadFlag; read deadDate from the public field, since it has no getter.
         */
        public String getDeadFlag() {
            return deadFlag;
        }

        public void setDeadFlag(String deadFlag) {
            this.deadFlag = deadFlag;
        }

        public String getDeadReason() {
            return deadReason;
        }

        public void setDeadReason(String deadReason) {
            this.deadReason = deadReason;
        }

        /**
         * Returns the reading as text, exactly as supplied.
         */
        public String getCy_syst_blood_press() {
            return cy_syst_blood_press;
        }

        public void setCy_syst_blood_press(String cy_syst_blood_press) {
            this.cy_syst_blood_press = cy_syst_blood_press;
        }

        public String getCy_dias_blood_press() {
            return cy_dias_blood_press;
        }

        public void setCy_dias_blood_press(String cy_dias_blood_press) {
            this.cy_dias_blood_press = cy_dias_blood_press;
        }

        /**
         * Returns the stored height text; no unit is attached or converted.
         */
        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * Overwrites weight only; cy_bmi stays as it was.
         */
        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * Returns the stored value, not one computed from height and weight.
         */
        public String getCy_bmi() {
            return cy_bmi;
        }

        public void setCy_bmi(String cy_bmi) {
            this.cy_bmi = cy_bmi;
        }

        public String getCy_waist() {
            return cy_waist;
        }

        public void setCy_waist(String cy_waist) {
            this.cy_waist = cy_waist;
        }


        public String getCreateUnit() {
            return createUnit;
        }

        public void setCreateUnit(String createUnit) {
            this.createUnit = createUnit;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCy_create_nurse() {
            return cy_create_nurse;
        }

        public void setCy_create_nurse(String cy_create_nurse) {
            this.cy_create_nurse = cy_create_nurse;
        }

        /**
         * Returns the creation date text unchanged.
         */
        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getLastModifyDate() {
            return lastModifyDate;
        }

        /**
         * Nothing updates this automatically when other setters run; callers set it themselves.
         */
        public void setLastModifyDate(String lastModifyDate) {
            this.lastModifyDate = lastModifyDate;
        }

        public String getCyRecordPlace() {
            return cyRecordPlace;
        }

        public void setCyRecordPlace(String cyRecordPlace) {
            this.cyRecordPlace = cyRecordPlace;
        }

        public String getCy_sun_project() {
            return cy_sun_project;
        }

        public void setCy_sun_project(String cy_sun_project) {
            this.cy_sun_project = cy_sun_project;
        }

        public String getHide() {
            return hide;
        }

        /**
         * Stores any string, including null.
         */
        public void setHide(String hide) {
            this.hide = hide;
        }
    }


    /**
     * Past history split into twelve lists that all share the AllergyHistory entry type; a list
     * stays null until set, and the getters hand back the stored list itself.
     */
    public static class PastHistory extends BaseModel {
        /**
         * Although typed for allergies, the same entry type also serves every other category
         * below.
         */
        public List<AllergyHistory> allergyHistory;//药物过敏史
        public List<AllergyHistory> exposureHistory;//暴露史
        public List<AllergyHistory> disease;//疾病史
        public List<AllergyHistory> surgery;//手术史
        public List<AllergyHistory> trauma;//外伤史
        public List<AllergyHistory> bloodTransfusion;//输血史
        /**
         * Family history is kept as four lists, one per relative, rather than one list with a
         * relation field.
         */
        public List<AllergyHistory> familyHistory_father;//父亲家族史
        public List<AllergyHistory> familyHistory_mother;//母亲家族史
        public List<AllergyHistory> familyHistory_brother;//兄弟姐妹家族史
        public List<AllergyHistory> familyHistory_child;//子女家族史
        /**
         * As with the other lists, null and empty are both possible, so callers iterating it
         * should check for null.
         */
        public List<AllergyHistory> geneticHistory;//遗传史
        public List<AllergyHistory> disability;//残疾

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * record.
         */
        public List<AllergyHistory> getAllergyHistory() {
            return allergyHistory;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy; later changes the caller
         * makes to it show through here.
         */
        public void setAllergyHistory(List<AllergyHistory> allergyHistory) {
            this.allergyHistory = allergyHistory;
        }

        public List<AllergyHistory> getExposureHistory() {
            return exposureHistory;
        }

        public void setExposureHistory(List<AllergyHistory> exposureHistory) {
            this.exposureHistory = exposureHistory;
        }

        public List<AllergyHistory> getDisease() {
            return disease;
        }

        public void setDisease(List<AllergyHistory> disease) {
            this.disease = disease;
        }

        public List<AllergyHistory> getSurgery() {
            return surgery;
        }

        public void setSurgery(List<AllergyHistory> surgery) {
            this.surgery = surgery;
        }

        public List<AllergyHistory> getTrauma() {
            return trauma;
        }

        public void setTrauma(List<AllergyHistory> trauma) {
            this.trauma = trauma;
        }

        public List<AllergyHistory> getBloodTransfusion() {
            return bloodTransfusion;
        }

        public void setBloodTransfusion(List<AllergyHistory> bloodTransfusion) {
            this.bloodTransfusion = bloodTransfusion;
        }

        /**
         * Returns the father's list only; each relative's list is read through its own getter.
         */
        public List<AllergyHistory> getFamilyHistory_father() {
            return familyHistory_father;
        }

        public void setFamilyHistory_father(List<AllergyHistory> familyHistory_father) {
            this.familyHistory_father = familyHistory_father;
        }

        public List<AllergyHistory> getFamilyHistory_mother() {
            return familyHistory_mother;
        }

        public void setFamilyHistory_mother(List<AllergyHistory> familyHistory_mother) {
            this.familyHistory_mother = familyHistory_mother;
        }

        public List<AllergyHistory> getFamilyHistory_brother() {
            return familyHistory_brother;
        }

        public void setFamilyHistory_brother(List<AllergyHistory> familyHistory_brother) {
            this.familyHistory_brother = familyHistory_brother;
        }

        public List<AllergyHistory> getFamilyHistory_child() {
            return familyHistory_child;
        }

        public void setFamilyHistory_child(List<AllergyHistory> familyHistory_child) {
            this.familyHistory_child = familyHistory_child;
        }

        public List<AllergyHistory> getGeneticHistory() {
            return geneticHistory;
        }

        public void setGeneticHistory(List<AllergyHistory> geneticHistory) {
            this.geneticHistory = geneticHistory;
        }

        public List<AllergyHistory> getDisability() {
            return disability;
        }

        /**
         * Replaces the whole list; null is stored as given.
         */
        public void setDisability(List<AllergyHistory> disability) {
            this.disability = disability;
        }
    }

    /**
     * One entry in any past-history list: a type code, a confirmation date and free text, all
     * strings with no checks.
     */
    public static class AllergyHistory extends BaseModel {
        public String pastHisTypeCode;
        /**
         * Date kept as text in whatever format the source used.
         */
        public String confirmDate;
        /**
         * Free text; it is not tied to the type code by anything in this class.
         */
        public String diseaseText;

        public void setPastHisTypeCode(String pastHisTypeCode) {
            this.pastHisTypeCode = pastHisTypeCode;
        }

        public String getPastHisTypeCode() {
            return pastHisTypeCode;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setDiseaseText(String diseaseText) {
            this.diseaseText = diseaseText;
        }

        public String getDiseaseText() {
            return diseaseText;
        }


    }

    /**
     * Lifestyle answers as flags, codes, counts and times, every one a string, with accessors that
     * read and write the public fields directly.
     */
    public static class LifeStyle extends BaseModel {
        /**
         * The smoking flag, count, start and stop fields are independent; changing the flag clears
         * none of the others.
         */
        public String smokeFlag;
        public String cy_smoke_num;
        /**
         * Drinking has a flag, a type code, a count, a frequency code and a stop time, all set one
         * by one.
         */
        public String drinkFlag;
        public String drinkTypeCode;
        public String cy_drink_num;
        public String drinkFreqCode;
        public String eateHabit;
        public String cy_eate_num;
        /**
         * Exercise answers span this field, a frequency code, a type and a time.
         */
        public String cy_practice;
        public String trainFreqCode;
        public String cy_practice_type;
        public String cy_practice_time;
        public String cy_sleep;
        public String sackTime;
        public String cy_psychology;
        public String cy_start_smoke;      //开始吸烟时间
        public String cy_stop_smoke;       //戒烟时间
        public String cy_stop_drink;       //戒酒时间

        /**
         * Returns the start time text, or null if none was set.
         */
        public String getCy_start_smoke() {
            return cy_start_smoke;
        }

        public void setCy_start_smoke(String cy_start_smoke) {
            this.cy_start_smoke = cy_start_smoke;
        }

        public String getCy_stop_smoke() {
            return cy_stop_smoke;
        }

        public void setCy_stop_smoke(String cy_stop_smoke) {
            this.cy_stop_smoke = cy_stop_smoke;
        }

        public String getCy_stop_drink() {
            return cy_stop_drink;
        }

        public void setCy_stop_drink(String cy_stop_drink) {
            this.cy_stop_drink = cy_stop_drink;
        }

        /**
         * Stores the flag only; related count and time fields keep their values.
         */
        public void setSmokeFlag(String smokeFlag) {
            this.smokeFlag = smokeFlag;
        }

        public String getSmokeFlag() {
            return smokeFlag;
        }

        public void setCy_smoke_num(String cy_smoke_num) {
            this.cy_smoke_num = cy_smoke_num;
        }

        public String getCy_smoke_num() {
            return cy_smoke_num;
        }

        public void setDrinkFlag(String drinkFlag) {
            this.drinkFlag = drinkFlag;
        }

        public String getDrinkFlag() {
            return drinkFlag;
        }

        public void setDrinkTypeCode(String drinkTypeCode) {
            this.drinkTypeCode = drinkTypeCode;
        }

        public String getDrinkTypeCode() {
            return drinkTypeCode;
        }

        public void setCy_drink_num(String cy_drink_num) {
            this.cy_drink_num = cy_drink_num;
        }

        public String getCy_drink_num() {
            return cy_drink_num;
        }

        public void setDrinkFreqCode(String drinkFreqCode) {
            this.drinkFreqCode = drinkFreqCode;
        }

        public String getDrinkFreqCode() {
            return drinkFreqCode;
        }

        public void setEateHabit(String eateHabit) {
            this.eateHabit = eateHabit;
        }

        public String getEateHabit() {
            return eateHabit;
        }

        public void setCy_eate_num(String cy_eate_num) {
            this.cy_eate_num = cy_eate_num;
        }

        public String getCy_eate_num() {
            return cy_eate_num;
        }

        public void setCy_practice(String cy_practice) {
            this.cy_practice = cy_practice;
        }

        public String getCy_practice() {
            return cy_practice;
        }

        public void setTrainFreqCode(String trainFreqCode) {
            this.trainFreqCode = trainFreqCode;
        }

        public String getTrainFreqCode() {
            return trainFreqCode;
        }

        public void setCy_practice_type(String cy_practice_type) {
            this.cy_practice_type = cy_practice_type;
        }

        public String getCy_practice_type() {
            return cy_practice_type;
        }

        public void setCy_practice_time(String cy_practice_time) {
            this.cy_practice_time = cy_practice_time;
        }

        public String getCy_practice_time() {
            return cy_practice_time;
        }

        public void setCy_sleep(String cy_sleep) {
            this.cy_sleep = cy_sleep;
        }

        public String getCy_sleep() {
            return cy_sleep;
        }

        public void setSackTime(String sackTime) {
            this.sackTime = sackTime;
        }

        public String getSackTime() {
            return sackTime;
        }

        public void setCy_psychology(String cy_psychology) {
            this.cy_psychology = cy_psychology;
        }

        /**
         * Returns the stored answer text unchanged.
         */
        public String getCy_psychology() {
            return cy_psychology;
        }
    }
}
