/*
 * Callbacks for file uploads: start and success carry the caller's upType, and failure carries a
 * code and message.
 */
package com.selsalor.excalibur.controller;

public interface LSeaUpLoadListener {
	
	void uploadStart(int upType);

	void uploadSussful(int upType,String filePath,String url);

	void uploadFail(String errorCode,String msg);
	
}
