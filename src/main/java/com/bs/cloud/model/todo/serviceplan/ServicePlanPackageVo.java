/*
 * Groups a signed package's ids, name and description with its service items and a selection flag.
 */
package com.bs.cloud.model.todo.serviceplan;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class ServicePlanPackageVo extends BaseVo {

    public boolean isSelected;

    public String signId;
    public String spPackName;
    public String signPackId;
    public String spPackId;
    public String serviceDesc;
    public List<ServicePlanItemVo> signServiceslist;

}
