package com.bs.cloud.model.event;

/**
 * 事件传递
 *
 */
public class ServicePlanOrderEvent {
}
