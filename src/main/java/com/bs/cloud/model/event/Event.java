package com.bs.cloud.model.event;

/**
 * The event every base screen subscribes to, so that each can register with EventBus.
 */
public class Event {
}
