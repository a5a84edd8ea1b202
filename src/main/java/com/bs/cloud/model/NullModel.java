package com.bs.cloud.model;

/**
 * The answer type of calls whose body is not read.
 */
public class NullModel extends BaseVo {
}
