/*
 * Names one service package by its base package id and name and its signed package id.
 */
package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;

public class ServicePackageNameVo extends BaseVo {
    public String spPackId;//基础包 id
    public String spPackName;//基础包名称
    public String signPackId;//签约服务包。基础包进入居民签约档案后会生成一个签约包，有此包id关联签约服务。
}
