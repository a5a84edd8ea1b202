/*
 * Holds the app's shared values in one class: identifiers copied from BuildConfig, a few mutable
 * static fields for server addresses and state, and many fixed string codes. The codes cover
 * message types, collect targets, scan kinds, service items, profile choices, feedback and trade
 * types, relative page paths, broadcast actions and stored data keys. Every code is a String, so
 * callers match them with equals and keep their leading zeros. Several groups reuse the same text,
 * so a value only has meaning together with the field it came from. The non-final statics are
 * process-wide, and any code can change them.
 */
package com.bs.cloud;

public class Constants {
	/**
	 * Copied from BuildConfig.DEBUG, which is false in this build; unlike that field, this one is
	 * not final, so it can be changed at run time without a rebuild.
	 */
	public static boolean DEBUG = BuildConfig.DEBUG;// 是否为调试模式
	/**
	 * Has no initializer, so reads return null until some code assigns a server base address; the
	 * same holds for the three URL fields below.
	 */
	public static String HttpApiUrl;
	public static String HttpImgUrl;
	public static String HttpDownloadUrl;
	public static String HttpWebUrl;
	/**
	 * Starts false and is not final, so it works as a process-wide flag that any code can set or
	 * clear.
	 */
	public static boolean SelsaLorSet = false;// 是否已经设置生命体征的账号
	/**
	 * These identity values are compile-time constants taken from BuildConfig, so they follow the
	 * build: here App_Id is "hcn.chaoyang" and Role_Id is "doctor".
	 */
	public static final String APPLICATION_ID = BuildConfig.APPLICATION_ID;
	public static final String TYPE = "type";// 类型字段名称
	public static final String App_Id = BuildConfig.AppId;// 应用标识
	public static final String Product_Name = BuildConfig.ProductName;// 项目名称
	public static final String Role_Id = BuildConfig.RoleId;// 角色标识

	// 登录信息
	public static final String AccessToken = "accessToken";// 临时token

	// 评价类型
	public static final String EVLUATE_HOSPITAL = "003";
	/**
	 * The three evaluation codes are "001" to "003", with the hospital code declared first; keep
	 * them as strings, because "001" parsed as a number becomes 1 and no longer equals the code.
	 */
	public static final String EVALUATE_APPOINT = "001";
	public static final String EVALUATE_CONSULT = "002";

	// 消息类型
	public static final String MSG_kHCMsgTypeProfile = "001";// 个人信息变更
	/**
	 * Message type codes are three-character strings and not all are numeric:
	 * MSG_kHCMsgTypeOffline is "00a", so Integer.parseInt on it throws NumberFormatException.
	 * Compare these codes with equals.
	 */
	public static final String MSG_kHCMsgTypeFeedBack = "016";// 意见反馈
	public static final String MSG_kHCMsgTypeFamily = "002";// 家庭信息变更
	public static final String MSG_kHCMsgTypeRegistered = "003";// 待就诊
	public static final String MSG_kHCMsgTypeDrugUse = "012";// 用药提醒
	public static final String MSG_kHCMsgTypeOffline = "00a";// 离线消息

	/**
	 * Codes in this block are declared out of numeric order, for example "013" and "015" sit
	 * between "017" and "613", so check the whole list for an unused value before adding one; no
	 * two message types currently share a value.
	 */
	public static final String MSG_kHCMsgTypeInHospital = "013";// 院内消息
	public static final String MSG_kHCMsgTypeAppeal = "017";// 投诉消息
	public static final String MSG_kHCMsgTypeCharge = "015";// 缴费消息
	public static final String MSG_kHCMsgTypeFWJL = "613";// 服务记录消息
	public static final String MSG_kHCMsgTypeJKJC = "611";// 健康建次消息
	public static final String MSG_kHCMsgTypeJKHD = "612";// 健康活动消息
	public static final String MSG_kHCMsgTypeDoctorReply = "011";// 随访推送消息
	public static final String MSG_kHCMsgTypeFAMILYDOCTOR = "088";// 签约推送消息
	public static final String MSG_kHCMsgTypeReport = "007";// 报告推送消息
	public static final String MSG_kHCMsgTypeQueue = "004";// 排队叫号消息
	public static final String MSG_kHCMsgTypeMedicalHistory = "005";// 就诊消息
	public static final String MSG_kHCMsgTypeReportHistory = "014";// 检查
	public static final String MSG_kHCMsgTypeZXHD = "520";// 在线互动
	public static final String MSG_kHCMsgTypeReferral = "006";
	public static final String MSG_kHCMsgTypePregnancy = "008";// 孕产消息
	public static final String MSG_kHCMsgTypeVaccination = "009";// 预防接种消息
	public static final String MSG_kHCMsgTypeChildCare = "010";// 儿童保健消息

