/*
 * Holds one chronic-disease follow-up visit as a flat set of public String fields on top of
 * BaseModel. It has no methods of its own, so other code reads and writes every field directly.
 * Measurements, dates, counts and coded choices such as visitType are all kept as text. Nothing
 * here checks their format or range, and any parsing or conversion belongs to the caller.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * 慢病：复诊实体
 *
 */
public class RVisit extends BaseModel {
    public String visitId;
    public String empiId;//空
    public String phrId;//空
    public String actionId;
    public String serviceId;
    /**
     * Visit date kept as text; its format is whatever the caller stores, since no code here parses
     * it.
     */
    public String visitDate;
    public String symptoms;//本次体征包含症状和体征
    public String height;
    public String weight;
    /**
     * Stored on its own; this class does not derive or update it when height or weight change.
     */
    public String bmi;
    public String waistLine;
    public String pbs;
    public String tc;
    public String ldl;
    public String hdl;
    public String hrrest;
    public String visitDoctor;
    public String hbA1c;
    public String visitEffect;//评估是否改善
    public String visitEvaluate;
    public String obeyDoctor;//遵医行为
    public String fastingPlasmaGlucose;
    public String glycopenia;
    public String rbs;
    public String inputUser;
    public String inputUnit;
    public String inputDate;
    public String followDate;
    public String followType;
    public String riskiness;
    public String blood;

    public String complication;
    public String op;
    public String role;
    public String dicd;
    /**
     * The current-habit counts here and the target counts from targetSmokeCount onward are
     * separate fields, so a pair such as smokeCount and targetSmokeCount must each be set.
     */
    public String smokeCount;
    public String drinkCount;
    public String trainMinute;
    public String trainTimesWeek;
    public String targetSmokeCount;
    public String targetDrinkCount;
    public String targetTrainMinute;
    public String targetTrainTimesWeek;
    public String saltAction;
    public String targetWeight;
    public String targetSaltAction;
    public String targetHurt;
    public String targetFood;
    public String psychologyChange;
    public String medicineBadEffect;
    public String visitType;//随访类型 1 电话；2 上门；3 复诊；4 其他
    public String noVisitReason;
    public String constriction;
    public String dangercal;
    public String otherdanger;
    public String diastolic;
    public String medicine;
    public String food;
    public String tdpap;
    public String loseWeight;
    public String otherSigns;
    public String otherSymptoms;
    public String currentSymptoms;
    public String agencyAndDept;
    public String testDate;
    public String adverseReactions;
    public String username;
    public String referralReason;

    /**
     * Its prefix is upper-case, unlike the cy_ fields below, so any code that looks fields up by
     * name must use this exact spelling.
     */
    public String CY_EEG;
    public String cy_newComp;
    public String cy_comp;
    public String cy_creatinine;
    public String cy_ECG;
    public String cy_Microalbuminuria;
    public String cy_urinary;
    public String cy_fundus;
    public String cy_labor;
    public String cy_urine;
    public String cy_other;
    public String cy_ualbumin;
    public String cy_BUN;
    public String cy_bloodsugar;
    public String cy_bloodfat;
    public String cy_Cr;
    public String cy_GLYCOPENIA;
    /**
     * Kept apart from cy_GLYCOPENIA, so setting one does not fill in the other.
     */
    public String cy_GLYCOPENIA_time;
    public String cy_TG;
    public String cy_HDL;
    public String cy_LDL;
    public String cy_ADVERSEREACTIONS;
    public String cy_adverse;
    public String cy_other_examin;

    public String cy_target_waist;
    public String cy_weight_category;


    public String cy_complications;
    public String cy_complications_change;

    public String cy_Level; //危险分层
    public String cy_Floor; // 随访层级

    public String cy_waist;

    public String cy_present_assess;// 当前疾病评估
    public String cy_complications_change1;//共存疾病
    public String cy_referral_agencies;// 转诊机构科室
    public String cy_referral_reason;   // 转诊原因
}
