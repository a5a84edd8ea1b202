/*
 * Holds one row of the INSTALL_INFO table as plain fields with getters and setters; InstallInfoDao
 * fills it from a cursor and binds its fields into statements in the order of its Properties
 * ordinals. The class carries no logic of its own, so every rule about nulls and keys comes from
 * the column types the DAO declares.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Install information of the app on this phone, recorded at each start.
 */
@Entity
public class InstallInfo {

    /**
     * Null until the row is inserted; a null id leaves the key column unbound so SQLite picks the
     * next AUTOINCREMENT value, which the DAO then writes back through setId.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Every String field maps to a nullable TEXT column; null is stored as SQL NULL and read back
     * as null.
     */
    private String phoneCompany;

    private String phoneModel;

    private String phonePlatform;

    private String phoneVersion;

    private String imei;

    /**
     * Primitive, so it cannot be null: an object built with the no-argument constructor holds 0,
     * and the column is declared NOT NULL.
     */
    private int screenWidth;

    private int screenHeight;

    private String phoneOperator;

    private String tenementId;

    private String roleId;

    private String roleType;

    private String productCode;

    private String productVersion;

    /**
     * Needed by the DAO, which creates an empty instance and then sets each field from the cursor.
     */
    public InstallInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneCompany() {
        return phoneCompany;
    }

    public void setPhoneCompany(String phoneCompany) {
        this.phoneCompany = phoneCompany;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhonePlatform() {
        return phonePlatform;
    }

    public void setPhonePlatform(String phonePlatform) {
        this.phonePlatform = phonePlatform;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getPhoneOperator() {
        return phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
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

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }
}
