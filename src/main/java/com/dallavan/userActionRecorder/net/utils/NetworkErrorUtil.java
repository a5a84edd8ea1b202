/*
 * Classifies network failures into string error codes and turns codes into localized messages.
 * getErrorTypeByThrow matches the text of a throwable against exception class names.
 * getErrorByType maps a code to a string resource. isNatieError reports whether a string is one of
 * the six known codes.
 */
package com.dallavan.userActionRecorder.net.utils;

import android.content.Context;

import com.dallavan.userActionRecorder.R;

public class NetworkErrorUtil {
	
	/**
	 * 断网错误类型
	 */
	public static final String ERROR_TYPE_OFFLINE = "-2";
	/**
	 * 服务器无法访问
	 */
	public static final String ERROR_TYPE_SERVER = "-5";
	/**
	 * 服务器httpException
	 */
	public static final String ERROR_TYPE_UNCONNECT = "-3";
	/**
	 * 服务器超时
	 */
	public static final String ERROR_TYPE_TIMEOUT = "-4";
	/**
	 * 默认出错异常
	 */
	public static final String ERROR_TYPE_UNKNOW = "-1";
	/**
	 * 证书出错异常
	 */
	public static final String ERROR_TYPE_SSL = "-6";
	
	
	
	public static String getErrorByType(Context context, String errorType){
		
		int result = R.string.recorder_net_error_type_default;
		// A switch on a null String throws NullPointerException. "-1" and any unrecognized code
		// fall through to the default message.
		switch (errorType){
			case "-2":
				result = R.string.recorder_net_error_type_offline;
				break;
			case "-3":
				result = R.string.recorder_net_error_type_unconnect;
				break;
			case "-4":
				result = R.string.recorder_net_error_type_timeout;
				break;
			case "-5":
				result = R.string.recorder_net_error_type_server;
				break;
			case "-6":
				result = R.string.recorder_net_error_type_ssl;
				break;
			default:
			case "-1":
			break;
		}

		return context.getResources().getString(result);
	}

	
	public static String getErrorTypeByThrow(Throwable throwable) {

		if(null==throwable)
			return ERROR_TYPE_UNKNOW;

		String errorType = ERROR_TYPE_UNKNOW;

		// Only the direct cause is inspected, never deeper links in the chain. toString() includes
		// the class name, which is why class names can be matched as text.
		String strError;
		if(null != throwable.getCause())
			strError = throwable.getCause().toString();
		else
			strError = throwable.toString();

		// The first match wins. For example, a cause reading "java.net.ConnectException: ...
		// (ENETUNREACH)" gives "-2". HTTP errors other than 404 stay "-1".
		if (strError.contains("java.net.ConnectException") && strError.contains("ENETUNREACH"))
			errorType = ERROR_TYPE_OFFLINE;
		else if (strError.contains("retrofit2.adapter.rxjava2.HttpException") && strError.contains("HTTP 404"))
			errorType = ERROR_TYPE_UNCONNECT;
		else if (strError.contains("java.net.SocketTimeoutException"))
			errorType = ERROR_TYPE_TIMEOUT;
		else if (strError.contains("javax.net.ssl.SSLHandshakeException"))
			errorType = ERROR_TYPE_SSL;

		return errorType;
	}
	
	
	/**
	 * 是否是本地抛错
	 */
	public static boolean isNatieError(String errorType) {

		// Null and unrecognized codes give false. Since "-1" counts, every value returned by
		// getErrorTypeByThrow gives true.
		boolean isError = false;

		if (errorType == null)
			return isError;

		switch (errorType) {
			case ERROR_TYPE_OFFLINE:
			case ERROR_TYPE_TIMEOUT:
			case ERROR_TYPE_UNCONNECT:
			case ERROR_TYPE_SERVER:
			case ERROR_TYPE_UNKNOW:
			case ERROR_TYPE_SSL:
				isError = true;
				break;
			default:
				break;
		}

		return isError;
	}
	
}
