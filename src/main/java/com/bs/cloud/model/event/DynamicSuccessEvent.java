/*
 * Event holding an int mode set by the constructor; SIGN_SUCCESS is 1 and DELETE_SUCCESS is 2.
 */
package com.bs.cloud.model.event;

/**
 * 刷新事件
 */
public class DynamicSuccessEvent {
	public static final int SIGN_SUCCESS = 1;
	public static final int DELETE_SUCCESS = 2;
	public int mode;
	public DynamicSuccessEvent(int mode) {
		this.mode = mode;
	}

}
