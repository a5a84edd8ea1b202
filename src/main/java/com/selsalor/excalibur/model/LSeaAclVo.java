package com.selsalor.excalibur.model;

public class LSeaAclVo extends LSeaBaseVo {

	public String idUser;	  //String    默认用户的uid值
	public String timstamp;   //String 时间戳
	public String ticket;     //String 票据
	public String signature; //String 签名值
	public String appKey;     //String 应用key
	public String phone;  //String 用户手机号码
	public String token;		//String 用户token
	public String secret;		//String 用户密钥


	@Override
	public String toString() {
		return "LSeaAclVo{" +
				"idUser='" + idUser + '\'' +
				", timstamp='" + timstamp + '\'' +
				", ticket='" + ticket + '\'' +
				", signature='" + signature + '\'' +
				", appKey='" + appKey + '\'' +
				", phone='" + phone + '\'' +
				", token='" + token + '\'' +
				", secret='" + secret + '\'' +
				'}';
	}
}
