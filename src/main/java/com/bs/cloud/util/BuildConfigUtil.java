/*
 * Turns the build's switches into primitive constants, read once when the class loads.
 */
package com.bs.cloud.util;

import com.bs.cloud.BuildConfig;

/**
 * The build's feature switches (BuildConfig) as plain booleans.
 */
public class BuildConfigUtil {

    /**
     * Boolean.TRUE.equals is true only when the switch is TRUE; anything else, null included,
     * reads as false.
     */
    public static final boolean isAppointChangeCard = Boolean.TRUE.equals(BuildConfig.isAppointChangeCard);
    public static final boolean isAppointChangePatient = Boolean.TRUE.equals(BuildConfig.isAppointChangePatient);
    public static final boolean isAppointChangePay = Boolean.TRUE.equals(BuildConfig.isAppointChangePay);
    public static final boolean isChangePhone = Boolean.TRUE.equals(BuildConfig.isChangePhone);
    public static final boolean isOrgFilterCity = Boolean.TRUE.equals(BuildConfig.isOrgFilterCity);
}
