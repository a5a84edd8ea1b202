/*
 * Collects the string constants the app refers to by name: short four-digit codes, dotted service
 * identifiers, HTTP header names with their values, and a dictionary key prefix. Nothing here
 * holds state or runs logic. Every member is a public static final String set from a literal, so
 * each is a compile-time constant that Java copies into any class reading it. A changed value
 * therefore reaches those classes only after they are recompiled. Several names share one
 * identifier, and some names differ only in letter case, so pick a constant by its exact name.
 */
package com.bs.cloud.constants;

public class ConstantsHttp{

    /**
     * Codes are kept as strings so the leading zero survives; as an int, "0101" would become 101
     * and no longer equal the string form.
     */
    public static final String BANNER_LOAD   = "0101";
    //首页头部接口
    public static final String BANNER_HOME = "0102";
    //健检报告的banner接口
    public static final String BANNER_HEALTH = "0103";
    /**
     * Most values from here down to the header names are dotted strings whose first segment is
     * cas, coms, base, hcn or ckb; the same second segment can appear under different prefixes as
     * unequal values.
     */
    public static final String Ckb_medicationRpcServer_Service = "ckb.medicationRpcServer";
    /**
     * Holds the same identifier as CAS_EVALUATION_SERVICE, so either constant yields an equal
     * string.
     */
    public static final String EVALUATE_HISTORY_LIST_SETVICE = "cas.evaluationService";
    public static final String Json_Request = "*.jsonRequest";
    public static final String China_Medic_Service = "cas.chineseMedicineService";
    public static final String User_Preference_Service = "cas.userPreferenceService";
    public static final String Tenant_Product_Service = "cas.tenantProductsService";
    public static final String Open_Service = "coms.serviceOpen";
    public static final String Sms_Service = "cas.smsService";
    public static final String Queue_Service = "cas.queueService";
    
    public static final String Register_Service = "cas.registerService";
    public static final String Msg_Service = "cas.messageService";
    public static final String Pay_Service = "coms.payTrade";
    public static final String Service_Pay_Service = " coms.servicePayTrade";
    public static final String Vip_Service = "coms.vipPayTrade";
    public static final String Clinic_pay_Service = "cas.diagnosisPayTrade";
    public static final String Feedback_Service = "cas.feedbackService";
    public static final String App_Index_Service = "coms.appIndexService";

    public static final String Department_Service = "coms.department";
    public static final String HospitalResourceManager_Service = "coms.hospitalResourceManager";
    public static final String Dept_Service = "cas.deptService";
    public static final String Collect_Service = "cas.collectioninfoService";
    public static final String Doctor_Service = "cas.doctorService";
    /**
     * Shares its second segment with Cas_DrugRemindService_Service but carries the base prefix, so
     * the two strings are not equal.
     */
    public static final String Medical_Remind_Service = "base.drugRemindService";
    public static final String Doctor_Auth_Service = "cas.doctorCerfService";
    public static final String Doc_Msg_Service = "cas.doctorMessageService";
    public static final String Person_Service = "cas.personService";
    public static final String Organization_Service = "coms.organization";
    public static final String Search_Service = "cas.searchService";
    public static final String Family_Service = "cas.familyService";
    public static final String Health_Record_Service = "cas.healthRecordsService";
    public static final String Service_Service = "coms.serverService";
    /**
     * EasyDoctor_Service and Easy_Doctor_Service are separate constants that only an underscore
     * tells apart, holding "cas.seekService" and "coms.easyDoctor".
     */
    public static final String EasyDoctor_Service = "cas.seekService";
    public static final String Registration_Service = "coms.registration";

    public static final String Consult_Phone_Service = "coms.phoneConsultService";
    public static final String Service_Record_Service = "coms.serviceRecordsService";
    public static final String Easy_Doctor_Service = "coms.easyDoctor";
    public static final String TakeTicket_Service = "coms.takeTicket";

