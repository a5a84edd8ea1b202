package com.bs.cloud.model.event;

/**
 * 确认签约事件
 */
public class ConfirmSignEvent {

}
