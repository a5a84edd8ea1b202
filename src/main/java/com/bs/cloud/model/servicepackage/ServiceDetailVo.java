/*
 * Groups a package, its fee lines and its services; the unqualified types here are the
 * servicepackage classes.
 */
package com.bs.cloud.model.servicepackage;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * 服务包详情信息
 *
 */
public class ServiceDetailVo extends BaseVo {
    public ServicePackageVo spPack;//服务包详细信息

    public ArrayList<ServicePackagePriceVo> baseServiceDiscounts;//基础包服务费
    public ArrayList<ServiceItemVo> spServices;//服务内容
}
