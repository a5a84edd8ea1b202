package com.selsalor.excalibur.model;

public class LSeaSdkVo extends LSeaBaseVo {
	public String userid;    //String 用户userid
	public String phone;  //String 用户手机号码
	public String idType;    //String 证件类别 ID
	public String idnum;     //String 证件号码
	public String dCardId;//String 本人就诊卡号
	public String dPhone;  //String 本人电话
	public String dName;   //String 本人名称
	public String idOrg;  //String 本人所属医院 ID
	public String nmOrg;  //String 本人所属医院 名称
	public String un;         //String 本人所属医院 用户名
	public String appKey;//String 应用key
	public String birth; //String 出生日期
	public String gen;     //String 性別


	public String secret;		//String 用户密钥

}
