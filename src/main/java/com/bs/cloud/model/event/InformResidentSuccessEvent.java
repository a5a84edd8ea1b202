package com.bs.cloud.model.event;

/**
 * 告知居民进入排队
 *
 */
public class InformResidentSuccessEvent {
}
