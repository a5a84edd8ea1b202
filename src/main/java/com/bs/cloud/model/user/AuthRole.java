package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

/**
 * 账号，帮帮账号，员工账号
 */
public class AuthRole extends BaseVo {

    /**
     * Kept as a string code, so test it against "1" rather than as a boolean.
     */
    public String isDefault;//		0-非默认角色；1-默认角色
    public String productName;//		产品名称
    public String productCode;// 		角色对应的产品编码
    public String roleName;//角色名称
    public String roleId;//角色ID
    public int relationId;//帮帮号与用户关系Id
    // 是否选中
    public boolean isSelected;

}
