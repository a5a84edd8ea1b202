/*
 * Holds one reminder record as strings: the remind date, doctor id and name, status, tenant, mpiId
 * and audit fields.
 */
package com.bs.cloud.model.healthyindicators;

import com.bs.cloud.model.BaseVo;

/**
 * Code Description：  补打数据列表
 *
 */

public class RemindDateVo extends BaseVo {
    public String  remindDate;
    public String  doctorId;
    public String  doctorName;
    public String  status;
    public String tenantId;
    public String createDt;
    public String lastModify;
    public String lastModifyUser;
    public String mpiId;
    public String remindDataId;
}
