/*
 * Account properties: an authentication flag (false by default), an invite code, service access
 * entries and a telephone.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class PropertiesVo  extends BaseVo {

    public  Boolean authentication=false;
    public  String inviteCode="";
    public List<ServiceAccessVo> serviceAccess;
    public  String telephone;

}