    public static final String Card_Service = "cas.cardService";
    public static final String Sign_Doctor_Service = "cas.signService";
    public static final String Version_Service = "cas.versionService";
    public static final String Product_Related_Service = "cas.productRelatedService";
    public static final String Preference_Service = "base.userPreferenceService";
    public static final String Health_monitor_Service = "cas.healthMonitorService";
    public static final String Report_Service = "cas.reportService";
    public static final String ReportExam_Service = "coms.examReport";
    public static final String ReportLab_Service = "coms.labReport";
    public static final String ReportGudie_Service = "coms.reportGuideService";
    /**
     * Health_Monitor_Service and Health_monitor_Service differ only in the case of one letter;
     * Java treats them as separate constants, holding "coms.selftestindexdefService" and
     * "cas.healthMonitorService".
     */
    public static final String Health_Monitor_Service = "coms.selftestindexdefService";
    public static final String Notice_Service = "base.noticeinfoService";
    public static final String BedService_Service = "hcn.bedService";
    public static final String Cas_DrugRemindService_Service = "cas.drugRemindService";
    public static final String Device_Service = "cas.deviceService";
    public static final String Product_Service = "cas.productService";
    public static final String App_Service = "cas.appService";
    public static final String Appoint_Service = "cas.registrationService";
    public static final String Evaluation_Service = "hcn.evaluation";
    public static final String Sign_Doctor_Base_Service = "cas.sginBasicDataService";
    public static final String Sign_Verify_Service = "cas.signVerificationInfoService";
    public static final String CAS_APP_CONSULT_SERVICE = "cas.appConsultService";
    public static final String CAS_BACKWORDSERVICE = "cas.backworkService";
    public static final String CAS_BASE_SERVICE_SERVICE = "cas.baseServiceService";
    public static final String CAS_DOCTOR_TEAM_SERVICE = "cas.doctorTeamService";
    public static final String CAS_EVALUATION_SERVICE = "cas.evaluationService";
    public static final String CAS_ORG_SERVICE = "cas.orgService";
    public static final String CAS_REMIND_SERVICE = "cas.remindService";
    public static final String CAS_RESIDENT_SERVICE = "cas.residentService";
    /**
     * Same value as Sign_Doctor_Base_Service.
     */
    public static final String CAS_SDIN_BASIC_DATA_SERVICE = "cas.sginBasicDataService";
    public static final String CAS_SERVICE_EXEC_SERVICE = "cas.serviceExecService";
    public static final String CAS_SERVICE_PLAN_SERVICE = "cas.serviceExecPlanService";
    public static final String CAS_SERVICE_SERVICE = "cas.serviceService";
    public static final String CAS_SIGNED_PACK_SERVICE = "cas.signedPackService";
    public static final String CAS_SIGN_ORDER_SERVICE = "cas.signOrderService";
    /**
     * Same value as CAS_SIGNED_PACK_SERVICE; only the spelling of the name differs.
     */
    public static final String CAS_SINGED_PACK_SERVICE = "cas.signedPackService";
    public static final String CAS_SPPAKC_SERVICE = "cas.spPakcService";
    public static final String CAS_TEAM_SERVICE = "cas.teamService";
    public static final String CAS_TERMINATE_SIGN_SERVICE = "cas.terminateSignService";
    public static final String DOCTDYNAMIC_NEWS_SERVICE = "cas.doctDynamicNewsService";
    /**
     * Same value as CAS_SIGN_ORDER_SERVICE.
     */
    public static final String FAMILY_DOCTOR_SERVICE = "cas.signOrderService";
    public static final String RESIDENT_NOTICE_SERVICE = "cas.residentNoticeService";
    public static final String RESIDENT_SINGED_PARAM_SERVICE = "cas.signParamService";
    public static final String RESIDENT_SINGED_PROTOCOL_SERVICE = "cas.signedProtocolService";




    /**
     * Application_Json is the standard JSON media type, a value for the header that Content_Type
     * names.
     */
    public static final String Application_Json = "application/json";
    public static final String Content_Type = "Content-Type";
    /**
     * HTTP header names match case-insensitively, so the capitalisation of these names does not
     * affect matching.
     */
    public static final String Head_Token = "X-Access-Token";
    public static final String Head_Id = "X-Service-Id";
    public static final String Head_Method = "X-Service-Method";
    public static final String Service_Encrypt = "X-Service-Encrypt";
    /**
     * The text "true", not a Java boolean, because header values are strings.
     */
    public static final String Service_Encrypt_Boolean = "true";

    /**
     * Ends with a dot so a key can be appended directly: "cfs.dic." plus "abc" gives
     * "cfs.dic.abc".
     */
    public static final String Dic_Url = "cfs.dic.";


}
