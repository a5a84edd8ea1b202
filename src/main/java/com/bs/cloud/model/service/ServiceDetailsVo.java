/*
 * Bundles one service execution record with its evaluation record.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

public class ServiceDetailsVo extends BaseVo {
    public ServiceRecordVo serviceExec;//服务信息
    public ServiceEvalutionVo evalutionRecord;
}
