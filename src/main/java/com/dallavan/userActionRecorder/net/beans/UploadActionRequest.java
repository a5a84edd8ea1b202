/*
 * Carries one stored UserAction as an upload request body. Its single method, format, copies the
 * action's twenty values into private fields of the same names: device, role, product, user,
 * network, indicator code, times and duration.
 */
package com.dallavan.userActionRecorder.net.beans;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.net.base.BaseRequest;

/**
 * One recorded action as uploadData takes it: the stored action without its local row id.
 */
public class UploadActionRequest extends BaseRequest {

    private String phoneCompany;
    private String phoneModel;
    private String phonePlatform;
    private String phoneVersion;
    private String imei;
    /**
     * The screen size is copied as the int pixel counts that were stored with the action.
     */
    private int screenWidth;
    private int screenHeight;
    private String phoneOperator;
    private String tenementId;
    private String roleId;
    private String roleType;
    private String productCode;
    private String productVersion;
    private String userId;
    private String userName;
    private String netType;
    private String statisticalIndexCode;
    /**
     * The start and end times stay strings in their stored format, and duration is copied as
     * stored, not worked out from them.
     */
    private String startTime;
    private String endTime;
    private long duration;

    /**
     * Overwrites every field, so calling it again turns the object into another action. Until it
     * is called, the fields keep Java defaults: null for strings and 0 for numbers.
     */
    public void format(UserAction action) {
        phoneCompany = action.getPhoneCompany();
        phoneModel = action.getPhoneModel();
        phonePlatform = action.getPhonePlatform();
        phoneVersion = action.getPhoneVersion();
        imei = action.getImei();
        screenWidth = action.getScreenWidth();
        screenHeight = action.getScreenHeight();
        phoneOperator = action.getPhoneOperator();
        tenementId = action.getTenementId();
        roleId = action.getRoleId();
        roleType = action.getRoleType();
        productCode = action.getProductCode();
        productVersion = action.getProductVersion();
        userId = action.getUserId();
        userName = action.getUserName();
        netType = action.getNetType();
        statisticalIndexCode = action.getStatisticalIndexCode();
        startTime = action.getStartTime();
        endTime = action.getEndTime();
        duration = action.getDuration();
    }
}
