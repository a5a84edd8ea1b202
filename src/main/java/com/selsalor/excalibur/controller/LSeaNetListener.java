/*
 * Callback contract for request outcomes: LSeaLocalDataTask calls onStart, then onSuccess or
 * onFailure with a code and text.
 */
package com.selsalor.excalibur.controller;

public interface LSeaNetListener {
	
	public void onStart();

	public void onSuccess(String code, String info);

	public void onFailure(String code, String info);
	
}
