/*
 * Holds one form template linked to a service, with its status code, template id and content.
 */
package com.bs.cloud.model.my.order;

import com.bs.cloud.model.BaseVo;

public class ServiceFormworkVo extends BaseVo {
    public String createDt;
    public String serviceId;//服务id
    public String status; //表单状态 1、有效  0、过缺
    public String tmplId;
    public String content;
}
