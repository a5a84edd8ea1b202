/*
 * Stand-in for the Lollypop thermometer SDK, which no registry here serves. The thermometer is a
 * device and is not rebuilt: init only records the context, and no thermometer is ever found.
 */
package cn.lollypop.android.thermometer.sdk;

import android.content.Context;

public class LollypopSDK {
    private static final LollypopSDK INSTANCE = new LollypopSDK();
    private Context context;

    public static LollypopSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
