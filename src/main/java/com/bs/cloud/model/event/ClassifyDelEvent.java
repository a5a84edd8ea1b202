package com.bs.cloud.model.event;

/**
 * 删除标签
 *
 */
public class ClassifyDelEvent {

}
