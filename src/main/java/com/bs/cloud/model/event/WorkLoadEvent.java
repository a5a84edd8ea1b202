package com.bs.cloud.model.event;

/**
 * 工作量选择
 *
 */
public class WorkLoadEvent {
}
