package com.bs.cloud.model.event;

/**
 * 服务记录
 *
 */
public class ServiceRecordEvent {
}
