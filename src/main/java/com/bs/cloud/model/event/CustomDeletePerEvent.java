package com.bs.cloud.model.event;

/**
 * 删除人事件
 *
 */
public class CustomDeletePerEvent {
}
