package com.bs.cloud.model.event;

/**
 * A resident order changed: the order lists reload.
 */
public class OrderRecordEvent {
}
