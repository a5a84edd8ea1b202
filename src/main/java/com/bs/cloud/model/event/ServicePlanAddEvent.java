package com.bs.cloud.model.event;

/**
 * 服务计划新增
 */
public class ServicePlanAddEvent {
}
