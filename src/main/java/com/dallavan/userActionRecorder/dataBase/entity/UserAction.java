/*
 * Holds one row of USER_ACTION as plain fields: the same device and product fields as InstallInfo,
 * the two user fields of LoginInfo under the same column names, and fields for network type, an
 * index code, start and end times and a duration. UserActionDao maps them to columns by ordinal;
 * the class itself enforces no relation between these fields.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One recorded action (a launch or a stretch of use), kept until it is uploaded.
 */
@Entity
public class UserAction {

    /**
     * Null until inserted; UserActionDao then sets it to the AUTOINCREMENT row id SQLite assigns.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * String fields map to nullable TEXT columns and keep null as SQL NULL.
     */
    private String phoneCompany;

    private String phoneModel;

    private String phonePlatform;

    private String phoneVersion;

    private String imei;

    /**
     * Primitive, with NOT NULL columns, so an unset width or height is stored as 0 rather than
     * NULL.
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
     * Kept as separate copies on each action, so later changes to a LoginInfo row do not alter
     * rows already stored here.
     */
    private String userId;

    private String userName;

    private String netType;

    private String statisticalIndexCode;

    /**
     * Stored as TEXT exactly as set; nothing here parses it, checks its format or compares it with
     * endTime.
     */
    private String startTime;

    private String endTime;

    /**
     * Primitive long in a NOT NULL column, so an action with no duration set is stored as 0;
     * nothing here derives it from the two times.
     */
    private long duration;

    /**
     * Used by UserActionDao to create an empty instance before filling it from a cursor.
     */
    public UserAction() {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getStatisticalIndexCode() {
        return statisticalIndexCode;
    }

    public void setStatisticalIndexCode(String statisticalIndexCode) {
        this.statisticalIndexCode = statisticalIndexCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
