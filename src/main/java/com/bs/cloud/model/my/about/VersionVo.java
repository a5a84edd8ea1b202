/*
 * Carries one version record: version string, description, update type, platform, creation time
 * and tenant and product identifiers, with no logic.
 */
package com.bs.cloud.model.my.about;

import com.bs.cloud.model.BaseVo;

public class VersionVo extends BaseVo {
    public int id;
    public String version;//版本号
    public String content;//描述
    public String updateType;//更新类型
    public String platform;//平台
    public long createDt;
    public String cloudId;
    public String tenantPCode;
    public int tenantPId;
    public String tenantPName;
    public int productId;
}