	// 检查单号code
	public static final String REPORT_QUERY_ORIENT = "010401";


	// 关注类型
	public static final String COLLECT_ORG = "021";
	public static final String COLLECT_ORG_DEPT = "022";
	public static final String COLLECT_STANDARD_DEPT = "023";
	public static final String COLLECT_DOCTOR = "031";
	public static final String COLLECT_DISEASE = "051";

	/**
	 * The six-character sign codes begin with service codes declared below: the first three start
	 * with "0107", the value of SERVICE_SIGN_TAKE, and the two appointment codes start with
	 * "0101", the value of SERVICE_ORDER_SIGN.
	 */
	public static final String SIGN_PAY = "010701";// 签约协议付费
	public static final String SIGN_DISTANCE = "010702";// 签约协议是否在店内
	public static final String SIGN_SCENE = "010703";// 签约现场场景辨别(申请签约,到店服务)
	public static final String SIGN_APPOINT_RULE = "010101";// 签约预约规则
	public static final String SIGN_APPOINT_TELE = "010102";// 预约电话

	/**
	 * 扫描类型
	 */
	public static final String SCAN_DRUG = "01";
	/**
	 * Scan codes "01" to "05" are the same text as codes in other two-digit groups, such as
	 * LINK_TYPE_HTML "01", so a scan code must only be checked against this group.
	 */
	public static final String SCAN_REPORT = "02";
	public static final String SCAN_SIGN = "03";
	public static final String SCAN_FAMILY_ADD = "04";
	public static final String SCAN_HEALTH_LOGIN = "05";

	/**
	 * 首页功能跳转标识
	 */
	//预约挂号
	public static final String LINK_APPOINT = "regPrepare";
	//线上咨询
	public static final String LINK_FIND_DOCTOR = "doctorFindEasy";
	//排队叫号
	public static final String LINK_QUEUE = "queueCall";
	//报告查询
	public static final String LINK_REPORT = "reportQuery";

	/**
	 * Ten service codes, "0101" through "0110", declared in ascending order with a fixed width of
	 * four characters.
	 */
	public static final String SERVICE_ORDER_SIGN = "0101";
	public static final String SERVICE_QUEUE_CALL = "0102";
	public static final String SERVICE_CHARGE_PAY = "0103";
	public static final String SERVICE_REPORT_QUERY = "0104";
	public static final String SERVICE_SATISFY_APPRAISE = "0105";
	public static final String SERVICE_HEALTH_TEST = "0106";
	public static final String SERVICE_SIGN_TAKE = "0107";
	public static final String SERVICE_PAYMENT = "0108";
	public static final String SERVICE_HEALTH_CARD = "0109";
	public static final String SERVICE_BED = "0110";

	/**
	 * 排班时段：1-上午 2-下午 3-晚上
	 */
	public static final String SCHEDULE_AM = "1";
	public static final String SCHEDULE_PM = "2";
	public static final String SCHEDULE_NIGHT = "3";

	/**
	 * 链接类型
	 */
	public static final String LINK_TYPE_HTML = "01";
	public static final String LINK_TYPE_INNER_MODULE = "02";
	public static final String LINK_TYPE_TEXT = "03";
	public static final String LINK_TYPE_HTML_REDIRECT = "04";// 跳转到 http 协议的 html

	/**
	 * The married variants "21" to "23" share the leading digit of MARRIAGE_MARRIED "20"; the
	 * codes are not declared in ascending order, since "40" comes before "30".
	 */
	public static final String MARRIAGE_UNMARRIED = "10";
	public static final String MARRIAGE_MARRIED = "20";
	public static final String MARRIAGE_FIRST_MARRIED = "21";
	public static final String MARRIAGE_SECOND_MARRIED = "22";
	public static final String MARRIAGE_REMARRIED = "23";
	public static final String MARRIAGE_DIVORCE = "40";
	public static final String MARRIAGE_DIE_ONE = "30";
	public static final String MARRIAGE_DONOTKNOW = "90";

	/**
	 * Blood types are single characters "1" to "5", and "5" is the do-not-know choice rather than
	 * a fifth blood group.
	 */
	public static final String BLOODTYPE_A = "1";
	public static final String BLOODTYPE_B = "2";
	public static final String BLOODTYPE_O = "3";
	public static final String BLOODTYPE_AB = "4";
	public static final String BLOODTYPE_DONOTKNOW = "5";

