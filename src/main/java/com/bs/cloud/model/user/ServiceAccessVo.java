/*
 * Pairs a service id with its status, both starting empty.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

public class ServiceAccessVo extends BaseVo {

      public String serviceId="";
      public String status="";
}
