package com.bs.cloud.model.event;

/**
 * 标签增加人（在单个标签）
 */
public class ClassifyAddPersonEvent {

}
