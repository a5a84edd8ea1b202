/*
 * Data holder for one module entry: id, name, platform and its nested Properties.
 */
package com.bs.cloud.model.module;

import com.bs.cloud.model.BaseVo;

public class IndexVo extends BaseVo {

    public String id;//模块id
    public String name;//模块名称
    public String platform;//平台（家庭医生、家庭护士）
    public Properties properties;

}
