package com.bs.cloud.model.event;

/**
 * 删除计划后，刷新工作记录
 *
 */
public class WorkRecordEvent {
}
