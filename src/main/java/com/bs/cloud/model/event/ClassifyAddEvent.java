package com.bs.cloud.model.event;

/**
 * 增加标签
 */
public class ClassifyAddEvent {
}