	/**
	 * Occupation codes are neither contiguous nor declared in order, for example "24" follows
	 * "37", so a code cannot be derived from a field's position in this list.
	 */
	public static final String WORK_PUBLIC_SERVANT = "11";// 公务员
	public static final String WORK_PROFESSION = "13";// 专业技术人员
	public static final String WORK_COMMEN = "17";// 公司企业员工
	public static final String WORK_MANAGE = "21";// 管理人员
	public static final String WORK_STUDENT = "31";// 学生
	public static final String WORK_SOLDIER = "37";// 军人
	public static final String WORK_POWER = "24";// 政府事业单位管理已成员
	public static final String WORK_FARMER = "27";// 农业劳动者
	public static final String WORK_OTHER = "90";// 其他从业者
	public static final String WORK_RETIRE = "80";// 退休
	public static final String WORK_NO_JOB = "70";// 无业
	public static final String WORK_FREE_JOB = "51";//自由职业
	public static final String WORK_INDIVIDUAL = "54";//个体经营者

	/**
	 * Smoking and drinking use the same three values "01" to "03", so "01" alone cannot tell which
	 * habit it describes.
	 */
	public static final String HABIT_SMOKE_EVERYDAY = "01";
	public static final String HABIT_SMOKE_SOMETIME = "02";
	public static final String HABIT_SMOKE_NEVER = "03";

	public static final String HABIT_DRINK_EVERYDAY = "01";
	public static final String HABIT_DRINK_SOMETIME = "02";
	public static final String HABIT_DRINK_NEVER = "03";

	/**
	 * Diet codes "01" to "06" overlap the values of the other habit groups as well.
	 */
	public static final String HABIT_DIET_BALANCED = "01";// 膳食平衡
	public static final String HABIT_DIET_MEAT = "02";// 肥肉，肉类多
	public static final String HABIT_DIET_GREENS = "03";// 蔬菜，豆类，提出多
	public static final String HABIT_DIET_SALTY = "04";// 嗜盐
	public static final String HABIT_DIET_OIL = "05";// 油
	public static final String HABIT_DIET_SWEET = "06";// 甜

	/**
	 * Exercise has four levels, so HABIT_MOTION_NEVER is "04", whereas the never values for
	 * smoking and drinking are "03".
	 */
	public static final String HABIT_MOTION_EVERYDAY = "01";
	public static final String HABIT_MOTION_ONEMORE = "02";
	public static final String HABIT_MOTION_SOMETIME = "03";
	public static final String HABIT_MOTION_NEVER = "04";

	// 反馈类型
	public static final String FD_ALL = "00";
	/**
	 * Feedback types run "01" to "04"; FD_ALL above is "00", outside that range, and stands for no
	 * single type in this list.
	 */
	public static final String FD_SUGGEST = "01";// 意见建议
	public static final String FD_PROBLEM = "02";//问题反馈
	public static final String FD_OTHER = "03";//其他反馈
	public static final String FD_PRIVACY = "04";//隐私反馈

	// 交易类型
	public static final String TRADE_TYPE_HOSPITAL = "01";
	/**
	 * Trade types are "01" to "03", with the hospital type declared first.
	 */
	public static final String TRADE_TYPE_DIAGNOSIS = "02";
	public static final String TRADE_TYPE_APPOINT = "03";

	/**
	 * 上传视频/图片的地址标识
	 */
	public static final String CHAT = "chat";
	public static final String HEALTH_INFO = "health_info";

	/**
	 * The module paths end in "?id=", so callers append the id directly: Hpk_Join_Notice + "12"
	 * gives "module/hpknotice.html?id=12"; Hpk_Join_Service, Notice_Detail and Manager_Case work
	 * the same way.
	 */
	public static final String Hpk_Join_Notice = "module/hpknotice.html?id=";// 医护保险接入申请须知
	public static final String Hpk_Join_Service = "module/hpkseragreement.html?id=";
	/**
	 * Unlike the relative module paths around it, Medicine_Check is a complete address with scheme
	 * and port, so no base URL is prefixed to it.
	 */
	public static final String Medicine_Check = "http://203.0.113.10:14188/ckbserver/view/medication";// 用药检查
	public static final String Notice_Detail = "module/notedetail.html?id=";// 通知详情
	public static final String Manager_Case = "module/mangerplan.html?id=";// 病人随访管理计划

	/**
	 * 首页跳转标识
	 */
	public static final String HOME_LATESTREGINFO_SUCCESS = "com.dallavan.hcn.pub.fragment.gettodayappointtask.success";
	/**
	 * The success and cancel actions share one prefix and differ only in their last segment.
	 */
	public static final String HOME_LATESTREGINFO_CANCEL = "com.dallavan.hcn.pub.fragment.gettodayappointtask.cancel";

