package com.selsalor.excalibur.model;

public class LSeaStorageVo {
	public String uid;  //用户ID
	public int first = 1;    //第几次获取
	public String token;	//用户token
	public String secret;	//用户密钥

}
