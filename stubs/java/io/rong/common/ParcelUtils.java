/*
 * Stand-in for the parcel helpers of the RongCloud IM SDK, which no registry here serves: writes and
 * reads one string field, null included, in order.
 */
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
