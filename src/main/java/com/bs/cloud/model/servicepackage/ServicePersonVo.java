package com.bs.cloud.model.servicepackage;

import com.bs.cloud.model.BaseVo;

/**
 * 设签约包页面的 人员信息类
 *
 */
public class ServicePersonVo extends BaseVo {

    public String signId;//签约id
    public String mpiId;//居民id
}
