/*
 * Decides whether a street or town code belongs to a district by comparing the codes' leading
 * characters.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

public class RegionUtil
{
    /**
     * 是否是同一县（区）内的街道乡镇
     * @param regionCode 街道乡镇代码
     * @param distinctCode 县（区）代码
     * @return 是否
     */
    public static boolean isDistrictInCity(String regionCode, String distinctCode)
    {
        if (TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(distinctCode))
        {
            return false;
        }
        if (regionCode.length() != distinctCode.length())
        {
            return false;
        }
        if (regionCode.length() < 4 || distinctCode.length() < 4)
        {
            return false;
        }
        // Only the first four characters of distinctCode are compared, so "110105" against
        // "110199" gives true. Empty input, codes of unequal length and codes shorter than four
        // characters give false.
        return regionCode.startsWith(distinctCode.substring(0, 4));
    }
}
