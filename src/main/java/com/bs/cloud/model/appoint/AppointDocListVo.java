/*
 * Doctor plan list with its start and end times as nullable Long values.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class AppointDocListVo extends BaseVo {
    public Long startDate;
    public Long endDate;
    public ArrayList<AppointDocVo> regPlanInfoBeanList;
}
