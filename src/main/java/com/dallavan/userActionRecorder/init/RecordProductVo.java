/*
 * Carries the product code, tenementId, role id and role type that RecorderInit.appStart copies
 * onto the install record; appStart also stores the product code as RecordConstants.PRODUCT_NAME.
 */
package com.dallavan.userActionRecorder.init;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

public class RecordProductVo extends RecordBaseVo{

    private String productCode;

    private String tenementId;

    private String roleId;

    private String roleType;

    public RecordProductVo() {
    }

    /**
     * The no-argument constructor leaves every field null, so callers using it must fill the
     * values through the setters before appStart reads them.
     */
    public RecordProductVo(String productCode, String tenementId, String roleId, String roleType) {
        this.productCode = productCode;
        this.tenementId = tenementId;
        this.roleId = roleId;
        this.roleType = roleType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
