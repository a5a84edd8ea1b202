/*
 * Event carrying a name; the no-argument constructor leaves it null.
 */
package com.bs.cloud.model.event;

/**
 * 自定义分群
 */
public class CustomCrowdTypeEvent {
    public String name;

    public CustomCrowdTypeEvent() {
    }

    public CustomCrowdTypeEvent(String name) {
        this.name = name;
    }
}
