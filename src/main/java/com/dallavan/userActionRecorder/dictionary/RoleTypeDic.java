/*
 * String codes for user role types: manager, doctor and patient, numbered 10, 20 and 30.
 */
package com.dallavan.userActionRecorder.dictionary;

public class RoleTypeDic {

    /**
     * 管理人员
     */
    public static final String MANAGER = "10";

    /**
     * 医生
     */
    public static final String DOCTOR = "20";

    /**
     * 患者
     */
    public static final String PATIENT = "30";

}