	/**
	 * 广播动作
	 */
	public static final String Logout_ACTION = "com.bs.cloud.doc.chaoyang.logout.action";// 动作：退出登录
	/**
	 * Each action in this block begins with the application id followed by a dotted suffix.
	 */
	public static final String MessageCount_ACTION = "com.bs.cloud.doc.chaoyang.message.count";// 广播：更新未读消息数
	public static final String MessageCountClear_ACTION = "com.bs.cloud.doc.chaoyang.message.count.clear";// 广播：点击清空消息未读数
	public static final String HomeMessageCount_ACTION = "com.bs.cloud.doc.chaoyang.message.homecount";// 广播：首页消息模块更新消息数
	public static final String HomeMyInfo_ACTION = "com.bs.cloud.doc.chaoyang.home.myinfo";// 广播：首页我的信息更新
	public static final String HomeUpdate_ACTION = "com.bs.cloud.doc.chaoyang.home.updateCancelAppoint";// 广播：首页界面刷新
	public static final String PushMessage_ACTION = "com.bs.cloud.doc.chaoyang.push.message";// 广播：用户收到推送
	public static final String PushHome_ACTION = "com.bs.cloud.doc.chaoyang.push.home";// 广播：用户点击推送
	public static final String MessageHome_ACTION = "com.bs.cloud.doc.chaoyang.message.home";// 广播：消息页面更新
	public static final String Http_Header_ACTION = "com.bs.cloud.doc.chaoyang.http.header.action";// 动作：HTTP认证失败
	public static final String Header_ACTION = "com.bs.cloud.doc.chaoyang.action.header";// 动作：刷新导航栏
	// 广播：刷新我的关注
	public static final String ACTION_COLLECT_REFRESH = "action_collec_refresh";
	/**
	 * The collect refresh actions carry no package prefix, unlike the application-id actions
	 * above.
	 */
	public static final String ACTION_COLLECT_DOCTOR_REFRESH = "action_collec_doc_refresh";
	public static final String ACTION_COLLECT_HOSPITAL_REFRESH = "action_collec_hospital_refresh";
	public static final String ACTION_COLLECT_DISEASE_REFRESH = "action_collec_disease_refresh";
	public static final String CLOSE_ACTION = "com.bs.cloud.doc.chaoyang.close.action";// 关闭当前界面
	// 报告查询相关广播
	public static final String ReportAddHos_ACTION1 = "com.dallavan.mhealthp.app.report.hos1";
	public static final String ReportAddHos_ACTION2 = "com.dallavan.mhealthp.app.report.hos2";
	public static final String ReportBarcode_ACTION = "com.dallavan.mhealthp.app.report.barcode";
	public static final String ReportType_ACTION = "com.dallavan.mhealthp.app.report.type";
	// 首页模块数据
	public static final String Index_Info = "indexInfo";

	// 本地User模块数据
	public static final String User_Info = "userInfo";
	/**
	 * These are key names such as "loginState", not the data itself.
	 */
	public static final String User_Phone = "user_phone";
	public static final String Login_State = "loginState";
	public static final String Login_User = "loginUser";

	// 更新我的信息
	public static final String MyInfo_ACTION = "com.bs.cloud.doc.chaoyang.my.info";// 动作：更新信息
	public static final String MyInfo_settingACTION = "com.bs.cloud.doc.chaoyang.info.setting.action";// 动作：设置界面更新
	public static final String Name_ACTION = "com.bs.cloud.doc.chaoyang.my.name";// 动作：更新联系人名称
	public static final String Name_Family_ACTION = "com.bs.cloud.doc.chaoyang.my.name.family";// 动作：更新家庭建档联系人名称
	public static final String MyInfo_Auth_ACTION = "com.bs.cloud.doc.chaoyang.my.auth";// 动作：认证成功界面刷新
	public static final String MyAddress_ACTION = "com.bs.cloud.doc.chaoyang.my.address";// 用户地址信息更新

	/**
	 * 接口数据
	 */
	// http接口Banner
	public static final String Banner_List = "bannerList";
	public static final String New_Version = "newVersionInfo";
	// 设置界面
	public static final String Setting_Info = "Setting_Info";

	// 就诊推荐
	public static final String DocMsg_List = "docMsgList";
	public static final String Module_List = "moduleList";

	// 设备信息
	public static final String Device_Info = "deviceInfo";

	/**
	 * Not final and has no initializer, so it reads null until some code assigns it; like the URL
	 * fields, it is process-wide state.
	 */
	public static String Wechat_APP_ID;
}
