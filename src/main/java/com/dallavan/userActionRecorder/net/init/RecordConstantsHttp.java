/*
 * Holds the service name and HTTP header names used when calling the user-action recording
 * service.
 */
package com.dallavan.userActionRecorder.net.init;

public class RecordConstantsHttp {

	/**
	 * 请求用户行为记录服务名
	 */
	public static final String CAS_USER_ACTION_SERVICE = "cas.userActionService";

	/**
	 * 服务名Header中名称
	 */
	public static final String Head_Id = "X-Service-Id";
	/**
	 * 服务方法名Header中名称
	 */
	public static final String Head_Method = "X-Service-Method";

	/**
	 * token
	 */
	public static final String Head_Token = "X-Access-Token";


}
