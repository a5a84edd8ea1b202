package com.ralvomex.xlibs.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.ralvomex.xlibs.core.MallWebviewActivity;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;

import java.io.Serializable;

/**
 * Opens screens: by class with one extra, by a MallIntent's action, or the web screen.
 */
public class IntentHelper {

    public static void openClass(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * Opens the class with the extra: a Bundle's values go in as they are; any other value goes
     * in under "key1".
     */
    public static void openClass(Context context, Class<?> cls, Object extra) {
        start(context, putExtra(new Intent(context, cls), extra));
    }

    public static void openClass(Context context, MallIntent mallIntent) {
        start(context, toIntent(context, mallIntent));
    }

    /**
     * The intent of the MallIntent; when onlyCreate is false it is also started, for the result
     * of the request code when the context is an activity.
     */
    public static Intent openClass(Context context, MallIntent mallIntent, int requestCode, boolean onlyCreate) {
        Intent intent = toIntent(context, mallIntent);
        if (!onlyCreate) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                start(context, intent);
            }
        }
        return intent;
    }

    /** Opens the web screen with {title, url}. */
    public static void openWebView(Context context, String[] titleAndUrl) {
        Intent intent = new Intent(context, MallWebviewActivity.class)
                .putExtra(MallWebviewActivity.TITLE, titleAndUrl[0])
                .putExtra(MallWebviewActivity.URL, titleAndUrl[1]);
        start(context, intent);
    }

    private static Intent toIntent(Context context, MallIntent mallIntent) {
        Intent intent = mallIntent.createIntent();
        intent.setAction(mallIntent.createUri(context));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static Intent putExtra(Intent intent, Object extra) {
        if (extra instanceof Bundle) {
            intent.putExtras((Bundle) extra);
        } else if (extra instanceof Serializable) {
            intent.putExtra("key1", (Serializable) extra);
        } else if (extra instanceof Parcelable) {
            intent.putExtra("key1", (Parcelable) extra);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
