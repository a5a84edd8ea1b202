package com.bs.cloud.model.event;

/**
 * 终止服务
 *
 */
public class TerminationConfirmEvent {
}
