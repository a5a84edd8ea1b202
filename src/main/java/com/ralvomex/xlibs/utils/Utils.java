package com.ralvomex.xlibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Collection;

/**
 * Small helpers of the mall.
 */
public class Utils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Opens the dialler with the number, or calls it at once when direct (which needs the
     * CALL_PHONE permission).
     */
    public static void onIntentCall(Context context, String tel, boolean direct) {
        Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
